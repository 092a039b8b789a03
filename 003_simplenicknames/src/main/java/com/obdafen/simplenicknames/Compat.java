/*
 * Static helpers that wrap platform and library calls: building identifiers, checking loaded mods,
 * permission predicates for commands, sending custom payloads to players, reading profile names
 * and reading typed NBT values. Permission checks ask the Fabric permissions API first and use the
 * vanilla permission level as the default answer. The send helpers read the player list from
 * SimpleNicknamesMain.SERVER and skip any UUID in NicknameBroadcaster.excludedPlayers, so both
 * must be set up before a payload is sent.
 */
package com.obdafen.simplenicknames;

import com.obdafen.simplenicknames.commands.CommandPermission;
import com.obdafen.simplenicknames.nickname.NicknameBroadcaster;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionCheck;
import net.minecraft.world.entity.player.Player;

public class Compat {

	public static Identifier getIdentifier(String modNamespace, String id) {
		return Identifier.fromNamespaceAndPath(modNamespace, id);
	}

	public static boolean isModLoaded(String modid) {
		return FabricLoader.getInstance().isModLoaded(modid);
	}

	/**
	 * NICK_SELF is also granted to any source that holds NICK_ANY. A source with only the NICK_ANY
	 * node passes the NICK_SELF check, but a source with only NICK_SELF does not pass NICK_ANY.
	 */
	public static Predicate<CommandSourceStack> permissionCheck(CommandPermission permission) {
		return source ->
			hasPermission(source, permission) || (
				permission == CommandPermission.NICK_SELF &&
					hasPermission(source, CommandPermission.NICK_ANY)
			);
	}

	/**
	 * The vanilla fallback is computed on every call, before Permissions.check runs. It becomes
	 * the answer when the permissions API has no explicit value for the node path.
	 */
	private static boolean hasPermission(CommandSourceStack source, CommandPermission permission) {
		return Permissions.check(
			source,
			permission.getFullPath(),
			vanillaPermissionCheck(source, permission.getFallbackLevel())
		);
	}

	/**
	 * A null player gives false instead of throwing.
	 */
	public static boolean vanillaPermissionCheck(ServerPlayer player, PermissionCheck permissionCheck) {
		return player != null && vanillaPermissionCheck(player.createCommandSourceStack(), permissionCheck);
	}

	public static boolean vanillaPermissionCheck(CommandSourceStack source, PermissionCheck permissionCheck) {
		return Commands.hasPermission(permissionCheck).test(source);
	}


	/**
	 * Goes through every player online at call time, and each one is filtered separately by the
	 * exclusion set.
	 */
	public static void sendToNotExcludedPlayers(CustomPacketPayload payload) {
		List<ServerPlayer> playerList = SimpleNicknamesMain.SERVER.getPlayerList().getPlayers();
		for (ServerPlayer player : playerList) {
			sendToNotExcludedPlayer(player, payload);
		}
	}

	public static void sendToNotExcludedPlayer(ServerPlayer player, CustomPacketPayload payload) {
		if (!NicknameBroadcaster.excludedPlayers.contains(player.getUUID())) {
			ServerPlayNetworking.send(player, payload);
		}
	}

	public static String getProfileName(GameProfile profile) {
		return profile.name();
	}

	public static String getPlayerName(Player player) {
		return Compat.getProfileName(player.getGameProfile());
	}

	/**
	 * The tag returns an Optional here, and requireValue turns an empty one into a
	 * NoSuchElementException, so a caller must only read keys it knows are present with the right
	 * type.
	 */
	public static String getStringValue(CompoundTag tag, String key) {
		return Compat.requireValue(tag.getString(key));
	}

	public static int getIntValue(CompoundTag tag, String key) {
		return Compat.requireValue(tag.getInt(key));
	}

	public static boolean getBooleanValue(CompoundTag tag, String key) {
		return Compat.requireValue(tag.getBoolean(key));
	}

	/**
	 * Returns the value if it exists and throws an exception otherwise.
	 */
	private static <T> T requireValue(Optional<T> t) {
		return t.orElseThrow();
	}

	public static Set<String> getKeySet(CompoundTag nbt) {
		return nbt.keySet();
	}
}
