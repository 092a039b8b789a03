// Stand-in for Minecraft's PlayerTeam (Minecraft is not served here): formatNameForTeam gives a copy of the
// name, as the game does for a player without a team (no teams exist here).
package net.minecraft.world.scores;

import host.Mixins;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam extends Team {
  public static MutableComponent formatNameForTeam(Team team, Component name) {
    return Mixins.call(PlayerTeam.class, "formatNameForTeam", new Object[] {team, name}, args -> ((Component) args[1]).copy());
  }
}
