/*
 * Declares the mod's shared settings with the Konfig builder in a static initializer and exposes
 * each one through a static getter that reads the current value on every call, so callers see
 * reloaded or synced values without caching them. The builder uses common scope with
 * login-and-reload syncing, and every entry is also marked for sync. Because class loading runs
 * the static block, the handle exists before initializeClient or any getter runs. A few getters
 * return fixed numbers rather than config entries.
 */
package com.obdafen.simplenicknames.config;

import com.iamkaf.konfig.api.v1.ConfigBuilder;
import com.iamkaf.konfig.api.v1.ConfigHandle;
import com.iamkaf.konfig.api.v1.ConfigScope;
import com.iamkaf.konfig.api.v1.ConfigValue;
import com.iamkaf.konfig.api.v1.Konfig;
import com.iamkaf.konfig.api.v1.SyncMode;

import java.util.List;

public class SharedConfig {

  /**
   * Upper length bound passed to every string entry below: the four name formats, the missing-mod
   * message and the regex.
   */
  private static final int STRING_MAX_LENGTH = 4096;

  /**
   * Assigned at the end of the static block; initializeClient uses it to attach the reload
   * listener.
   */
  public static final ConfigHandle HANDLE;

  private static final ConfigValue<Boolean> ALLOW_NICK_TO_PLAYER_NAME;

  private static final ConfigValue<Boolean> ALLOW_DUPLICATE_NICKNAMES;

  private static final ConfigValue<Integer> NICKNAME_MAX_LENGTH;
  private static final ConfigValue<Integer> NICKNAME_MIN_LENGTH;

  private static final ConfigValue<String> NAME_FORMAT_CHAT;
  private static final ConfigValue<String> NAME_FORMAT_TAB_LIST;
  private static final ConfigValue<String> NAME_FORMAT_SCOREBOARD;
  private static final ConfigValue<String> NAME_FORMAT_NAMETAG;
  private static final ConfigValue<Boolean> FORMAT_UNNICKED_USERS;

  private static final ConfigValue<Boolean> FETCH_UNUSED_PLAYER_NAMES;
  private static final ConfigValue<Boolean> ADMINS_ONLY;

  private static final ConfigValue<Boolean> FORCE_CLIENT_MOD;

  private static final ConfigValue<String> MOD_MISSING_MESSAGE;
  private static final ConfigValue<String> MINIMESSAGE_FORMATTING_PRESET;
  private static final ConfigValue<String> NICKNAME_REGEX;

  /**
   * Referencing HANDLE forces the static block to finish first, so the handle is already built
   * when the listener is added.
   */
  public static void initializeClient() {
    HANDLE.addListener(new ClientConfigReloadListener());
  }

