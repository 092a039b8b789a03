// Stand-in for Flashback's Recorder (Flashback is not served here): a replay snapshot asks for the custom
// packets to write; Flashback itself adds none here.
package com.moulberry.flashback.record;

import java.util.function.Consumer;

import host.Mixins;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class Recorder {
  public void writeCustomSnapshot(Consumer<Packet<? super ClientGamePacketListener>> consumer) {
    Mixins.call(Recorder.class, "writeCustomSnapshot", new Object[] {consumer}, args -> null);
  }
}
