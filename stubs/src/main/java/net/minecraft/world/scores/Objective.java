// Stand-in for Minecraft's Objective (Minecraft is not served here): a scoreboard objective and the names
// that hold a score in it.
package net.minecraft.world.scores;

import java.util.List;

public record Objective(String name, List<String> scoreHolders) {
}
