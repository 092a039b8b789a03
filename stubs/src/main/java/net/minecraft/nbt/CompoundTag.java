// Stand-in for Minecraft's CompoundTag (Minecraft is not served here): named values; getters give the
// type's default when the key is missing or of another type, as the game's older getters do.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
  private final Map<String, Object> tags = new LinkedHashMap<>();

  public void putString(String key, String value) {
    tags.put(key, value);
  }

  public String getString(String key) {
    return tags.get(key) instanceof String value ? value : "";
  }

  public int getInt(String key) {
    return tags.get(key) instanceof Integer value ? value : 0;
  }

  public boolean getBoolean(String key) {
    return tags.get(key) instanceof Boolean value && value;
  }

  public Set<String> getAllKeys() {
    return tags.keySet();
  }
}
