/*
 * Resolves the name shown for a player from a username-to-nickname map. Lookups go by exact
 * username, and getDisplayName applies the given format only when a nickname exists or the config
 * asks to format users without one.
 */
package com.obdafen.simplenicknames;

import com.obdafen.simplenicknames.config.FabricConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NicknameManager {
    protected NicknameMap nicknameMap = new NicknameMap();

    public void setNicknameMap(NicknameMap map) {
        this.nicknameMap = map;
    }

    public NicknameMap getNicknameMap() {
        return nicknameMap;
    }

    @Nullable
    public String getRawNickname(Player player) {
        String username = Compat.getPlayerName(player);
        return getRawNickname(username);
    }

    @Nullable
    public String getRawNickname(String username) {
        return nicknameMap.get(username);
    }

    @NotNull
    public String getDisplayName(Component component, String format) {
        // The component's plain text is used as the map key, so a nickname is found only when that
        // text is exactly the username.
        String username = component.getString();
        return getDisplayName(username, format);
    }

    @NotNull
    public String getDisplayName(String username, String format) {
        String nickname = getRawNickname(username);
        String formattedNickname;
        // With format "[$NICKNAME]", a user without a nickname gets "[Alex]" when formatting of
        // unnicked users is on, and plain "Alex" otherwise.
        if (nickname != null) { // nickname found
            formattedNickname = NicknameFormatter.formatNickname(nickname, username, format);
        } else if (FabricConfig.getFormatUnnickedUsers()) { // no nickname, but formatting of unnicked users enabled
            formattedNickname = NicknameFormatter.formatNickname(username, username, format);
        } else {
            formattedNickname = username;
        }
        return formattedNickname;
    }
}
