/*
 * Checks that the configured MiniMessage preset decides which tags in a nickname are turned into
 * formatting, that rewriting the config file and sending reload switches the preset, and that an
 * out-of-range bound in the file falls back to its default. Each test starts the host through
 * JoinTest.start with one config line, then drives it with console lines such as "join alice" and
 * "alice /nick ...", comparing the replies the player gets.
 */
package com.obdafen.simplenicknames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obdafen.simplenicknames.nickname.MiniMessageFormatting;

import host.Host;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiniMessageTest {
  @TempDir Path folder;

  /**
   * The three inputs hold a color tag, a click event and a lang tag, so each preset can be told
   * apart by which of them come through unchanged.
   */
  static final List<String> INPUTS = List.of("<red>Bob</red>", "<click:suggest_command:'/x'>Bob</click>", "<lang:block.minecraft.stone>");

  @Test
  void eachPresetParsesItsOwnTags() throws Exception {
    // Each value is what getString() gives for the three inputs under that preset; an input left
    // whole means its tag was not parsed. NONE keeps all three, DEFAULT parses all,
    // NON_INTERACTABLE keeps only the click tag, and FORMATTED_TEXT keeps the click and lang tags.
    Map<String, List<String>> visible = Map.of(
        "NONE", INPUTS,
        "DEFAULT", List.of("Bob", "Bob", "block.minecraft.stone"),
        "NON_INTERACTABLE", List.of("Bob", INPUTS.get(1), "block.minecraft.stone"),
        "FORMATTED_TEXT", List.of("Bob", INPUTS.get(1), INPUTS.get(2)));
    for (var preset : visible.entrySet()) {
      JoinTest.start(folder, "miniMessageFormattingPreset = \"" + preset.getKey() + "\"\n");
      assertEquals(preset.getValue(), INPUTS.stream().map(input -> MiniMessageFormatting.parsed(input).getString()).toList(), preset.getKey());
    }
    // A preset name that is not defined gives null.
    assertNull(MiniMessageFormatting.parsePreset("fancy"));
  }

  @Test
  void reloadWithAnotherPresetChangesParsing() throws Exception {
    Host host = JoinTest.start(folder, "");
    host.line("join alice");
    assertEquals(List.of("[to alice] Your nickname is now <red>Al</red>."), host.line("alice /nick <red>Al</red>"));
    // Overwriting the file and then sending reload must change the next reply: before it the reply
    // shows the color tags as typed, after it only the text Rob.
    Files.writeString(folder.resolve("config/simplenicknames/simplenicknames.toml"), "miniMessageFormattingPreset = \"FORMATTED_TEXT\"\n");
    host.line("reload");
    assertEquals(List.of("[to alice] Your nickname is now Rob."), host.line("alice /nick <red>Rob</red>"));
  }

  @Test
  void boundBrokenInTheFileFallsBackToTheDefault() throws Exception {
    Host host = JoinTest.start(folder, "nicknameMaxLength = 99\n");
    host.line("join alice");
    // 99 is outside the allowed range, so the limit falls back to 16 and the 17-letter name is
    // refused.
    assertEquals(List.of("[to alice] That nickname is too long: it may have at most 16 characters."),
        host.line("alice /nick abcdefghijklmnopq"));
  }
}
