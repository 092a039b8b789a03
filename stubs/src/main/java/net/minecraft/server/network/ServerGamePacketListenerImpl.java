// Stand-in for Minecraft's ServerGamePacketListenerImpl (Minecraft is not served here), with NeoForge's
// hasChannel: the payload channels the client registered.
package net.minecraft.server.network;

import java.util.Set;

import host.Host;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
  private final ServerPlayer player;
  private final Set<ResourceLocation> channels;

  public ServerGamePacketListenerImpl(ServerPlayer player, Set<ResourceLocation> channels) {
    this.player = player;
    this.channels = channels;
  }

  public boolean hasChannel(CustomPacketPayload.Type<?> type) {
    return channels.contains(type.id());
  }

  /**
   * The game sends the reason in a disconnect packet, while this stub only removes and prints.
   */
  public void disconnect(Component reason) {
    player.server.getPlayerList().remove(player);
    Host.print("[disconnected " + player.getGameProfile().getName() + "] " + reason.getString());
  }
}
