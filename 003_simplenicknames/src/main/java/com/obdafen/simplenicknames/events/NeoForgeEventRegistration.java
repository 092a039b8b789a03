/*
 * Hooks the mod into the NeoForge game event bus through static handlers. On server start it
 * stores the server, loads the saved nickname map from the overworld into the shared nickname
 * manager, and picks a nickname generator from the config. On login it checks whether the client
 * opened the mod's payload channel, then disconnects or warns the player as configured before
 * passing them to the manager. After each server tick it drives the broadcaster. None of these
 * handlers fire until initialize has run.
 */
package com.obdafen.simplenicknames.events;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.config.NeoForgeConfig;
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
        // Registering the class object rather than an instance subscribes only the static
        // @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(NeoForgeEventRegistration.class);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Set first because the following steps read the server back through this shared field.
        SimpleNicknamesMain.SERVER = event.getServer();

        // Load nicknames from level data storage
        ServerLevel level = SimpleNicknamesMain.SERVER.overworld();
        // Nickname data is read from the overworld's storage alone, so a single map serves the
        // whole server.
        NicknameMap storedMap = NicknameMap.getNicknameMapFromLevel(level);

        SimpleNicknamesMain.LOGGER.info("Loaded nickname map: {}", storedMap);
        // The map is installed before the generator is built, and both generators below are handed
        // this same manager.
        SimpleNicknamesMain.NICKNAME_MANAGER.setNicknameMap(storedMap);

        // Initialize the nickname generator
        final boolean fetchUnusedPlayerNames = NeoForgeConfig.getFetchUnusedPlayerNames();
        if (fetchUnusedPlayerNames) {
            SimpleNicknamesMain.LOGGER.info("Fetching unused player names enabled, initializing generator.");
            SimpleNicknamesMain.NICKNAME_GENERATOR = new UnusedPlayerNameGenerator(SimpleNicknamesMain.NICKNAME_MANAGER);
        }
        else {
            SimpleNicknamesMain.LOGGER.info("Fetching unused player names disabled, using NATO alphabet generator.");
            SimpleNicknamesMain.NICKNAME_GENERATOR = new NatoNicknameGenerator(SimpleNicknamesMain.NICKNAME_MANAGER);
        }
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
        {
            // A client without the mod has not registered the nickname payload channel, so a
            // missing channel is treated as a missing mod.
            if (!player.connection.hasChannel(NicknameMap.PAYLOAD_TYPE))
            {
                // Player does not have the mod installed, kick them if configured to
                if (NeoForgeConfig.getForceClientMod())
                {
                    SimpleNicknamesMain.LOGGER.warn("Player {} tried connecting without Simple Nicknames, disconnecting now.", 
                        Compat.getPlayerName(player));

                    player.connection.disconnect(Component.literal("The mod \"Simple Nicknames\" is required to join this server!"));
                    // Returning here keeps a kicked player from being passed to handlePlayerJoin.
                    return;
                }

                // Otherwise send them the configured message, unless it is empty
                var message = NeoForgeConfig.getModMissingMessage();
                // An empty configured message turns the notice off, and the player still joins
                // normally.
                if (!message.isEmpty())
                {
                    SimpleNicknamesMain.LOGGER.warn("Player {} connected without Simple Nicknames, sending message now.",
                        Compat.getPlayerName(player));
                    player.sendSystemMessage(Component.literal(message));
                }
            }

            // Reached by players who have the mod and by those without it when kicking is off.
            SimpleNicknamesMain.NICKNAME_MANAGER.handlePlayerJoin(player);
        }
    }

    @SubscribeEvent
    public static void onServerTickEnd(ServerTickEvent.Post event)
    {
        // The Post event fires once at the end of every server tick, so the broadcaster advances
        // once per tick.
        NicknameBroadcaster.doTick();
    }
}
