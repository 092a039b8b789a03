// Stand-in for Konfig's value builder (Konfig is not served here): the comment of one entry (no
// network sync here); build() adds the entry to its ConfigBuilder.
package com.iamkaf.konfig.api.v1;

import java.util.function.Function;

public final class ConfigValueBuilder<T> {
  private final ConfigBuilder parent;
  private final String name;
  private final T def;
  private final Function<Object, T> check;
  private String comment;

  ConfigValueBuilder(ConfigBuilder parent, String name, T def, Function<Object, T> check) {
    this.parent = parent;
    this.name = name;
    this.def = def;
    this.check = check;
  }

  public ConfigValueBuilder<T> comment(String comment) {
    this.comment = comment;
    return this;
  }

  public ConfigValueBuilder<T> sync(boolean sync) {
    return this;
  }

  public ConfigValue<T> build() {
    ConfigValue<T> value = new ConfigValue<>(name, def, comment, check);
    parent.values.add(value);
    return value;
  }
}
