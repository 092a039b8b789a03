/*
 * On each client login to a server, stores the client level's registry access in the shared
 * SimpleNicknamesMain field and then calls MiniMessageFormatting.initialize, so the field is set
 * before initialize runs. initialize must be called once to subscribe the static handler.
 */
package com.obdafen.simplenicknames.events;

import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.nickname.MiniMessageFormatting;

import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

public class NeoForgeClientEventRegistration {
  public static void initialize() {
    NeoForge.EVENT_BUS.register(NeoForgeClientEventRegistration.class);
  }

  @SubscribeEvent
  public static void onClientLevelLoad(ClientPlayerNetworkEvent.LoggingIn event) {
    ClientLevel level = event.getPlayer().connection.getLevel();
    SimpleNicknamesMain.LOGGER.debug("Client level changed!");
    SimpleNicknamesMain.REGISTRY_ACCESS = level.registryAccess();

    MiniMessageFormatting.initialize();
  }
}
