// Stand-in for Minecraft's Gui (Minecraft is not served here): the sidebar draws the objective's name and
// each score holder's name formatted for its team.
package net.minecraft.client.gui;

import host.Mixins;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;

public class Gui {
  public void displayScoreboardSidebar(GuiGraphics graphics, Objective objective) {
    Mixins.call(Gui.class, "displayScoreboardSidebar", new Object[] {graphics, objective}, args -> {
      GuiGraphics target = (GuiGraphics) args[0];
      Objective shown = (Objective) args[1];
      target.drawString(Component.literal(shown.name()));
      shown.scoreHolders().forEach(holder -> target.drawString(PlayerTeam.formatNameForTeam(null, Component.literal(holder))));
      return null;
    });
  }
}
