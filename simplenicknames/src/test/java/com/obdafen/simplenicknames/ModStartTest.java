/*
 * Starts the host in a temporary folder and checks what the mod does at start: it is listed as
 * loaded, writes its TOML config with the default values, and registers a config screen factory on
 * its mod container. A second test writes a stored nickname map into the world data folder before
 * starting, then checks that the main nickname manager loaded it and that the NATO generator was
 * chosen.
 */
package com.obdafen.simplenicknames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdafen.simplenicknames.nicknamegenerator.NatoNicknameGenerator;

import host.Host;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
  @TempDir Path folder;

  @Test
  void modStartsWritesConfigAndRegistersScreen() throws Exception {
    Host.start(folder);
    assertTrue(ModList.get().isLoaded("simplenicknames"));
    String config = Files.readString(folder.resolve("config/simplenicknames/simplenicknames.toml"));
    assertTrue(config.contains("nicknameMaxLength = 16"), config);
    assertTrue(config.contains("nameFormatTabList = \"$NICKNAME ($USERNAME)\""), config);
    // The factory is looked up on the first mod in Host.MODS, which this test takes to be this
    // mod.
    assertTrue(Host.MODS.getFirst().getCustomExtension(IConfigScreenFactory.class).isPresent());
  }

  @Test
  void serverStartLoadsStoredNicknamesAndChoosesGenerator() throws Exception {
    Path data = Files.createDirectories(folder.resolve("world/data/simplenicknames"));
    Files.writeString(data.resolve("nickname_map.json"), "{\"map\":{\"alice\":\"Bob\"}}");
    Host.start(folder);
    assertEquals("Bob", SimpleNicknamesMain.NICKNAME_MANAGER.getRawNickname("alice"));
    // The map is compared through its printed form, so the check rests on toString giving
    // {alice=Bob}.
    assertEquals(Map.of("alice", "Bob").toString(), SimpleNicknamesMain.NICKNAME_MANAGER.getNicknameMap().toString());
    // The config here leaves fetchUnusedPlayerNames off, and the NATO generator is the one chosen.
    assertInstanceOf(NatoNicknameGenerator.class, SimpleNicknamesMain.NICKNAME_GENERATOR);
  }
}
