// Stand-in for Minecraft's RegistryAccess (Minecraft is not served here): the game's registries, none of
// which the mod reads.
package net.minecraft.core;

public class RegistryAccess {
}
