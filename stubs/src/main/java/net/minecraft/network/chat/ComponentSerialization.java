// Stand-in for Minecraft's ComponentSerialization (Minecraft is not served here): CODEC parses the JSON text
// component form (a string, an array, or an object with text, keybind or translate/with, extra, and style keys).
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComponentSerialization {
  private static final Set<String> CONTENT_KEYS = Set.of("text", "keybind", "translate", "with", "extra");

  public static final Codec<Component> CODEC = new Codec<>() {
    @Override
    public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
      try {
        return DataResult.success(fromJson((JsonElement) input));
      } catch (RuntimeException e) {
        return DataResult.error("Not a text component: " + input + " (" + e.getMessage() + ")");
      }
    }

    @Override
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component value) {
      return DataResult.error("Writing components is not part of this stand-in");
    }
  };

  private static MutableComponent fromJson(JsonElement json) {
    if (json.isJsonPrimitive()) return Component.literal(json.getAsString());
    if (json.isJsonArray()) {
      MutableComponent first = fromJson(json.getAsJsonArray().get(0));
      json.getAsJsonArray().asList().stream().skip(1).forEach(element -> first.append(fromJson(element)));
      return first;
    }
    JsonObject object = json.getAsJsonObject();
    MutableComponent component;
    if (object.has("translate")) {
      List<Object> args = new ArrayList<>();
      if (object.has("with")) object.getAsJsonArray("with").forEach(arg -> args.add(fromJson(arg)));
      component = Component.translatable(object.get("translate").getAsString(), args.toArray());
    } else {
      // A keybind shows its key's name, as on a server; other content kinds are not kept here.
      component = Component.literal(object.has("text") ? object.get("text").getAsString()
          : object.has("keybind") ? object.get("keybind").getAsString() : "");
    }
    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
      if (!CONTENT_KEYS.contains(entry.getKey())) component.style.put(entry.getKey(), entry.getValue());
    }
    if (object.has("extra")) object.getAsJsonArray("extra").forEach(extra -> component.append(fromJson(extra)));
    return component;
  }
}
