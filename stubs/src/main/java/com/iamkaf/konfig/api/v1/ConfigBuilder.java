// Stand-in for Konfig's ConfigBuilder (Konfig is not served here): declares the entries of one
// TOML file, in order, and builds the handle that reads it.
package com.iamkaf.konfig.api.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class ConfigBuilder {
  final String modId;
  final String fileName;
  String comment;
  final List<ConfigValue<?>> values = new ArrayList<>();

  ConfigBuilder(String modId, String fileName) {
    this.modId = modId;
    this.fileName = fileName;
  }

  // One file serves client and server alike here, so scope and sync mode change nothing.
  public ConfigBuilder scope(ConfigScope scope) {
    return this;
  }

  public ConfigBuilder syncMode(SyncMode syncMode) {
    return this;
  }

  public ConfigBuilder comment(String comment) {
    this.comment = comment;
    return this;
  }

  public ConfigValueBuilder<Boolean> bool(String name, boolean def) {
    return value(name, def, raw -> raw instanceof Boolean b ? b : null);
  }

  public ConfigValueBuilder<Integer> intRange(String name, int def, int min, int max) {
    return value(name, def, raw -> (raw instanceof Integer || raw instanceof Long)
        && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max
        ? ((Number) raw).intValue() : null);
  }

  public ConfigValueBuilder<String> string(String name, String def, int minLength, int maxLength) {
    return value(name, def, raw -> raw instanceof String s
        && s.length() >= minLength && s.length() <= maxLength ? s : null);
  }

  public ConfigValueBuilder<String> dropdown(String name, String def, List<String> allowed) {
    List<String> options = List.copyOf(allowed);
    return value(name, def, raw -> raw instanceof String s && options.contains(s) ? s : null);
  }

  private <T> ConfigValueBuilder<T> value(String name, T def, Function<Object, T> check) {
    return new ConfigValueBuilder<>(this, name, def, check);
  }

  public ConfigHandle build() {
    ConfigHandle handle = new ConfigHandle(this);
    handle.load();
    Konfig.add(handle);
    return handle;
  }
}