  static {
    // Set first, before any config object exists, so the night-config property is in effect when
    // the builder is created and the entries keep the order they are declared in below.
    System.setProperty("nightconfig.preserveInsertionOrder", "true");

    // Common scope with LOGIN_AND_RELOAD syncing means one set of values serves both sides; each
    // entry below also opts in with sync(true).
    ConfigBuilder builder =
        Konfig.builder("simplenicknames", "simplenicknames")
            .scope(ConfigScope.COMMON)
            .syncMode(SyncMode.LOGIN_AND_RELOAD)
            .comment("Simple Nicknames Config");
    // Stored as an allow flag but read through getForbidNickToPlayerName, which negates it, so the
    // default of false makes that getter return true.
    ALLOW_NICK_TO_PLAYER_NAME =
        builder
            .bool("allowNickToPlayerName", false)
            .comment(
                "If true, players will be allowed to set their nickname to a players username. This"
                    + " may cause confusion in-game.\n"
                    + "If false, nicked players will automatically be unnicked if a player with the"
                    + " username joins.")
            .sync(true)
            .build();

    ALLOW_DUPLICATE_NICKNAMES =
        builder
            .bool("allowDuplicateNicknames", false)
            .comment("If true, multiple players will be allowed to have the same nickname.")
            .sync(true)
            .build();

    // Default 16, bounded to 1 through 64; nicknameMinLength below uses the same bounds with a
    // default of 1.
    NICKNAME_MAX_LENGTH =
        builder
            .intRange("nicknameMaxLength", 16, 1, 64)
            .comment(
                "The maximum length a nickname can be. Values above 16 may cause visual issues"
                    + " in-game.")
            .sync(true)
            .build();

    NICKNAME_MIN_LENGTH =
        builder
            .intRange("nicknameMinLength", 1, 1, 64)
            .comment("The minimum length a nickname must be.")
            .sync(true)
            .build();

    // The comment on this entry covers all four name formats; the tab list, scoreboard and nametag
    // entries follow without comments of their own.
    NAME_FORMAT_CHAT =
        builder
            .string("nameFormatChat", "$NICKNAME", 0, STRING_MAX_LENGTH)
            .comment(
                "How names should be formatted in the different spots they may appear.\n"
                    + "$NICKNAME and $USERNAME are replaced by the players nickname and username"
                    + " respectively.\n"
                    + "Using both may cause visual issues in-game.")
            .sync(true)
            .build();

    // Only the tab list default adds $USERNAME, so by default a player appears there as their
    // nickname followed by their username in brackets.
    NAME_FORMAT_TAB_LIST =
        builder
            .string("nameFormatTabList", "$NICKNAME ($USERNAME)", 0, STRING_MAX_LENGTH)
            .sync(true)
            .build();

    NAME_FORMAT_SCOREBOARD =
        builder.string("nameFormatScoreboard", "$NICKNAME", 0, STRING_MAX_LENGTH).sync(true).build();

    NAME_FORMAT_NAMETAG =
        builder.string("nameFormatNametag", "$NICKNAME", 0, STRING_MAX_LENGTH).sync(true).build();

    FORMAT_UNNICKED_USERS =
        builder
            .bool("formatUnnickedUsers", false)
            .comment("If true, the name formats above will also be applied to users without a nickname.")
            .sync(true)
            .build();

    // onServerStarted reads this to choose between UnusedPlayerNameGenerator and
    // NatoNicknameGenerator.
    FETCH_UNUSED_PLAYER_NAMES =
        builder
            .bool("fetchUnusedPlayerNames", false)
            .comment(
                "If true, the randomly generated nicknames will be unused player names fetched from"
                    + " the laby.net API instead of NATO alphabet names.\n"
                    + "This is experimental and may cause issues if the API is down or unreachable.\n"
                    + "As these are former real player names, some generated names may be"
                    + " inappropriate.\n"
                    + "Please use this only if necessary to avoid excessive API usage.")
            .sync(true)
            .build();

    ADMINS_ONLY =
        builder
            .bool("adminsOnly", false)
            .comment("If true, only admins will be able to change nicknames.")
            .sync(true)
            .build();

    // When true, onPlayerJoin disconnects players whose connection lacks the nickname payload
    // channel, so the missing-mod message below is never sent.
    FORCE_CLIENT_MOD =
        builder
            .bool("forceClientMod", true)
            .comment(
                "If true, forces clients to have Simple Nicknames installed. Without the mod,"
                    + " clients will only see nicknames in chat.")
            .sync(true)
            .build();

    // The default text uses section-sign formatting codes; onPlayerJoin sends it as a literal
    // component and skips sending when the string is empty.
    MOD_MISSING_MESSAGE =
        builder
            .string(
                "modMissingMessage",
                "This server uses the \"§lSimple Nicknames§r\" mod, but you don't have it"
                    + " installed. Consider installing it to see nicknames in all places!",
                0,
                STRING_MAX_LENGTH)
            .comment(
                "If forceClientMod is set to false, players will receive this message when they"
                    + " join without Simple Nicknames.\n"
                    + "Leave empty to disable.")
            .sync(true)
            .build();

    // The dropdown limits the value to the four listed names, with NONE as the default; the getter
    // hands it back as a plain string, not an enum.
    MINIMESSAGE_FORMATTING_PRESET =
        builder
            .dropdown(
                "miniMessageFormattingPreset",
                "NONE",
                List.of("FORMATTED_TEXT", "NON_INTERACTABLE", "DEFAULT", "NONE"))
            .comment(
                "The MiniMessage formatting preset, see:"
                    + " https://docs.papermc.io/adventure/minimessage/api/#presets\n"
                    + "Allowed options are: \"FORMATTED_TEXT\" (1.21.1+), \"NON_INTERACTABLE\""
                    + " (1.21.1+), \"DEFAULT\" or \"NONE\" to disable MiniMessage"
                    + " formatting.\n"
                    + "Using \"DEFAULT\" is not recommended as players could attach malicious links"
                    + " to their name.\n"
                    + "Enabling MiniMessage formatting could allow players to impersonate others.\n"
                    + "\"FORMATTED_TEXT\" and \"NON_INTERACTABLE\" are not available for 1.20.X.")
            .sync(true)
            .build();

    NICKNAME_REGEX =
        builder
            .string("nicknameRegex", "", 0, STRING_MAX_LENGTH)
            .comment(
                "A regex that nicknames must match to be valid. Leave empty to disable.\n"
                    + "For example, to only allow letters, numbers and underscores use"
                    + " \"[a-zA-Z0-9_]*\".")
            .sync(true)
            .build();

    // Built only after every entry has been declared, so the handle covers all of them; as a
    // static final field it must be assigned exactly once in this block.
    HANDLE = builder.build();
  }

