// Stand-in for NeoForge's IPayloadContext (NeoForge is not served here): the player a payload came to.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
  Player player();
}
