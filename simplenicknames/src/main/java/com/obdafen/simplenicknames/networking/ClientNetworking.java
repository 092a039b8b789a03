/*
 * Client-side handling of the nickname map the server sends. The received map is stored in the
 * client's nickname manager, where name formatting reads it.
 */
package com.obdafen.simplenicknames.networking;

import com.obdafen.simplenicknames.SimpleNicknamesClient;
import com.obdafen.simplenicknames.nickname.NicknameMap;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.jetbrains.annotations.NotNull;

public class ClientNetworking {

    public static void initialize() {
    }

    /**
     * The handler registered for the nickname map payload; it only forwards the payload to
     * handleNicknameMap.
     */
    public static class NicknameMapPayloadHandler implements IPayloadHandler<NicknameMap> {

        @Override
        public void handle(@NotNull NicknameMap payload, @NotNull IPayloadContext context) {
            handleNicknameMap(payload);
        }
    }

    public static void handleNicknameMap(NicknameMap nicknameMap) {
        // The received map replaces the client's whole map and is not merged into it, so names
        // missing from it lose their nicknames.
        SimpleNicknamesClient.getNicknameManager().setNicknameMap(nicknameMap);
        // The map is logged through its toString, which prints the username to nickname entries.
        SimpleNicknamesClient.LOGGER.debug("Received nickname map with entries: {}", nicknameMap);
    }
}
