// Stand-in for Konfig's Konfig entry point (Konfig is not served here): builders, plus the list
// of every handle built so far for the host.
package com.iamkaf.konfig.api.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Konfig {
  private static final List<ConfigHandle> HANDLES = new CopyOnWriteArrayList<>();

  private Konfig() {}

  public static ConfigBuilder builder(String modId, String fileName) {
    return new ConfigBuilder(modId, fileName);
  }

  public static List<ConfigHandle> handles() {
    return List.copyOf(HANDLES);
  }

  static void add(ConfigHandle handle) {
    HANDLES.add(handle);
  }
}
