// Stand-in for DataFixerUpper's JsonOps (DataFixerUpper is not served here): DynamicOps over gson's tree.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonOps implements DynamicOps<JsonElement> {
  public static final JsonOps INSTANCE = new JsonOps();

  @Override
  public JsonElement createString(String value) {
    return new JsonPrimitive(value);
  }

  @Override
  public DataResult<String> getStringValue(JsonElement input) {
    return input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()
        ? DataResult.success(input.getAsString())
        : DataResult.error("Not a string: " + input);
  }

  @Override
  public JsonElement createMap(Map<String, JsonElement> map) {
    JsonObject object = new JsonObject();
    map.forEach(object::add);
    return object;
  }

  /**
   * DataFixerUpper's JsonOps.getMap returns a MapLike keyed by JsonElement; this stub returns a
   * copied LinkedHashMap keyed by plain strings.
   */
  @Override
  public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
    if (!input.isJsonObject()) return DataResult.error("Not a map: " + input);
    return DataResult.success(new LinkedHashMap<>(input.getAsJsonObject().asMap()));
  }
}
