/*
 * Holds a nickname map and turns usernames into display strings. It looks up the nickname, applies
 * a format's placeholders, and falls back to the plain username depending on config. The map can
 * be swapped in whole, for example when the client receives one from the server.
 */
package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.config.SharedConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NicknameManager {

    /**
     * Starts as an empty map and is replaced as a whole by setNicknameMap.
     */
    protected NicknameMap nicknameMap;

    public NicknameManager() {
        nicknameMap = new NicknameMap();
    }

    public void setNicknameMap(NicknameMap map) {
        nicknameMap = map;
    }

    public NicknameMap getNicknameMap() {
        return nicknameMap;
    }

    @Nullable
    public String getRawNickname(Player player) {
        // Looks up by the player's name string, so the map is keyed by username.
        String username = Compat.getPlayerName(player);
        return getRawNickname(username);
    }

    @Nullable
    public String getRawNickname(String username) {
        return nicknameMap.get(username);
    }

    //The component's plain text is used as the username
    @NotNull
    public String getDisplayName(Component component, String format) {
        // getString flattens the component to its plain text and drops styling. Only a component
        // whose text is exactly the username will find its nickname.
        String username = component.getString();
        return getDisplayName(username, format);
    }

    @NotNull
    public String getDisplayName(String username, String format) {
        String nickname = getRawNickname(username);
        String formattedNickname;
        // Example: with format "[$NICKNAME]", user "alice" nicknamed "Bob" gives "[Bob]". If
        // "alice" has no nickname, the result is "[alice]" when unnicked users are formatted, and
        // "alice" otherwise.
        if (nickname != null) {
            formattedNickname = NicknameFormatter.formatNickname(nickname, username, format);
        }
        else {
            if (SharedConfig.getFormatUnnickedUsers()) {
                // If no nickname is found, the username stands in for the nickname
                formattedNickname = NicknameFormatter.formatNickname(username, username, format);
            } else {
                formattedNickname = username;
            }
        }

        return formattedNickname;
    }
}
