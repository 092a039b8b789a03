// Stand-in for Minecraft's PlayerTabOverlay (Minecraft is not served here): a tab list entry shows the
// profile name formatted for the player's team.
package net.minecraft.client.gui.components;

import host.Mixins;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.PlayerTeam;

public class PlayerTabOverlay {
  public Component getNameForDisplay(PlayerInfo info) {
    return Mixins.call(PlayerTabOverlay.class, "getNameForDisplay", new Object[] {info},
        args -> PlayerTeam.formatNameForTeam(null, Component.literal(((PlayerInfo) args[0]).getProfile().getName())));
  }
}
