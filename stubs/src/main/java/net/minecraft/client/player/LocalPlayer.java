// Stand-in for Minecraft's LocalPlayer (Minecraft is not served here): the client's own player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
  public final ClientPacketListener connection;

  public LocalPlayer(GameProfile gameProfile, ClientPacketListener connection) {
    super(gameProfile);
    this.connection = connection;
  }
}
