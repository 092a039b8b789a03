/*
 * Holds the mod's settings in one static ClothConfig instance and exposes them through static
 * getters used elsewhere, such as the client mixins. initialize registers the ClothConfig class
 * with AutoConfig using the Jankson serializer and then loads it into that field.
 * reloadLocalConfig or setClothConfig can swap the instance later, and each config-backed getter
 * reads the current instance on every call. Until initialize runs, those getters return the
 * defaults of a freshly constructed ClothConfig.
 */
package com.obdafen.simplenicknames.config;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.SimpleNicknamesMain;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;

import net.minecraft.server.level.ServerPlayer;

public class FabricConfig {

    /**
     * Registration must come first, since reloadLocalConfig asks AutoConfig for the holder of the
     * class registered here.
     */
    public static void initialize() {
        // Register the config
        AutoConfig.register(ClothConfig.class, JanksonConfigSerializer::new);

        reloadLocalConfig();
    }

    public static void reloadLocalConfig() {
        // Load the config to the FabricConfig class
        setClothConfig(AutoConfig.getConfigHolder(ClothConfig.class).getConfig());

        SimpleNicknamesMain.LOGGER.debug("Config loaded, name format chat: {}", getNameFormatChat());
    }

    //--AutoConfig setup--
    private static ClothConfig clothConfig = new ClothConfig();
    /**
     * Replaces the shared instance outright; later getter calls see the new values at once, as
     * nothing is cached elsewhere in this class.
     */
    public static void setClothConfig(ClothConfig clothConfig) {
        FabricConfig.clothConfig = clothConfig;
    }

    /**
     * Hands the whole current ClothConfig object to Compat rather than individual values.
     */
    public static void sendClothConfigToPlayer(ServerPlayer player) {
        Compat.sendToNotExcludedPlayer(player, FabricConfig.clothConfig);
    }

    //--Actual config things--
    public static boolean getForbidNickToPlayerName() {
        // Inverts the stored flag, so allowNickToPlayerName set to false yields true here.
        return !clothConfig.allowNickToPlayerName;
    }

    public static boolean getAllowDuplicateNicknames() {
        return clothConfig.allowDuplicateNicknames;
    }

    public static int getNicknameMaxLength() {
        return clothConfig.nicknameMaxLength;
    }

    public static int getNicknameMinLength() {
        return clothConfig.nicknameMinLength;
    }

    public static String getNicknameRegex() {
        return clothConfig.nicknameRegex;
    }

    public static String getNameFormatChat() {
        return clothConfig.nameFormatChat;
    }

    public static String getNameFormatTabList() {
        return clothConfig.nameFormatTabList;
    }

    public static String getNameFormatScoreboard() {
        return clothConfig.nameFormatScoreboard;
    }

    public static String getNameFormatNametag() {
        return clothConfig.nameFormatNametag;
    }

    public static boolean getFormatUnnickedUsers() {
        return clothConfig.formatUnnickedUsers;
    }

    public static int getNatoAlphabetNamesSuffixLength() {
        return clothConfig.natoAlphabetNamesSuffixLength;
    }

    public static boolean getFetchUnusedPlayerNames() {
        return clothConfig.fetchUnusedPlayerNames;
    }

    /**
     * A fixed limit not read from ClothConfig, so editing the config file cannot change it.
     */
    public static int getMaxNicknameGenerationAttempts() {
        return 100;
    }

    /**
     * Also fixed rather than read from ClothConfig.
     */
    public static int getMaxApiPage() {
        return 5000;
    }

    public static boolean getAdminsOnly() {
        return clothConfig.adminsOnly;
    }

    public static int getBroadcastCooldown() {
        return 20; // Currently hard coded, maybe make this configurable?
    }

    public static boolean getForceClientMod() {
        return clothConfig.forceClientMod;
    }

    public static String getModMissingMessage() {
        return clothConfig.modMissingMessage;
    }

    public static String getMiniMessageFormattingPreset() {
        return clothConfig.miniMessageFormattingPreset;
    }
}
