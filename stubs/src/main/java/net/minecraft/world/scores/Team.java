// Stand-in for Minecraft's Team (Minecraft is not served here).
package net.minecraft.world.scores;

public abstract class Team {
}
