/*
 * Server-side nickname store that checks requested nicknames against configured rules, writes
 * accepted ones into the inherited nicknameMap keyed by username, and removes them for one user,
 * by nickname or for everyone. Every write or removal ends in handleChanges, which logs the map
 * and schedules a broadcast of it through NicknameBroadcaster. trySetNickname runs
 * getNicknameValidationCode first and writes only when it returns NICKNAME_SUCCESS. Forced
 * removals also send a translatable message to the affected players who are online, and a join can
 * strip nicknames that equal the new player's name.
 */
package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.config.SharedConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

import static com.obdafen.simplenicknames.SimpleNicknamesMain.LOGGER;
import static com.obdafen.simplenicknames.SimpleNicknamesMain.SERVER;

public class ServerNicknameManager extends NicknameManager
{
    /**
     * Result codes from getNicknameValidationCode and trySetNickname; the checks run in this
     * numeric order and return at the first failure, so only one reason is ever reported.
     */
    public static final int NICKNAME_SUCCESS = 0;
    public static final int NICKNAME_TOO_LONG = 1;
    public static final int NICKNAME_TOO_SHORT = 2;
    public static final int NICKNAME_INVALID_CHARACTERS = 3;
    public static final int NICKNAME_TAKEN = 4;
    public static final int NICKNAME_RESERVED = 5;


    public void broadcastNicknameUpdate()
    {
        NicknameBroadcaster.scheduleNicknamesBroadcast(nicknameMap);
    }

    private boolean nicknameTooLong(String nickname)
    {
        return nickname.length() > SharedConfig.getNicknameMaxLength();
    }

    private boolean nicknameTooShort(String nickname)
    {
        return nickname.length() < SharedConfig.getNicknameMinLength();
    }

    /**
     * A null or empty regex accepts any text; String.matches needs the whole nickname to match,
     * not just a part of it.
     */
    private boolean nicknameValidCharacters(String nickname)
    {
        String nicknameRegex = SharedConfig.getNicknameRegex();
        if (nicknameRegex != null && !nicknameRegex.isEmpty()) return nickname.matches(nicknameRegex);

        return true;
    }

    private boolean nicknameTaken(String nickname)
    {
        if (nicknameMap.containsNickname(nickname)) return true;

        // Stored nicknames are raw, so their parsed forms are compared too.
        for (String takenNickname : nicknameMap.getAllNicknames())
        {
            // Every stored nickname is parsed again on each call, so one check costs time in
            // proportion to the number of entries.
            if (MiniMessageFormatting.parsed(takenNickname).getString().equals(nickname)) return true;
        }

        return false;
    }

    /**
     * Covers usernames that already have an entry plus players online now; an offline player with
     * no nickname entry is not matched.
     */
    private boolean nicknameInPlayerNames(String nickname)
    {
        if (nicknameMap.containsUsername(nickname)) return true;

        List<ServerPlayer> onlinePlayers = SERVER.getPlayerList().getPlayers();
        for (ServerPlayer onlinePlayer : onlinePlayers)
        {
            if (Compat.getPlayerName(onlinePlayer).equals(nickname)) return true;
        }

        return false;
    }

    public void setNickname(Player player, String nickname)
    {
        String username = Compat.getPlayerName(player);

        LOGGER.debug("Setting nickname {} for user {}", nickname, username);

        setNickname(nickname, username);
    }

    /**
     * No validation happens here, so callers must check first; put is keyed by username, so an
     * existing nickname for that user is replaced.
     */
    private void setNickname(String nickname, String username)
    {
        nicknameMap.put(username, nickname);

        LOGGER.debug("Nickname put in map.");

        handleChanges();
    }

    /**
     * Sets a nickname for a player if it passes validation
     * The rules are: the parsed length must be between the config values, the parsed nickname must match the configured regex (if any),
     * and depending on config it must not be taken or equal to a player's username
     * @param player The sender of the set nickname request
     * @param nickname The string the player wants to set
     * @return NICKNAME_SUCCESS, or the code of the first failed requirement
     */
    public int trySetNickname(ServerPlayer player, String nickname)
    {
        LOGGER.debug("Trying to set nickname {} for user {}", nickname, Compat.getPlayerName(player));

        int availabilityCode = getNicknameValidationCode(nickname);
        if (availabilityCode != NICKNAME_SUCCESS) return availabilityCode;

        LOGGER.debug("Requirements for nickname fulfilled.");

        setNickname(player, nickname);

        return NICKNAME_SUCCESS;
    }

