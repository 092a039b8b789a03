// Stand-in for Konfig's ConfigHandle (Konfig is not served here): reads
// <Host.gameDir>/config/<modId>/<fileName>.toml, writing it with the defaults when missing.
package com.iamkaf.konfig.api.v1;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigHandle {
  private static final Logger LOGGER = LoggerFactory.getLogger("Konfig");

  private final String modId;
  private final String fileName;
  private final String comment;
  private final List<ConfigValue<?>> values;
  private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

  ConfigHandle(ConfigBuilder builder) {
    this.modId = builder.modId;
    this.fileName = builder.fileName;
    this.comment = builder.comment;
    this.values = List.copyOf(builder.values);
  }

  public String modId() {
    return modId;
  }

  public Path path() {
    return host.Host.gameDir.resolve("config").resolve(modId).resolve(fileName + ".toml");
  }

  public void addListener(ConfigListener listener) {
    listeners.add(listener);
  }

  public synchronized void load() {
    Path path = path();
    try {
      if (Files.notExists(path)) {
        writeDefaults(path);
      }
      CommentedConfig file;
      try (Reader reader = Files.newBufferedReader(path)) {
        file = TomlFormat.instance().createParser().parse(reader);
      } catch (ParsingException e) {
        LOGGER.warn("Could not parse {}, using defaults: {}", path, e.getMessage());
        file = TomlFormat.newConfig();
      }
      for (ConfigValue<?> value : values) {
        Object raw = file.get(List.of(value.name));
        if (!value.accept(raw)) {
          LOGGER.warn("Invalid value {} for '{}' in {}, using default {}",
              show(raw), value.name, path, show(value.def));
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException("Could not load " + path, e);
    }
  }

  public void reload(ReloadCause cause) {
    load();
    for (ConfigListener listener : listeners) {
      listener.onReload(this, cause);
    }
  }

  private static Object show(Object value) {
    return value instanceof String s ? '"' + s + '"' : value;
  }

  private void writeDefaults(Path path) throws IOException {
    CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
    for (ConfigValue<?> value : values) {
      config.set(List.of(value.name), value.def);
      if (value.comment != null) {
        config.setComment(List.of(value.name), value.comment);
      }
    }
    Files.createDirectories(path.getParent());
    try (Writer writer = Files.newBufferedWriter(path)) {
      if (comment != null) {
        writer.write("# " + comment.replace("\n", "\n# ") + "\n\n");
      }
      TomlFormat.instance().createWriter().write(config, writer);
    }
  }

  @Override
  public String toString() {
    return modId + ":" + fileName + " (" + path() + ")";
  }
}
