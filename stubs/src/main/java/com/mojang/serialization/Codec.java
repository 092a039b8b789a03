// Stand-in for DataFixerUpper's Codec (DataFixerUpper is not served here): encodes a value to a DynamicOps
// tree and parses it back.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
  <T> DataResult<A> parse(DynamicOps<T> ops, T input);

  <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

  Codec<String> STRING = new Codec<>() {
    @Override
    public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
      return ops.getStringValue(input);
    }

    @Override
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
      return DataResult.success(ops.createString(value));
    }
  };

  static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
    return new Codec<>() {
      @Override
      public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
        return ops.getMap(input).flatMap(entries -> {
          Map<K, V> map = new LinkedHashMap<>();
          for (Map.Entry<String, T> entry : entries.entrySet()) {
            DataResult<K> key = keyCodec.parse(ops, ops.createString(entry.getKey()));
            DataResult<V> value = elementCodec.parse(ops, entry.getValue());
            // Unlike DataFixerUpper, whose map codec keeps the entries that did parse as a partial
            // result, this stub drops the whole map at the first bad entry.
            if (key.error() != null || value.error() != null) {
              return DataResult.error("Bad entry " + entry.getKey() + ": " + key.error() + " " + value.error());
            }
            map.put(key.value(), value.value());
          }
          return DataResult.success(map);
        });
      }

      @Override
      public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
        Map<String, T> entries = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : value.entrySet()) {
          DataResult<String> key = keyCodec.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue);
          DataResult<T> element = elementCodec.encodeStart(ops, entry.getValue());
          if (key.error() != null || element.error() != null) {
            return DataResult.error("Bad entry " + entry.getKey() + ": " + key.error() + " " + element.error());
          }
          entries.put(key.value(), element.value());
        }
        return DataResult.success(ops.createMap(entries));
      }
    };
  }

  default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
    Codec<A> codec = this;
    return new Codec<>() {
      @Override
      public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
        return codec.parse(ops, input).map(to);
      }

      @Override
      public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
        return codec.encodeStart(ops, from.apply(value));
      }
    };
  }

  default MapCodec<A> fieldOf(String name) {
    return new MapCodec<>(name, this);
  }
}
