// Stand-in for Minecraft's MutableComponent (Minecraft is not served here): literal text or a translation
// key with arguments, style keys and appended siblings. Translations come from assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MutableComponent implements Component {
  private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

  private final String text;
  private final String key;
  private final Object[] args;
  final Map<String, JsonElement> style = new LinkedHashMap<>();
  private final List<Component> siblings = new ArrayList<>();

  MutableComponent(String text, String key, Object[] args) {
    this.text = text;
    this.key = key;
    this.args = args;
  }

  public MutableComponent append(Component sibling) {
    siblings.add(sibling);
    return this;
  }

  @Override
  public MutableComponent copy() {
    MutableComponent copy = new MutableComponent(text, key, args);
    copy.style.putAll(style);
    copy.siblings.addAll(siblings);
    return copy;
  }

  @Override
  public String getString() {
    StringBuilder builder = new StringBuilder(key == null ? text : translate());
    siblings.forEach(sibling -> builder.append(sibling.getString()));
    return builder.toString();
  }

  private String translate() {
    // Unlike the game, which merges all loaded language files, a key is looked up only in the file
    // named by its text before the first dot.
    String namespace = key.substring(0, Math.max(key.indexOf('.'), 0));
    String pattern = LANGUAGES.computeIfAbsent(namespace, MutableComponent::load).getOrDefault(key, key);
    Object[] strings = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
    // String.format is used here, while the game substitutes only %s, %n$s and %% itself.
    return String.format(pattern, strings);
  }

  @SuppressWarnings("unchecked")
  private static Map<String, String> load(String namespace) {
    try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
      return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
    } catch (Exception e) {
      throw new IllegalStateException("Unreadable language file of " + namespace, e);
    }
  }
}
