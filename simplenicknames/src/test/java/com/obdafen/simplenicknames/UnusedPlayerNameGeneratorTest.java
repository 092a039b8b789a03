/*
 * Runs a local HTTP names API over a text file of names and points the mod at it through the
 * simplenicknames.namesApi system property, with fetchUnusedPlayerNames turned on. The tests check
 * that this generator is chosen and gives a fetched name to /randomnick, that an API nobody
 * listens on gives null, and that names which are taken, too long or equal to a username are
 * passed over while later pages are fetched in turn. The AfterEach step stops the server and
 * clears the property, so a later test starts without either.
 */
package com.obdafen.simplenicknames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obdafen.simplenicknames.nicknamegenerator.UnusedPlayerNameGenerator;
import com.sun.net.httpserver.HttpServer;
import host.Host;
import host.NamesApi;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnusedPlayerNameGeneratorTest {
  @TempDir Path folder;
  HttpServer api;

  Host start(String names) throws Exception {
    // Port 0 lets the system pick a free port, which is read back from api.getAddress() for the
    // property.
    api = NamesApi.start(Files.writeString(folder.resolve("names.txt"), names), 0);
    System.setProperty("simplenicknames.namesApi", "http://127.0.0.1:" + api.getAddress().getPort());
    // The API and the property are set before JoinTest.start, because the generator is chosen when
    // the server starts.
    return JoinTest.start(folder, "fetchUnusedPlayerNames = true\n");
  }

  @AfterEach
  void stop() {
    if (api != null) api.stop(0);
    System.clearProperty("simplenicknames.namesApi");
  }

  static String generate() {
    return SimpleNicknamesMain.NICKNAME_GENERATOR.generateNickname();
  }

  @Test
  void serverStartChoosesTheGeneratorWhichGivesAFetchedName() throws Exception {
    Host host = start("Zephyr\n");
    assertInstanceOf(UnusedPlayerNameGenerator.class, SimpleNicknamesMain.NICKNAME_GENERATOR);
    host.line("join alice");
    assertEquals(List.of("[to alice] Your nickname is now Zephyr."), host.line("alice /randomnick"));
    assertEquals("Zephyr", SimpleNicknamesMain.NICKNAME_MANAGER.getRawNickname("alice"));
  }

  @Test
  void unreachableApiGivesNull() throws Exception {
    int port;
    // A socket is bound to a free loopback port and closed at once, so nothing listens there when
    // the generator tries to fetch.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = socket.getLocalPort();
    }
    System.setProperty("simplenicknames.namesApi", "http://127.0.0.1:" + port);
    JoinTest.start(folder, "fetchUnusedPlayerNames = true\n");
    assertNull(generate());
  }

  @Test
  void failingNamesArePassedOverAndPagesFetchedInTurn() throws Exception {
    Path data = Files.createDirectories(folder.resolve("world/data/simplenicknames"));
    // bob already holds the nickname Taken, so the API's first name counts as taken.
    Files.writeString(data.resolve("nickname_map.json"), "{\"map\":{\"bob\":\"Taken\"}}");
    // Page 1: a taken nickname, a 17-character name, a username and seven more too long; page 2 passes.
    Host host = start("Taken\nSeventeenLetters1\nbob\n" + "TooLongForANickname\n".repeat(7) + "Second\nThird\n");
    host.line("join alice");
    // Page 1 holds 1 + 1 + 1 + 7 = 10 names, none of them usable, so the first name given is
    // Second from page 2.
    assertEquals("Second", generate());
    assertEquals("Third", generate());
    // With both names of page 2 used up, the generator has nothing left and gives null.
    assertNull(generate());
  }
}
