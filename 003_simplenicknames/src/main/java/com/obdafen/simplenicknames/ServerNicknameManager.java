/*
 * Server-side nickname manager that validates requested nicknames, edits the shared map and
 * schedules a broadcast after each change it makes. trySetNickname runs getAvailabilityCode's
 * checks in a fixed order and returns the first failing code, or sets the nickname on success.
 * Removals go through removeByUsername, and the forced unnick helpers also send a translated
 * message to affected players who are online. On a player join, nicknames equal to the joining
 * player's name can be stripped before the map is rebroadcast.
 */
package com.obdafen.simplenicknames;

import com.obdafen.simplenicknames.config.FabricConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class ServerNicknameManager extends NicknameManager {
    /**
     * Result codes from getAvailabilityCode and trySetNickname; only NICKNAME_SUCCESS means the
     * nickname was accepted.
     */
    public static final int NICKNAME_SUCCESS = 0;
    public static final int NICKNAME_TOO_LONG = 1;
    public static final int NICKNAME_INVALID_CHARACTERS = 2;
    public static final int NICKNAME_TAKEN = 3;
    public static final int NICKNAME_RESERVED = 4;

    public void broadcastNicknameUpdate() {
        // Hands over the live map object, so edits made before the broadcaster's next send are
        // included in it.
        NicknameBroadcaster.scheduleNicknamesBroadcast(nicknameMap);
    }

    private boolean nicknameTooLong(String nickname) {
        return nickname.length() > FabricConfig.getNicknameMaxLength();
    }

    /**
     * A null or empty configured pattern disables the check; otherwise String.matches requires the
     * whole nickname to match, so the pattern [a-z]+ rejects "ab1".
     */
    private boolean nicknameValidCharacters(String nickname) {
        String nicknameRegex = FabricConfig.getNicknameRegex();
        if (nicknameRegex == null || nicknameRegex.isEmpty()) return true;
        return nickname.matches(nicknameRegex);
    }

    private boolean nicknameTaken(String nickname) {
        return nicknameMap.containsNickname(nickname);
    }

    /**
     * Reserved names are those stored as map keys plus the names of players online at this moment.
     */
    private boolean nicknameInPlayerNames(String nickname) {
        if (nicknameMap.containsUsername(nickname)) {
            return true;
        }

        List<ServerPlayer> onlinePlayers = SimpleNicknamesMain.SERVER.getPlayerList().getPlayers();
        for (ServerPlayer onlinePlayer : onlinePlayers) {
            if (Compat.getPlayerName(onlinePlayer).equals(nickname)) {
                return true;
            }
        }
        return false;
    }

    public void setNickname(Player player, String nickname) {
        String username = Compat.getPlayerName(player);
        SimpleNicknamesMain.LOGGER.debug("Setting nickname {} for user {}", nickname, username);
        setNickname(nickname, username);
    }

    private void setNickname(String nickname, String username) {
        nicknameMap.put(username, nickname);
        SimpleNicknamesMain.LOGGER.debug("Nickname put in map.");
        handleChanges();
    }

    public int trySetNickname(ServerPlayer player, String nickname) {
        SimpleNicknamesMain.LOGGER.debug("Trying to set nickname {} for user {}", nickname, Compat.getPlayerName(player));

        int availabilityCode = getAvailabilityCode(nickname);
        if (availabilityCode != NICKNAME_SUCCESS) return availabilityCode;

        SimpleNicknamesMain.LOGGER.debug("Requirements for nickname fulfilled.");
        setNickname(player, nickname);
        return NICKNAME_SUCCESS;
    }

    /**
     * Checks run in the order length, characters, duplicate, reserved, so a 40-character nickname
     * with bad characters reports NICKNAME_TOO_LONG when the maximum length is below 40.
     */
    public int getAvailabilityCode(String nickname) {
        if (nicknameTooLong(nickname)) {
            SimpleNicknamesMain.LOGGER.debug("Nickname too long.");
            return NICKNAME_TOO_LONG;
        }
        if (!nicknameValidCharacters(nickname)) {
            SimpleNicknamesMain.LOGGER.debug("Nickname characters invalid.");
            return NICKNAME_INVALID_CHARACTERS;
        }
        if (!FabricConfig.getAllowDuplicateNicknames() && nicknameTaken(nickname)) {
            SimpleNicknamesMain.LOGGER.debug("Nickname already taken.");
            return NICKNAME_TAKEN;
        }
        if (FabricConfig.getForbidNickToPlayerName() && nicknameInPlayerNames(nickname)) {
            SimpleNicknamesMain.LOGGER.debug("Nickname matches a player's username.");
            return NICKNAME_RESERVED;
        }
        return NICKNAME_SUCCESS;
    }

    public void removeByUsername(ServerPlayer player) {
        removeByUsername(Compat.getPlayerName(player));
    }

    private void removeByUsername(String username) {
        nicknameMap.remove(username);
        handleChanges();
    }

    public void handlePlayerJoin(ServerPlayer player) {
        SimpleNicknamesMain.LOGGER.debug("Handling player join: {}", Compat.getPlayerName(player));
        // When nicknames may not equal player names, anyone nicked as the joining player's name
        // loses that nickname and is told so; the broadcast afterwards runs whether or not
        // anything changed.
        if (FabricConfig.getForbidNickToPlayerName()) {
            unnickAllUsersByNick(Compat.getPlayerName(player), "simplenicknames.info.nicknameNoLongerValid");
        }
        broadcastNicknameUpdate();
    }

    public boolean unnickUserByUsername(String username, String notificationTranslationKey) {
        // Returns false without notifying anyone when the username has no nickname.
        if (nicknameMap.containsUsername(username)) {
            unnickUsersAndNotify(new String[]{username}, notificationTranslationKey);
            return true;
        }
        return false;
    }

    public String[] unnickAllUsersByNick(String nicknameToRemove, String notificationTranslationKey) {
        String[] forceUnnickedUsers = nicknameMap.getUsernamesWithNickname(nicknameToRemove);
        return unnickUsersAndNotify(forceUnnickedUsers, notificationTranslationKey);
    }

    public String[] unnickAllUsers(String notificationTranslationKey) {
        String[] forceUnnickedUsers = nicknameMap.getAllUsernames();
        return unnickUsersAndNotify(forceUnnickedUsers, notificationTranslationKey);
    }

    private String @NotNull [] unnickUsersAndNotify(String[] forceUnnickedUsers, String notificationTranslationKey) {
        // Each removal calls handleChanges, but scheduling only stores the map reference, so the
        // pending broadcast is replaced by the same map rather than queued several times. Messages
        // go out after all removals, and the input array is returned unchanged so callers can
        // report who was unnicked.
        if (forceUnnickedUsers.length > 0) {
            List<ServerPlayer> playersToNotify = new ArrayList<>();

            List<ServerPlayer> onlinePlayers = SimpleNicknamesMain.SERVER.getPlayerList().getPlayers();
            for (String nickedUser : forceUnnickedUsers) {
                removeByUsername(nickedUser);
                for (ServerPlayer onlinePlayer : onlinePlayers) {
                    if (Compat.getPlayerName(onlinePlayer).equals(nickedUser)) {
                        playersToNotify.add(onlinePlayer);
                        break;
                    }
                }
            }

            for (ServerPlayer forcedUnnickedPlayer : playersToNotify) {
                forcedUnnickedPlayer.sendSystemMessage(Component.translatable(notificationTranslationKey));
            }
        }
        return forceUnnickedUsers;
    }

    @Override
    public void setNicknameMap(NicknameMap map) {
        super.setNicknameMap(map);
        handleChanges();
    }

    public void handleChanges() {
        SimpleNicknamesMain.LOGGER.debug("Nickname map after changes: {}", nicknameMap);
        broadcastNicknameUpdate();
    }
}
