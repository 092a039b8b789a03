// Stand-in for DataFixerUpper's DynamicOps (DataFixerUpper is not served here): the tree operations the
// stand-in codecs need, strings and string-keyed maps.
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
  T createString(String value);

  DataResult<String> getStringValue(T input);

  T createMap(Map<String, T> map);

  DataResult<Map<String, T>> getMap(T input);
}
