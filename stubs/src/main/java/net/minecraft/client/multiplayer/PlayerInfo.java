// Stand-in for Minecraft's PlayerInfo (Minecraft is not served here): a tab list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

public class PlayerInfo {
  private final GameProfile profile;

  public PlayerInfo(GameProfile profile) {
    this.profile = profile;
  }

  public GameProfile getProfile() {
    return profile;
  }
}