    public int getNicknameValidationCode(String nickname)
    {
        // Length and character rules use the parsed text, so formatting markup does not count
        // toward the limits; with a maximum of 16, a raw string longer than 16 still passes if its
        // parsed text is 10 characters.
        String parsedNickname = MiniMessageFormatting.parsed(nickname).getString();

        LOGGER.debug("Plain nickname: \"{}\".", nickname);
        LOGGER.debug("Parsed nickname: \"{}\".", parsedNickname);

        if (nicknameTooLong(parsedNickname))
        {
            LOGGER.debug("Nickname too long.");
            return NICKNAME_TOO_LONG;
        }

        if (nicknameTooShort(parsedNickname))
        {
            LOGGER.debug("Nickname too short");
            return NICKNAME_TOO_SHORT;
        }

        if (!nicknameValidCharacters(parsedNickname))
        {
            LOGGER.debug("Nickname characters invalid.");
            return NICKNAME_INVALID_CHARACTERS;
        }

        // The raw and the parsed forms are both checked against the stored nicknames and their
        // parsed forms, so the same visible text with different formatting still counts as taken.
        if (!SharedConfig.getAllowDuplicateNicknames() && (nicknameTaken(nickname) || nicknameTaken(parsedNickname)))
        {
            LOGGER.debug("Nickname already taken.");
            return NICKNAME_TAKEN;
        }

        // Only the parsed form is compared with usernames, so markup around a player's name does
        // not get past this rule.
        if (SharedConfig.getForbidNickToPlayerName() && nicknameInPlayerNames(parsedNickname))
        {
            LOGGER.debug("Nickname matches a player's username.");
            return NICKNAME_RESERVED;
        }

        return NICKNAME_SUCCESS;
    }

    public void removeByUsername(ServerPlayer player)
    {
        removeByUsername(Compat.getPlayerName(player));
    }

    /**
     * Each removal schedules its own broadcast, so a bulk unnick of three users schedules three
     * broadcasts.
     */
    private void removeByUsername(String username)
    {
        nicknameMap.remove(username);

        handleChanges();
    }


    public void handlePlayerJoin(ServerPlayer player)
    {
        LOGGER.debug("Handling player join: {}", Compat.getPlayerName(player));

        // A joining player whose username is already someone's nickname makes those holders lose
        // it and get notified; the broadcast below runs either way, so the newcomer receives the
        // current map.
        if (SharedConfig.getForbidNickToPlayerName())
        {
            unnickAllUsersByNick(Compat.getPlayerName(player),
                    "simplenicknames.info.nicknameNoLongerValid");
        }

        broadcastNicknameUpdate();
    }

    public boolean unnickUserByUsername(String username, String notificationTranslationKey)
    {
        // Returns false without notifying anyone when the username has no entry.
        if (nicknameMap.containsUsername(username))
        {
            unnickUsersAndNotify(new String[]{username}, notificationTranslationKey);
            return true;
        }

        return false;
    }

    public String[] unnickAllUsersByNick(String nicknameToRemove, String notificationTranslationKey)
    {
        String[] forceUnnickedUsers = nicknameMap.getUsernamesWithNickname(nicknameToRemove);

        return unnickUsersAndNotify(forceUnnickedUsers, notificationTranslationKey);
    }

    public String[] unnickAllUsers(String notificationTranslationKey)
    {
        String[] forceUnnickedUsers = nicknameMap.getAllUsernames();

        return unnickUsersAndNotify(forceUnnickedUsers, notificationTranslationKey);
    }

    /**
     * Removes each listed user and collects the matching online player, stopping at the first name
     * match; messages go out only after every removal is done, and the same array is returned,
     * empty or not.
     */
    private String @NotNull [] unnickUsersAndNotify(String[] forceUnnickedUsers, String notificationTranslationKey)
    {
        if (forceUnnickedUsers.length > 0)
        {
            List<ServerPlayer> playersToNotify = new ArrayList<>();
            List<ServerPlayer> onlinePlayers = SERVER.getPlayerList().getPlayers();

            for (String nickedUser : forceUnnickedUsers)
            {
                removeByUsername(nickedUser);

                for (ServerPlayer onlinePlayer : onlinePlayers)
                {
                    if (Compat.getPlayerName(onlinePlayer).equals(nickedUser))
                    {
                        playersToNotify.add(onlinePlayer);
                        break;
                    }
                }
            }

            for (ServerPlayer forcedUnnickedPlayer : playersToNotify)
            {
                forcedUnnickedPlayer.sendSystemMessage(Component.translatable(notificationTranslationKey));
            }
        }

        return forceUnnickedUsers;
    }

    @Override
    public void setNicknameMap(NicknameMap map)
    {
        // Replacing the whole map also goes through handleChanges, so clients receive the new map
        // right away.
        super.setNicknameMap(map);

        handleChanges();
    }

    public void handleChanges()
    {
        LOGGER.debug("Nickname map after changes: {}", nicknameMap);

        broadcastNicknameUpdate();
    }
}
