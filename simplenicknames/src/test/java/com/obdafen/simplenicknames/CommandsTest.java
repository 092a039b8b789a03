/*
 * Drives the nickname commands through the test host and compares the lines that host.line returns
 * with exact expected text. twoPlayers writes the given config, starts the server and joins alice
 * and bob. The cases cover each validation result, the rules applied to formatted text, unnick and
 * randomnick, the admin commands with tab completion, and adminsOnly.
 */
package com.obdafen.simplenicknames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
  @TempDir Path folder;

  Host twoPlayers(String config) throws Exception {
    Host host = JoinTest.start(folder, config);
    host.line("join alice");
    host.line("join bob");
    return host;
  }

  @Test
  void nickAnswersEveryValidationResult() throws Exception {
    // Sets a minimum length of 3 and a letters-only regex. The maximum stays at its default of 16,
    // as the too-long message shows.
    Host host = twoPlayers("nicknameMinLength = 3\nnicknameRegex = \"[a-zA-Z]*\"\n");
    assertEquals(List.of("[to alice] Your nickname is now Bob."), host.line("alice /nick Bob"));
    assertEquals(List.of("[to bob] That nickname is already taken."), host.line("bob /nick Bob"));
    assertEquals(List.of("[to bob] That nickname is a player's username."), host.line("bob /nick alice"));
    // Seventeen letters, one over the maximum of 16.
    assertEquals(List.of("[to bob] That nickname is too long: it may have at most 16 characters."),
        host.line("bob /nick abcdefghijklmnopq"));
    assertEquals(List.of("[to bob] That nickname is too short: it needs at least 3 characters."), host.line("bob /nick Ro"));
    assertEquals(List.of("[to bob] That nickname contains characters that are not allowed."), host.line("bob /nick B0b"));
    // Only alice's entry exists, because each rejected attempt by bob stored nothing.
    assertEquals("Bob", SimpleNicknamesMain.NICKNAME_MANAGER.getRawNickname("alice"));
    assertNull(SimpleNicknamesMain.NICKNAME_MANAGER.getRawNickname("bob"));
  }

  @Test
  void rulesUseTheParsedTextAndTakenChecksBothForms() throws Exception {
    // With this preset the tags below are parsed away, so length, taken and username checks see
    // only the visible text.
    Host host = twoPlayers("miniMessageFormattingPreset = \"FORMATTED_TEXT\"\n");
    host.line("join carol");
    host.line("alice /nick Bob");
    // "<blue>Bob</blue>" parses to "Bob", which equals alice's stored nickname.
    assertEquals(List.of("[to bob] That nickname is already taken."), host.line("bob /nick <blue>Bob</blue>"));
    assertEquals(List.of("[to bob] Your nickname is now Rob."), host.line("bob /nick <red>Rob</red>"));
    // The first attempt matches bob's stored raw "<red>Rob</red>". The second matches only through
    // the parsed form "Rob".
    assertEquals(List.of("[to carol] That nickname is already taken."), host.line("carol /nick <red>Rob</red>"));
    assertEquals(List.of("[to carol] That nickname is already taken."), host.line("carol /nick <blue>Rob</blue>"));
    assertEquals(List.of("[to carol] That nickname is a player's username."), host.line("carol /nick <b>alice</b>"));
    // Tags don't count toward length: 16 visible letters pass and 17 fail.
    assertEquals(List.of("[to carol] Your nickname is now abcdefghijklmnop."), host.line("carol /nick <b>abcdefghijklmnop</b>"));
    assertEquals(List.of("[to carol] That nickname is too long: it may have at most 16 characters."),
        host.line("carol /nick <b>abcdefghijklmnopq</b>"));
  }

  @Test
  void unnickAndRandomNick() throws Exception {
    Host host = twoPlayers("");
    host.line("bob /nick Rob");
    assertEquals(List.of("[to bob] Your nickname has been removed."), host.line("bob /unnick"));
    assertNull(SimpleNicknamesMain.NICKNAME_MANAGER.getRawNickname("bob"));
    String reply = host.line("bob /randomnick").getFirst();
    String nickname = SimpleNicknamesMain.NICKNAME_MANAGER.getRawNickname("bob");
    // Expects the default config to give a capitalised word followed by three digits.
    assertTrue(nickname.matches("[A-Z][a-z]+\\d{3}"), nickname);
    assertEquals("[to bob] Your nickname is now " + nickname + ".", reply);
  }

  @Test
  void adminUnnicksWithCompletion() throws Exception {
    Host host = twoPlayers("");
    host.line("bob /nick Rob");
    host.line("alice /nick Al");
    // Before alice is an operator, the username suggestions are empty and the admin forms count as
    // unknown commands.
    assertEquals(List.of("[completions] "), host.line("alice tab /unnick "));
    assertEquals(List.of("[to alice] Unknown or incomplete command"), host.line("alice /unnick bob"));
    assertEquals(List.of("[to alice] Unknown or incomplete command"), host.line("alice /unnickall"));
    host.line("op alice");
    // Usernames with nicknames are suggested for /unnick, and stored nicknames for /unnickall.
    assertEquals(List.of("[completions] bob alice"), host.line("alice tab /unnick "));
    assertEquals(List.of("[completions] Rob Al"), host.line("alice tab /unnickall "));
    // The player's notice comes before the admin's report, because the manager notifies users
    // during the removal and the command replies afterwards.
    assertEquals(List.of("[to bob] An admin removed your nickname.", "[to alice] Removed the nickname of bob."),
        host.line("alice /unnick bob"));
    assertEquals(List.of("[to alice] bob has no nickname."), host.line("alice /unnick bob"));
    // Rob was removed a step earlier, so no user matches.
    assertEquals(List.of("[to alice] No nicknames were removed."), host.line("alice /unnickall Rob"));
    assertEquals(List.of("[to alice] An admin removed your nickname.", "[to alice] Removed the nicknames of: alice"),
        host.line("alice /unnickall Al"));
    host.line("bob /nick Rob");
    assertEquals(List.of("[to bob] An admin removed your nickname.", "[to alice] Removed the nicknames of: bob"),
        host.line("alice /unnickall"));
  }

  /**
   * Under adminsOnly the non-operator bob sees both nick and randomnick as unknown, while the
   * operator alice can still set a nickname.
   */
  @Test
  void adminsOnlyLetsOnlyAdminsChangeNicknames() throws Exception {
    Host host = twoPlayers("adminsOnly = true\n");
    host.line("op alice");
    assertEquals(List.of("[to bob] Unknown or incomplete command"), host.line("bob /nick Rob"));
    assertEquals(List.of("[to bob] Unknown or incomplete command"), host.line("bob /randomnick"));
    assertEquals(List.of("[to alice] Your nickname is now Al."), host.line("alice /nick Al"));
  }
}
