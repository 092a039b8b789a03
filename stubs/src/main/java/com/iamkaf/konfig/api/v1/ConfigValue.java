// Stand-in for Konfig's ConfigValue (Konfig is not served here): holds the value last loaded
// from the file, or the default.
package com.iamkaf.konfig.api.v1;

import java.util.function.Function;

public final class ConfigValue<T> {
  final String name;
  final T def;
  final String comment;
  private final Function<Object, T> check;
  private volatile T value;

  ConfigValue(String name, T def, String comment, Function<Object, T> check) {
    this.name = name;
    this.def = def;
    this.comment = comment;
    this.check = check;
    this.value = def;
  }

  public T get() {
    return value;
  }

  /** Takes the raw file value if valid; returns false when it fell back to the default. */
  boolean accept(Object raw) {
    T checked = raw == null ? null : check.apply(raw);
    value = checked != null ? checked : def;
    return raw == null || checked != null;
  }
}