  public static String getNicknameRegex() {
    return NICKNAME_REGEX.get();
  }

  public static boolean getFormatUnnickedUsers() {
    return FORMAT_UNNICKED_USERS.get();
  }

  /**
   * This value, the generation-attempt limit, the API page limit and the broadcast cooldown are
   * constants, not config entries, so no file edit or reload changes them.
   */
  public static int getNatoAlphabetNamesSuffixLength() {
    return 3;
  }

  public static boolean getFetchUnusedPlayerNames() {
    return FETCH_UNUSED_PLAYER_NAMES.get();
  }

  public static int getMaxNicknameGenerationAttempts() {
    return 100;
  }

  public static int getMaxApiPage() {
    return 5000;
  }

  public static String getNameFormatTabList() {
    return NAME_FORMAT_TAB_LIST.get();
  }

  public static int getNicknameMaxLength() {
    return NICKNAME_MAX_LENGTH.get();
  }

  public static int getNicknameMinLength() {
    return NICKNAME_MIN_LENGTH.get();
  }

  public static String getNameFormatChat() {
    return NAME_FORMAT_CHAT.get();
  }

  public static String getNameFormatScoreboard() {
    return NAME_FORMAT_SCOREBOARD.get();
  }

  public static String getNameFormatNametag() {
    return NAME_FORMAT_NAMETAG.get();
  }

  /**
   * Negates the stored allow flag, so callers test the forbidding case directly.
   */
  public static boolean getForbidNickToPlayerName() {
    return !ALLOW_NICK_TO_PLAYER_NAME.get();
  }

  public static boolean getAllowDuplicateNicknames() {
    return ALLOW_DUPLICATE_NICKNAMES.get();
  }

  public static boolean getAdminsOnly() {
    return ADMINS_ONLY.get();
  }

  public static int getBroadcastCooldown() {
    return 20;
  }

  public static boolean getForceClientMod() {
    return FORCE_CLIENT_MOD.get();
  }

  public static String getModMissingMessage() {
    return MOD_MISSING_MESSAGE.get();
  }

  public static String getMiniMessageFormattingPreset() {
    return MINIMESSAGE_FORMATTING_PRESET.get();
  }
}
