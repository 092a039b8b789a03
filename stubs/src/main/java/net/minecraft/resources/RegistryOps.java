// Stand-in for Minecraft's RegistryOps (Minecraft is not served here): DynamicOps that carry the registries.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.Objects;

import net.minecraft.core.RegistryAccess;

/**
 * The registries are only held here, while the game's RegistryOps lets codecs look up registry
 * entries.
 */
public record RegistryOps<T>(DynamicOps<T> delegate, RegistryAccess registries) implements DynamicOps<T> {
  public static <T> RegistryOps<T> create(DynamicOps<T> delegate, RegistryAccess registries) {
    return new RegistryOps<>(delegate, Objects.requireNonNull(registries, "registries"));
  }

  @Override
  public T createString(String value) {
    return delegate.createString(value);
  }

  @Override
  public DataResult<String> getStringValue(T input) {
    return delegate.getStringValue(input);
  }

  @Override
  public T createMap(Map<String, T> map) {
    return delegate.createMap(map);
  }

  @Override
  public DataResult<Map<String, T>> getMap(T input) {
    return delegate.getMap(input);
  }
}
