// Stand-in for DataFixerUpper's RecordCodecBuilder (DataFixerUpper is not served here): a record codec
// over named fields; only the one-field group is written, as that is all the callers use.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
  public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
    return builder.apply(new Instance<>());
  }

  public static final class Instance<O> {
    public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
      return new P1<>(f1);
    }
  }

  public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
    public Codec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
      MapCodec<F1> field = f1.field();
      return new Codec<>() {
        @Override
        public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
          return ops.getMap(input).flatMap(map -> map.containsKey(field.name())
              ? field.codec().parse(ops, map.get(field.name())).map(constructor)
              : DataResult.error("No key " + field.name()));
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O value) {
          return field.codec().encodeStart(ops, f1.getter().apply(value)).map(tree -> ops.createMap(Map.of(field.name(), tree)));
        }
      };
    }
  }
}
