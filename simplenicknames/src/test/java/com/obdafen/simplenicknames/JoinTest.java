/*
 * Tests what happens on joining. A stored nickname equal to a joining username is removed with a
 * notice, and a client without the mod is either disconnected or sent a message, depending on the
 * config. start writes the TOML config into the temp folder before the host starts.
 */
package com.obdafen.simplenicknames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import host.Host;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JoinTest {
  @TempDir Path folder;

  static Host start(Path folder, String config) throws Exception {
    Path file = Files.createDirectories(folder.resolve("config/simplenicknames")).resolve("simplenicknames.toml");
    Files.writeString(file, config);
    return Host.start(folder);
  }

  @Test
  void joiningUsernameTakesItsNameBack() throws Exception {
    Path data = Files.createDirectories(folder.resolve("world/data/simplenicknames"));
    // Seeds the world data so that carol already has the nickname "dave" before the server starts.
    Files.writeString(data.resolve("nickname_map.json"), "{\"map\":{\"carol\":\"dave\"}}");
    Host host = Host.start(folder);
    host.line("join carol");
    // With the default config, dave's join removes carol's nickname and notifies her.
    assertEquals(List.of("dave joined the game",
            "[to carol] Your nickname is no longer valid, because a player with that username joined."),
        host.line("join dave"));
    assertNull(SimpleNicknamesMain.NICKNAME_MANAGER.getRawNickname("carol"));
  }

  @Test
  void vanillaClientIsDisconnectedWhenTheModIsForced() throws Exception {
    Host host = Host.start(folder);
    assertEquals(List.of("bob joined the game", "[disconnected bob] The mod \"Simple Nicknames\" is required to join this server!"),
        host.line("join bob vanilla"));
    // The disconnected player is no longer in the player list.
    assertEquals(List.of(), host.server.getPlayerList().getPlayers());
  }

  @Test
  void vanillaClientGetsTheMissingModMessageUnlessEmpty() throws Exception {
    Host host = start(folder, "forceClientMod = false\nmodMissingMessage = \"Get the mod\"\n");
    assertEquals(List.of("bob joined the game", "[to bob] Get the mod"), host.line("join bob vanilla"));
    // The second start reuses the same folder with a new config. An empty message sends nothing to
    // the player.
    host = start(folder, "forceClientMod = false\nmodMissingMessage = \"\"\n");
    assertEquals(List.of("carol joined the game"), host.line("join carol vanilla"));
  }
}
