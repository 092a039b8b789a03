// Stand-in for Minecraft's StreamCodec (Minecraft is not served here): writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.Function;

public interface StreamCodec<B, V> {
  V decode(B buffer);

  void encode(B buffer, V value);

  static <B, V, T1> StreamCodec<B, V> composite(StreamCodec<? super B, T1> codec1, Function<V, T1> getter1, Function<T1, V> factory) {
    return new StreamCodec<>() {
      @Override
      public V decode(B buffer) {
        return factory.apply(codec1.decode(buffer));
      }

      @Override
      public void encode(B buffer, V value) {
        codec1.encode(buffer, getter1.apply(value));
      }
    };
  }
}
