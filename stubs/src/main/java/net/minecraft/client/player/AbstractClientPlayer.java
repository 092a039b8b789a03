// Stand-in for Minecraft's AbstractClientPlayer (Minecraft is not served here): a player as the client sees it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
  public AbstractClientPlayer(GameProfile gameProfile) {
    super(gameProfile);
  }
}
