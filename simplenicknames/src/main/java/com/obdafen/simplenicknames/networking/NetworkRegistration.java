/*
 * Registers the nickname map payload on the NeoForge mod event bus. The registration takes effect
 * when NeoForge fires the payload handler registration event.
 */
package com.obdafen.simplenicknames.networking;

import com.obdafen.simplenicknames.loaders.neoforge.NeoforgeEntrypoint;
import com.obdafen.simplenicknames.nickname.NicknameMap;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NetworkRegistration {

    public static void initialize() {

        // Needs the NeoForge entry point to have been constructed first; before that the getter
        // returns null and addListener would throw.
        IEventBus modEventBus = NeoforgeEntrypoint.getModEventBus();

        modEventBus.addListener((RegisterPayloadHandlersEvent event) -> {
            PayloadRegistrar registrar = event.registrar("1");
            // optional() lets connections go ahead when the other side lacks this channel. The map
            // travels only from server to client and uses the stream codec.
            registrar.optional().playToClient(NicknameMap.PAYLOAD_TYPE, NicknameMap.STREAM_CODEC, new ClientNetworking.NicknameMapPayloadHandler());
        });
    }
}
