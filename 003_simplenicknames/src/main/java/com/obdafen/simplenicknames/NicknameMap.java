/*
 * Holds the username-to-nickname table and serves it both as world saved data and as a network
 * payload. The saved-data codec stores the table under a "map" field, while the stream codec sends
 * it as a compound tag with one string entry per username. put and remove mark the data dirty so
 * the next world save writes it, and getNicknameMapFromLevel returns the level's instance,
 * creating it if needed.
 */
package com.obdafen.simplenicknames;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.SavedDataStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NicknameMap extends SavedData implements CustomPacketPayload {

    public static final String ID = "nickname_map";
    public static final Type<@NotNull NicknameMap> PAYLOAD_TYPE = new Type<>(Identifier.fromNamespaceAndPath("simplenicknames", ID));

    /**
     * Decoding copies the stored map into a HashMap, and encoding snapshots it with
     * ImmutableMap.copyOf, so a loaded instance stays editable through put and remove;
     * NicknameMap::new supplies an empty instance when the level holds none.
     */
    public static final SavedDataType<@NotNull NicknameMap> SAVED_DATA_TYPE = new SavedDataType<>(
            Compat.getIdentifier("simplenicknames", ID),
            NicknameMap::new,
            RecordCodecBuilder.create(
                    instance -> instance.group(
                            Codec.unboundedMap(Codec.STRING, Codec.STRING)
                                    .xmap(
                                            immutableMap -> new HashMap<>(immutableMap),
                                            ImmutableMap::copyOf
                                    ).fieldOf("map").forGetter(NicknameMap::getMap)
                    ).apply(instance, map -> new NicknameMap(new HashMap<>(map)))
            ),
            null // DataFixTypes
    );

    private Map<String, String> getMap() { // needed for the codec
        return this.nicknameMap;
    }

    /**
     * Both directions go through a CompoundTag: toNbt writes each pair as a string entry keyed by
     * username, and fromNbtTag rebuilds the map from those keys.
     */
    public static final StreamCodec<ByteBuf, NicknameMap> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG,
            NicknameMap::toNbt,
            NicknameMap::fromNbtTag
    );

    /**
     * Keys are usernames and values are nicknames; several usernames can share one nickname, so
     * nickname lookups scan the values.
     */
    private final Map<String, String> nicknameMap;

    public NicknameMap() {
        this(new HashMap<>());
    }

    public NicknameMap(Map<String, String> map) {
        this.nicknameMap = map;
    }

    /** Username to nickname. Returns null if not found. **/
    @Nullable
    public String get(@NotNull String username) {
        return nicknameMap.get(username);
    }

    public boolean containsNickname(String nickname) {
        return nicknameMap.containsValue(nickname);
    }

    public boolean containsUsername(String username) {
        return nicknameMap.containsKey(username);
    }

    public int size() {
        return nicknameMap.size();
    }

    /** Adds or replaces a username-nickname pair. **/
    public void put(@NotNull String username, @NotNull String nickname) {
        this.nicknameMap.put(username, nickname);
        // Marking dirty makes the saved-data storage write this instance on its next save; maps
        // built by fromNbtTag are dirty too, since they are filled through put.
        this.setDirty();
    }

    /** Removes a pair with a given key from the nicknameMap. */
    public void remove(@NotNull String username) {
        this.nicknameMap.remove(username);
        this.setDirty();
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        return toNbt(tag);
    }

    public CompoundTag toNbt(CompoundTag tag) {
        for (Map.Entry<String, String> entry : nicknameMap.entrySet()) {
            String username = entry.getKey();
            String nickname = entry.getValue();
            tag.putString(username, nickname);
        }
        return tag;
    }

    public static NicknameMap fromNbtTag(CompoundTag tag) {
        NicknameMap map = new NicknameMap();
        for (String username : Compat.getKeySet(tag)) {
            String nickname = Compat.getStringValue(tag, username);
            // Empty values are dropped with a warning, so a tag {Steve: "", Alex: "Al"} yields a
            // map holding only Alex.
            if (nickname.isEmpty()) {
                SimpleNicknamesMain.LOGGER.warn("Nickname for user {} is empty. Skipping.", username);
                continue;
            }
            map.put(username, nickname);
        }
        return map;
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return PAYLOAD_TYPE;
    }

    @Override
    public String toString() {
        return nicknameMap.toString();
    }

    /**
     * Returns string array where each value is a username associated with nickname given
     */
    public String[] getUsernamesWithNickname(String nickname) {
        // A linear scan: with {Steve: Bob, Alex: Bob, Sam: Tom}, asking for Bob returns Steve and
        // Alex in the map's iteration order, and an unknown nickname gives an empty array.
        List<String> users = new ArrayList<>();
        for (Map.Entry<String, String> entry : nicknameMap.entrySet()) {
            String username = entry.getKey();
            String nick = entry.getValue();
            if (nick.equals(nickname)) {
                users.add(username);
            }
        }
        return users.toArray(new String[0]);
    }

    public static NicknameMap getNicknameMapFromLevel(ServerLevel level) {
        SavedDataStorage dataStorage = level.getDataStorage();
        // Returns the stored instance when present, otherwise creates and registers an empty one,
        // so repeated calls share one object.
        return dataStorage.computeIfAbsent(SAVED_DATA_TYPE);
    }

    public String[] getAllUsernames() {
        return nicknameMap.keySet().toArray(new String[0]);
    }

    public String[] getAllNicknames() {
        return nicknameMap.values().toArray(new String[0]);
    }
}
