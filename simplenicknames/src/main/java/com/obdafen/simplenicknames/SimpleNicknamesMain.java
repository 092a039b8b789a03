/*
 * Holds server-wide state in public static fields that other code reads directly: one
 * ServerNicknameManager, the running server, its registry access and the nickname generator.
 * initialize registers the event handlers and then the networking.
 */
package com.obdafen.simplenicknames;

import com.obdafen.simplenicknames.events.NeoForgeEventRegistration;
import com.obdafen.simplenicknames.networking.NetworkRegistration;
import com.obdafen.simplenicknames.nickname.ServerNicknameManager;
import com.obdafen.simplenicknames.nicknamegenerator.NicknameGenerator;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleNicknamesMain {
    public static final Logger LOGGER = LoggerFactory.getLogger("simplenicknames");

    public static final ServerNicknameManager NICKNAME_MANAGER = new ServerNicknameManager();

    // Set on server start (and REGISTRY_ACCESS again on client login).
    public static MinecraftServer SERVER;
    public static RegistryAccess REGISTRY_ACCESS;
    /**
     * Like SERVER, this stays null until something assigns it, and /randomnick calls it without a
     * null check.
     */
    public static NicknameGenerator NICKNAME_GENERATOR;

    public static void initialize() {
        NeoForgeEventRegistration.initialize();
        NetworkRegistration.initialize();
    }
}
