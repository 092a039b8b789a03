/*
 * Checks how alice's nickname "Bob" shows in the tab list, chat, sidebar and nametags. nicked
 * advances 40 ticks before anything is read, because the manager only schedules its broadcast.
 * Further cases check per-place formats, formatting of users without a nickname, and the scoped
 * current format.
 */
package com.obdafen.simplenicknames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.obdafen.simplenicknames.nickname.NicknameFormatter;

import host.Host;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DisplayTest {
  @TempDir Path folder;

  Host nicked(String config) throws Exception {
    Host host = JoinTest.start(folder, config);
    host.line("join alice");
    host.line("join bob");
    host.line("alice /nick Bob");
    host.line("tick 40");
    return host;
  }

  @Test
  void nicknamesShowEverywhereWithDefaultFormats() throws Exception {
    Host host = nicked("");
    // The static REGISTRY_ACCESS is expected not to be the server's own object, in line with its
    // reassignment on client login.
    assertNotSame(host.server.registryAccess(), SimpleNicknamesMain.REGISTRY_ACCESS);
    assertEquals(List.of("Bob (alice)", "bob"), host.line("tablist"));
    assertEquals(List.of("<Bob> hi"), host.line("chat alice hi"));
    assertEquals(List.of("Players", "Bob", "bob"), host.line("sidebar"));
    assertEquals(List.of("Bob"), host.line("nametag alice"));
    assertEquals(List.of("bob"), host.line("nametag bob"));
    // The recorded snapshot holds the raw username-to-nickname map.
    assertEquals(List.of("[snapshot] simplenicknames:nickname_map {alice=Bob}"), host.line("record"));
  }

  @Test
  void eachPlaceUsesItsFormatAndChatOnlyAsFallback() throws Exception {
    // Each place gets its own format, and formatUnnickedUsers applies them to bob as well.
    Host host = nicked("nameFormatChat = \"C:$NICKNAME\"\nnameFormatTabList = \"T:$NICKNAME\"\n"
        + "nameFormatScoreboard = \"S:$NICKNAME\"\nnameFormatNametag = \"N:$NICKNAME\"\nformatUnnickedUsers = true\n");
    assertEquals(List.of("T:Bob", "T:bob"), host.line("tablist"));
    assertEquals(List.of("Players", "S:Bob", "S:bob"), host.line("sidebar"));
    assertEquals(List.of("N:bob"), host.line("nametag bob"));
    assertEquals(List.of("<C:Bob> hi"), host.line("chat alice hi"));
    // A format set by overwriteDefaultFormatting is current only inside the callback, and
    // getCurrentFormat returns null again afterwards.
    String outer = NicknameFormatter.overwriteDefaultFormatting("outer", () -> {
      host.line("tablist");
      return NicknameFormatter.getCurrentFormat();
    });
    assertEquals("outer", outer);
    assertSame(null, NicknameFormatter.getCurrentFormat());
  }

  @Test
  void unnickedUsersKeepTheirNameUnlessFormatted() throws Exception {
    // Without formatUnnickedUsers, bob keeps his plain name while alice's nametag uses the format.
    Host host = nicked("nameFormatNametag = \"~$NICKNAME\"\n");
    assertEquals(List.of("bob"), host.line("nametag bob"));
    assertEquals(List.of("~Bob"), host.line("nametag alice"));
  }
}
