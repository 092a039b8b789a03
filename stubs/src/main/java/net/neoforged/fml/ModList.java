// Stand-in for NeoForge's ModList (NeoForge is not served here): the ids of the loaded mods.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
  private static final ModList INSTANCE = new ModList();
  private final Set<String> loaded = new HashSet<>();

  public static ModList get() {
    return INSTANCE;
  }

  public void add(String modId) {
    loaded.add(modId);
  }

  public boolean isLoaded(String modId) {
    return loaded.contains(modId);
  }
}
