/*
 * Subscribes static handlers on the NeoForge bus that drive the server side. At server start it
 * publishes the server and registry access into SimpleNicknamesMain, sets up MiniMessage
 * formatting, loads the stored nickname map from the overworld into the nickname manager and picks
 * a nickname generator from the config. It also registers the nickname commands, rejects or warns
 * joining players who lack the mod's payload channel before handing them to the nickname manager,
 * and runs the broadcaster after every server tick. initialize must be called for any of these
 * handlers to fire.
 */
package com.obdafen.simplenicknames.events;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.commands.NicknameCommands;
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
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class NeoForgeEventRegistration {
  public static void initialize() {
    NeoForge.EVENT_BUS.register(NeoForgeEventRegistration.class);
  }

  @SubscribeEvent
  public static void onServerStarted(ServerStartedEvent event) {
    // SERVER is set before the overworld is read below, and REGISTRY_ACCESS before initialize
    // runs, replacing any value the client handler stored in the same static field.
    SimpleNicknamesMain.SERVER = event.getServer();
    SimpleNicknamesMain.REGISTRY_ACCESS = event.getServer().registryAccess();

    MiniMessageFormatting.initialize();

    ServerLevel level = SimpleNicknamesMain.SERVER.overworld();
    // The map is always loaded from the overworld, whichever dimension players are in.
    NicknameMap storedMap = NicknameMap.getNicknameMapFromLevel(level);
    SimpleNicknamesMain.LOGGER.info("Loaded nickname map: {}", storedMap);
    SimpleNicknamesMain.NICKNAME_MANAGER.setNicknameMap(storedMap);

    // The generator is chosen only here, once per server start, and both kinds receive the same
    // manager; toggling the config while the server runs does not replace it.
    if (SharedConfig.getFetchUnusedPlayerNames()) {
      SimpleNicknamesMain.LOGGER.info("Fetching unused player names enabled, initializing generator.");
      SimpleNicknamesMain.NICKNAME_GENERATOR = new UnusedPlayerNameGenerator(SimpleNicknamesMain.NICKNAME_MANAGER);
    } else {
      SimpleNicknamesMain.LOGGER.info("Fetching unused player names disabled, using NATO alphabet generator.");
      SimpleNicknamesMain.NICKNAME_GENERATOR = new NatoNicknameGenerator(SimpleNicknamesMain.NICKNAME_MANAGER);
    }
  }

  @SubscribeEvent
  public static void onRegisterCommands(RegisterCommandsEvent event) {
    NicknameCommands.register(event.getDispatcher());
  }

  @SubscribeEvent
  public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;

    // A missing payload channel is taken to mean the client lacks the mod; players who have the
    // channel go straight to handlePlayerJoin.
    if (!serverPlayer.connection.hasChannel(NicknameMap.PAYLOAD_TYPE)) {
      if (SharedConfig.getForceClientMod()) {
        SimpleNicknamesMain.LOGGER.warn(
            "Player {} tried connecting without Simple Nicknames, disconnecting now.",
            Compat.getPlayerName(serverPlayer));
        serverPlayer.connection.disconnect(
            Component.literal("The mod \"Simple Nicknames\" is required to join this server!"));
        // Returning here keeps disconnected players out of handlePlayerJoin.
        return;
      }

      String missingModMessage = SharedConfig.getModMissingMessage();
      if (!missingModMessage.isEmpty()) {
        SimpleNicknamesMain.LOGGER.warn(
            "Player {} connected without Simple Nicknames, sending message now.",
            Compat.getPlayerName(serverPlayer));
        serverPlayer.sendSystemMessage(Component.literal(missingModMessage));
      }
    }

    // Reached by players with the mod, and by players without it when forceClientMod is false.
    SimpleNicknamesMain.NICKNAME_MANAGER.handlePlayerJoin(serverPlayer);
  }

  @SubscribeEvent
  public static void onServerTickEnd(ServerTickEvent.Post event) {
    // Post fires after each server tick completes, so doTick runs once per tick.
    NicknameBroadcaster.doTick();
  }
}
