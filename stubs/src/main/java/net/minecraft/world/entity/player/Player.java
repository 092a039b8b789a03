// Stand-in for Minecraft's Player (Minecraft is not served here). As in the game, the display name is the
// profile name formatted for the player's team (no teams exist here); the host applies the mod's mixins.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import host.Mixins;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.PlayerTeam;

public class Player {
  private final GameProfile gameProfile;

  public Player(GameProfile gameProfile) {
    this.gameProfile = gameProfile;
  }

  public GameProfile getGameProfile() {
    return gameProfile;
  }

  public Component getName() {
    return Component.literal(gameProfile.getName());
  }

  public Component getDisplayName() {
    return Mixins.call(Player.class, "getDisplayName", new Object[0], args -> PlayerTeam.formatNameForTeam(null, getName()));
  }
}
