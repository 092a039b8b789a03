/*
 * Thin wrappers around game and loader calls, so that other code goes through one place. They
 * cover player names, reads from NBT tags, the mod list and sending payloads. Sending loops over
 * the online players of SimpleNicknamesMain.SERVER and gives the payload only to connections that
 * registered its channel. So SERVER must already be set, which happens when the server-started
 * event fires.
 */
package com.obdafen.simplenicknames;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Suppresses unused warnings because not every wrapper here has a caller.
 */
@SuppressWarnings("unused")
public class Compat {
    // This class just contains convenience wrappers
    // around game / loader functions, and is used
    // in place of calling those functions directly.

    public static ResourceLocation getResourceLocation(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    public static String getProfileName(GameProfile gameProfile) {
        return gameProfile.getName();
    }

    public static String getPlayerName(Player player) {
        return getProfileName(player.getGameProfile());
    }

    @SuppressWarnings({"UnstableApiUsage"})
    public static Set<String> getKeySet(CompoundTag compoundTag) {
        return compoundTag.getAllKeys();
    }

    /**
     * Hands its argument back unchanged.
     */
    private static <T> T requireValue(T maybeValue) {
        return maybeValue;
    }

    public static String getStringValue(CompoundTag compoundTag, String key) {
        // CompoundTag.getString gives "" for a missing or non-string key, so callers get an empty
        // string rather than null.
        return requireValue(compoundTag.getString(key));
    }

    public static int getIntValue(CompoundTag compoundTag, String key) {
        // Missing keys read as 0 here and as false in getBooleanValue.
        return requireValue(compoundTag.getInt(key));
    }

    public static boolean getBooleanValue(CompoundTag compoundTag, String key) {
        return requireValue(compoundTag.getBoolean(key));
    }

    public static void sendToNotExcludedPlayers(CustomPacketPayload customPayload) {
        List<ServerPlayer> players = SimpleNicknamesMain.SERVER.getPlayerList().getPlayers();
        for (ServerPlayer player: players) {
            sendToNotExcludedPlayer(player, customPayload);
        }
    }

    /**
     * Players whose client did not register the payload's channel, such as those without the mod,
     * are skipped and get no error.
     */
    public static void sendToNotExcludedPlayer(ServerPlayer player, CustomPacketPayload customPayload) {
        // Only send to players whose connection knows this payload's channel.
        if (player.connection.hasChannel(customPayload.type())) {
            PacketDistributor.sendToPlayer(player, customPayload);
        }
    }

    public static boolean isModLoaded(String modid) {
        return ModList.get().isLoaded(modid);
    }
}
