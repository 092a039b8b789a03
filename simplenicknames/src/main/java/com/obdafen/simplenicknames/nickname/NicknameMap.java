/*
 * Username to nickname map that serves both as world saved data and as the network payload the
 * server sends to clients. On disk it goes through a record codec under the "map" field. Over the
 * network it is written as a compound tag with one string entry per username. put and remove mark
 * it dirty so the saved data gets written again.
 */
package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.SimpleNicknamesMain;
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NicknameMap extends SavedData implements CustomPacketPayload {

    public static final String ID = "nickname_map";

    /**
     * The payload id uses the "simplenicknames" namespace and "nickname_map" path. Network
     * registration uses it to route the payload to the client handler.
     */
    public static final CustomPacketPayload.Type<@NotNull NicknameMap> PAYLOAD_TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("simplenicknames", ID));

    /**
     * Saved data type: empty maps come from the no-argument constructor, and stored maps are
     * decoded with the record codec below.
     */
    public static final SavedDataType<@NotNull NicknameMap> SAVED_DATA_TYPE = new SavedDataType<>(
            Compat.getResourceLocation("simplenicknames", ID),
            NicknameMap::new,
            RecordCodecBuilder.create(instance -> instance.group(
                    Codec.unboundedMap(Codec.STRING, Codec.STRING).<Map<String, String>>xmap(HashMap::new, ImmutableMap::copyOf).fieldOf("map").forGetter(NicknameMap::getMap)
            ).apply(instance, map -> new NicknameMap(new HashMap<>(map)))),
            null);

    private Map<String, String> getMap() {
        return nicknameMap;
    }

    /**
     * Encodes by turning the map into a compound tag and decodes with fromNbtTag, so empty
     * nicknames are dropped on receipt.
     */
    public static final StreamCodec<ByteBuf, NicknameMap> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.COMPOUND_TAG, NicknameMap::toNbt, NicknameMap::fromNbtTag);

    /**
     * Keys are usernames and values are nicknames. Each username has at most one nickname, but
     * many users can share one.
     */
    private final Map<String, String> nicknameMap;


    public NicknameMap() {
        this(new HashMap<>());
    }

    public NicknameMap(Map<String, String> map) {
        this.nicknameMap = map;
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return PAYLOAD_TYPE;
    }

    @Nullable
    public String get(@NotNull String username) {
        return nicknameMap.get(username);
    }

    public boolean containsUsername(String username) {
        return nicknameMap.containsKey(username);
    }

    public boolean containsNickname(String nickname) {
        // Checks values, so the cost grows with the number of entries.
        return nicknameMap.containsValue(nickname);
    }

    /**
     * Example: for {alice=Bob, carl=Bob, dan=Eve}, asking for "Bob" gives alice and carl in the
     * map's iteration order. A nickname nobody has gives an empty array.
     */
    public String[] getUsernamesWithNickname(String nickname) {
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

    public String[] getAllUsernames() {
        return nicknameMap.keySet().toArray(new String[0]);
    }

    public String[] getAllNicknames() {
        return nicknameMap.values().toArray(new String[0]);
    }

    public int size() {
        return nicknameMap.size();
    }

    public void put(@NotNull String username, @NotNull String nickname) {
        nicknameMap.put(username, nickname);
        // Marking dirty makes the saved data be written again; changes made straight to the inner
        // map would skip this.
        setDirty();
    }

    public void remove(@NotNull String username) {
        nicknameMap.remove(username);
        setDirty();
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        return toNbt(tag);
    }

    public CompoundTag toNbt(CompoundTag tag) {
        for (Map.Entry<String, String> entry : nicknameMap.entrySet()) {
            String username = entry.getKey();
            String nickname = entry.getValue();
            // Each username becomes its own tag key, which is unique because map keys are unique.
            tag.putString(username, nickname);
        }
        return tag;
    }

    public static NicknameMap fromNbtTag(CompoundTag tag) {
        NicknameMap map = new NicknameMap();
        // Every key is read as a string, so a non-string entry can come back as an empty value and
        // is skipped.
        for (String username : Compat.getKeySet(tag)) {
            String nickname = Compat.getStringValue(tag, username);
            if(nickname.isEmpty()) {
                SimpleNicknamesMain.LOGGER.warn("Nickname for user {} is empty. Skipping.", username);
                continue;
            }
            // put marks the freshly built map dirty too.
            map.put(username, nickname);
        }
        return map;
    }

    public static NicknameMap getNicknameMapFromLevel(ServerLevel level) {
        DimensionDataStorage dataStorage = level.getDataStorage();
        // Loads the stored map for this level, or creates and registers an empty one when none
        // exists yet.
        return dataStorage.computeIfAbsent(NicknameMap.SAVED_DATA_TYPE);
    }

    @Override
    public String toString() {
        // Prints the entries, for example {alice=Bob}. The client's debug log relies on this.
        return nicknameMap.toString();
    }
}
