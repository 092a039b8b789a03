package com.obdafen.simplenicknames.events;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.MiniMessageFormatting;
import com.obdafen.simplenicknames.nickname.NicknameBroadcaster;
import com.obdafen.simplenicknames.nickname.NicknameMap;
import com.obdafen.simplenicknames.nicknamegenerator.NatoNicknameGenerator;
import com.obdafen.simplenicknames.nicknamegenerator.UnusedPlayerNameGenerator;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class NeoForgeEventRegistration {
    public static void initialize() {
        // Register the event handlers so we can make our magic happen.
        NeoForge.EVENT_BUS.register(NeoForgeEventRegistration.class);
    }

    /**
     * Order matters: SERVER and REGISTRY_ACCESS are set first because
     * Compat.sendToNotExcludedPlayers and MiniMessageFormatting.toVanillaComponent read them. The
     * generator is built last, after the manager already holds the loaded map.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // When the server notifies us after starting up, we'll want to set our server object and
        // our NicknameMap, since the level is loaded by then.

        // Reference the server instance, so we can use it later.
        SimpleNicknamesMain.SERVER = event.getServer();

        // Grab the registry access.
        SimpleNicknamesMain.REGISTRY_ACCESS = event.getServer().registryAccess();

        // Initialize the MiniMessageFormatting
        MiniMessageFormatting.initialize();

        // The map lives in the overworld's data storage, so every dimension shares one nickname
        // map.
        ServerLevel level = SimpleNicknamesMain.SERVER.overworld();
        NicknameMap storedMap = NicknameMap.getNicknameMapFromLevel(level);
        SimpleNicknamesMain.LOGGER.info("Loaded nickname map: {}", storedMap);
        SimpleNicknamesMain.NICKNAME_MANAGER.setNicknameMap(storedMap);

        // Initialize the nickname generator
        if (SharedConfig.getFetchUnusedPlayerNames()) {
            SimpleNicknamesMain.LOGGER.debug("Fetching unused player names enabled, initializing generator.");
            // The generator is chosen only here, so a config change takes effect on the next
            // server start.
            SimpleNicknamesMain.NICKNAME_GENERATOR = new UnusedPlayerNameGenerator(SimpleNicknamesMain.NICKNAME_MANAGER);
        } else {
            SimpleNicknamesMain.LOGGER.debug("Fetching unused player names disabled, using NATO alphabet generator.");
            SimpleNicknamesMain.NICKNAME_GENERATOR = new NatoNicknameGenerator(SimpleNicknamesMain.NICKNAME_MANAGER);
        }
    }

    /**
     * Players without the client mod still reach handlePlayerJoin unless the force option
     * disconnects them first.
     */
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Non-server players return early and are never registered with the manager.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Check if they've registered our mod's payload channel. Allows
        // us to see if the player has Simple Nicknames installed.
        if (!serverPlayer.connection.hasChannel(NicknameMap.PAYLOAD_TYPE)) {
            // Only do this if the server operator wants this.
            if (SharedConfig.getForceClientMod()) {
                SimpleNicknamesMain.LOGGER.warn("Player {} tried connecting without Simple Nicknames, disconnecting now.",
                        Compat.getPlayerName(serverPlayer));
                serverPlayer.connection.disconnect(Component.literal("The mod \"Simple Nicknames\" is required to join this server!"));
                // Returning here keeps a disconnected player out of handlePlayerJoin.
                return;
            }

            // Only do this if the message is not empty. If it is empty,
            // then don't send a message.
            String modMissingMessage = SharedConfig.getModMissingMessage();
            // An empty configured message turns the notice off entirely.
            if (!modMissingMessage.isEmpty()) {
                SimpleNicknamesMain.LOGGER.warn("Player {} connected without Simple Nicknames, sending message now.",
                        Compat.getPlayerName(serverPlayer));

                serverPlayer.sendSystemMessage(Component.literal(modMissingMessage));
            }
        }

        // Handle joining players.
        SimpleNicknamesMain.NICKNAME_MANAGER.handlePlayerJoin(serverPlayer);
    }

    @SubscribeEvent
    public static void onServerTickEnd(ServerTickEvent.Post event) {
        // Runs at the end of every server tick.
        NicknameBroadcaster.doTick();
    }
}
