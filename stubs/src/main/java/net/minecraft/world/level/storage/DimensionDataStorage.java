// Stand-in for Minecraft's DimensionDataStorage (Minecraft is not served here): each kind of saved data is
// read from data/<namespace>/<path>.json with its type's codec, and the dirty ones are written back on save.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
  private final Path dataFolder;
  private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

  public DimensionDataStorage(Path dataFolder) {
    this.dataFolder = dataFolder;
  }

  private Path file(SavedDataType<?> type) {
    return dataFolder.resolve(type.id().namespace()).resolve(type.id().path() + ".json");
  }

  @SuppressWarnings("unchecked")
  public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
    return (T) cache.computeIfAbsent(type, key -> {
      Path file = file(type);
      if (!Files.exists(file)) {
        T created = type.constructor().get();
        created.setDirty();
        return created;
      }
      try {
        // Unreadable data throws here, while the game logs the error and creates fresh data.
        return type.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(file))).getOrThrow();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }

  @SuppressWarnings("unchecked")
  public void saveAndJoin() {
    cache.forEach((type, data) -> {
      if (!data.isDirty()) return;
      JsonElement json = ((SavedDataType<SavedData>) type).codec().encodeStart(JsonOps.INSTANCE, data).getOrThrow();
      try {
        Files.createDirectories(file(type).getParent());
        Files.writeString(file(type), json.toString());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      data.setDirty(false);
    });
  }
}
