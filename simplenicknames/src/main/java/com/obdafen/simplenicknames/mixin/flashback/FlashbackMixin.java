/*
 * Appends the client's current nickname map to each custom snapshot a recording writes, so the
 * snapshot stores the nicknames along with its other packets. The injected method reads the map
 * from the client's nickname manager, logs it, and hands it to the snapshot's packet consumer.
 */
package com.obdafen.simplenicknames.mixin.flashback;

import com.obdafen.simplenicknames.SimpleNicknamesClient;
import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.nickname.NicknameMap;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Flashback integration **/
@Mixin(targets = "com.moulberry.flashback.record.Recorder", remap = false)
public class FlashbackMixin {

  /**
   * TAIL runs this after the original method body, so the nickname packet comes after every packet
   * the snapshot already wrote.
   */
  @Inject(method = "writeCustomSnapshot", at = @At("TAIL"))
  public void writeCustomSnapshot(Consumer<Packet<? super ClientGamePacketListener>> consumer, CallbackInfo callbackInfo) {
    SimpleNicknamesMain.LOGGER.info("Injecting current Nickname data into Flashback snapshot...");

    NicknameMap currentNicknameMap = SimpleNicknamesClient.getNicknameManager().getNicknameMap();
    SimpleNicknamesMain.LOGGER.info(currentNicknameMap.toString());
    // The map is the payload of a custom payload packet, given to the same consumer as the
    // snapshot's other packets.
    consumer.accept(new ClientboundCustomPayloadPacket(currentNicknameMap));
  }
}
