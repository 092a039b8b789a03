/*
 * Checks how the nickname map reaches clients: the server sends it as a
 * simplenicknames:nickname_map packet only to players that joined with the channel, spaced out
 * over ticks, and the client keeps its own copy. It also checks that nicknames outlive a stop and
 * restart in the same folder, and that decoding an NBT tag drops empty nicknames.
 */
package com.obdafen.simplenicknames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.obdafen.simplenicknames.nickname.NicknameMap;

import host.Host;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SyncTest {
  @TempDir Path folder;

  @Test
  void mapGoesOutOncePerCooldownToClientsWithTheChannel() throws Exception {
    Host host = JoinTest.start(folder, "forceClientMod = false\nmodMissingMessage = \"\"\n");
    host.line("join alice");
    host.line("join bob");
    // carol joins as vanilla and never appears in the packet lines; only alice and bob get the
    // map.
    host.line("join carol vanilla");
    String packet = "] simplenicknames:nickname_map ";
    // The first send comes after 40 ticks and carries the still-empty map.
    assertEquals(List.of("[packet alice" + packet + "{}", "[packet bob" + packet + "{}"), host.line("tick 40"));
    host.line("alice /nick Bob");
    // One tick after the nick, both clients get the changed map.
    assertEquals(List.of("[packet alice" + packet + "{alice=Bob}", "[packet bob" + packet + "{alice=Bob}"), host.line("tick"));
    host.line("alice /unnick");
    host.line("bob /nick Rob");
    // After that send, 19 ticks give nothing and the 20th sends; the unnick and the new nick made
    // in between go out together as the single map {bob=Rob}.
    assertEquals(List.of(), host.line("tick 19"));
    assertEquals(List.of("[packet alice" + packet + "{bob=Rob}", "[packet bob" + packet + "{bob=Rob}"), host.line("tick"));
    NicknameMap received = SimpleNicknamesClient.getNicknameManager().getNicknameMap();
    assertEquals("{bob=Rob}", received.toString());
    // The client holds a different map object from the server's, though both print the same.
    assertNotSame(SimpleNicknamesMain.NICKNAME_MANAGER.getNicknameMap(), received);
  }

  @Test
  void nicknamesAreKeptWithTheWorld() throws Exception {
    Host host = Host.start(folder);
    host.line("join alice");
    host.line("alice /nick Bob");
    host.line("stop");
    // A second start in the same folder reads the nickname saved by the first run.
    Host.start(folder);
    assertEquals("Bob", SimpleNicknamesMain.NICKNAME_MANAGER.getRawNickname("alice"));
  }

  @Test
  void decodingDropsEmptyNicknames() {
    CompoundTag tag = new CompoundTag();
    tag.putString("alice", "");
    tag.putString("bob", "Rob");
    // alice's empty nickname is dropped while decoding, so only bob stays.
    assertEquals("{bob=Rob}", NicknameMap.fromNbtTag(tag).toString());
  }
}
