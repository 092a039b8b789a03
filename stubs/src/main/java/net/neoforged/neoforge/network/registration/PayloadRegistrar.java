// Stand-in for NeoForge's PayloadRegistrar (NeoForge is not served here): the registered payload channels,
// each with its codec and its client handler. A client with the mod knows every registered channel.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
  public record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
  }

  private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

  public static Set<ResourceLocation> channels() {
    return REGISTRATIONS.keySet();
  }

  public static Registration<?> registration(ResourceLocation id) {
    return REGISTRATIONS.get(id);
  }

  public PayloadRegistrar optional() {
    return this;
  }

  public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    REGISTRATIONS.put(type.id(), new Registration<>(codec, handler));
    return this;
  }
}
