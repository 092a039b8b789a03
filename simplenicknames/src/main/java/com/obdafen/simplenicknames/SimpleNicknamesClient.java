/*
 * Holds the client's single nickname manager and runs client startup. initializeClient first
 * points the shared formatter at that manager, then sets up the client config, the client event
 * handlers and the networking, in that order. The manager is created once with the class and is
 * handed out through getNicknameManager.
 */
package com.obdafen.simplenicknames;

import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.events.NeoForgeClientEventRegistration;
import com.obdafen.simplenicknames.networking.ClientNetworking;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;
import com.obdafen.simplenicknames.nickname.NicknameManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleNicknamesClient {
    public static final Logger LOGGER = LoggerFactory.getLogger("simplenicknames-client");

    private static final NicknameManager NICKNAME_MANAGER = new NicknameManager();

    public static NicknameManager getNicknameManager() {
        return NICKNAME_MANAGER;
    }

    public static void initializeClient() {
        // Names on this client are formatted from the map the server sends it.
        NicknameFormatter.FORMATTING_MANAGER = NICKNAME_MANAGER;
        SharedConfig.initializeClient();
        NeoForgeClientEventRegistration.initialize();
        ClientNetworking.initialize();
    }
}
