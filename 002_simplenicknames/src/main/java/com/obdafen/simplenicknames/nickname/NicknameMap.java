/*
 * Keeps the map from player username to nickname and uses the same object in two roles. As world
 * saved data, it is written through save and toNbt, and read back through the factory and
 * fromNbtTag. As a network payload, its stream codec sends the map as a single compound tag. The
 * put and remove methods mark the data dirty, so the level storage knows it has to write the map
 * again. The server gets its instance from the overworld's data storage through
 * getNicknameMapFromLevel.
 */
package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.SimpleNicknamesMain;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NicknameMap extends SavedData implements CustomPacketPayload {
    public final static String ID = "nickname_map";

    /**
     * The channel id is "simplenicknames:nickname_map". A connection's hasChannel check against
     * this type is how the server tells whether a client has the mod.
     */
    public final static CustomPacketPayload.Type<@NotNull NicknameMap> PAYLOAD_TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("simplenicknames", ID));

    /**
     * Encoding and decoding both go through one compound tag, built by toNbt() and read by
     * fromNbtTag. Because of this, empty nicknames are also dropped when a payload is received.
     */
    public final static StreamCodec<ByteBuf, NicknameMap> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, NicknameMap::toNbt,
            NicknameMap::fromNbtTag);

    private final Map<String, String> nicknameMap;

    public NicknameMap() {
        this(new HashMap<>());
    }

    /**
     * The given map is stored as it is, without a copy. Changes made to it directly skip setDirty
     * and may not be saved.
     */
    public NicknameMap(Map<String, String> nicknameMap) {
        this.nicknameMap = nicknameMap;
    }

    @Override
    public @NotNull CompoundTag save(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        return toNbt(tag);
    }


    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return PAYLOAD_TYPE;
    }

    /**
     * Returns null when the username has no entry.
     */
    public @Nullable String get(@NotNull String username) {
        return nicknameMap.get(username);
    }

    public boolean containsUsername(String username) {
        return nicknameMap.containsKey(username);
    }

    public boolean containsNickname(String nickname) {
        return nicknameMap.containsValue(nickname);
    }

    /**
     * Scans every entry, since several usernames can share one nickname. The result follows
     * HashMap order and is an empty array when nothing matches.
     */
    public String[] getUsernamesWithNickname(String nicknameToFind) {
        List<String> foundUsernames = new ArrayList<>();
        for (Map.Entry<String, String> entry : nicknameMap.entrySet()) {
            String username = entry.getKey();
            String nickname = entry.getValue();
            if (nickname.equals(nicknameToFind)) {
                foundUsernames.add(username);
            }
        }

        return foundUsernames.toArray(new String[0]);
    }

    public String[] getAllUsernames() {
        return nicknameMap.keySet().toArray(new String[0]);
    }

    public String[] getAllNicknames() {
        return nicknameMap.values().toArray(new String[0]);
    }

    public int size() {
        return nicknameMap.size();
    }


    /**
     * Replaces any existing nickname for the username, and then flags the data for saving.
     */
    public void put(@NotNull String username, @NotNull String nickname) {
        nicknameMap.put(username, nickname);
        setDirty();
    }

    /**
     * Marks the data dirty even when the username was not present.
     */
    public void remove(@NotNull String username) {
        nicknameMap.remove(username);
        setDirty();
    }

    // this one converts the dataclass to NBT.
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();

        return toNbt(tag);
    }

    /**
     * Writes each username as a key holding its nickname into the supplied tag. Any key that is
     * already in the tag is overwritten.
     */
    public CompoundTag toNbt(CompoundTag tag) {
        for (Map.Entry<String, String> entry : nicknameMap.entrySet()) {
            String username = entry.getKey();
            String nickname = entry.getValue();

            tag.putString(username, nickname);
        }

        return tag;
    }

    // this one turns an NBT back into a dataclass
    public static NicknameMap fromNbtTag(CompoundTag tag) {
        NicknameMap map = new NicknameMap();
        for (String username: Compat.getKeySet(tag)) {
            String nickname = Compat.getStringValue(tag, username);

            // A blank value is skipped. For example, {"Steve":"Bob","Alex":""} loads only Steve,
            // and a warning is logged for Alex.
            if (!nickname.isEmpty()) {
                map.put(username, nickname);
            } else {
                SimpleNicknamesMain.LOGGER.warn("Nickname for user {} is empty. Skipping.", username);
            }
        }

        return map;
    }

    /**
     * New data is created empty through the no-argument constructor, and saved data is loaded
     * through fromNbtTag. The last argument passes a null data-fix type.
     */
    public static Factory<NicknameMap> factory = new Factory<>(NicknameMap::new, (tag, provider) -> fromNbtTag(tag), null);

    public static NicknameMap getNicknameMapFromLevel(ServerLevel level) {
        DimensionDataStorage dataStorage = level.getDataStorage();
        // Returns the cached instance if there is one. Otherwise it loads the map saved under ID,
        // or creates an empty map when nothing is saved.
        return dataStorage.computeIfAbsent(factory, NicknameMap.ID);
    }

    @Override
    public String toString() {
        return nicknameMap.toString();
    }
}
