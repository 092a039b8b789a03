// Stand-in for NeoForge's PacketDistributor (NeoForge is not served here): a payload is encoded with the codec
// registered for its type, decoded as the client would, and handed to that client.
package net.neoforged.neoforge.network;

import host.Host;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
  @SuppressWarnings("unchecked")
  public static <T extends CustomPacketPayload> void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
    PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.registration(payload.type().id());
    ByteBuf buffer = Unpooled.buffer();
    registration.codec().encode(buffer, (T) payload);
    Host.receive(player, registration.codec().decode(buffer), registration.handler());
  }
}
