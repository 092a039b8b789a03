/*
 * Looks up a player's raw nickname by username in a replaceable NicknameMap and builds the display
 * string by filling a format template. Users without a nickname get the username, either raw or
 * run through the template, as the config decides.
 */
package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.config.SharedConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NicknameManager {
	protected NicknameMap nicknameMap = new NicknameMap();

	public void setNicknameMap(NicknameMap map) { nicknameMap = map; }

	public NicknameMap getNicknameMap() { return this.nicknameMap; }

	@Nullable
	public String getRawNickname(Player player) {
		var username = Compat.getPlayerName(player);
		return getRawNickname(username);
	}

	@Nullable
	public String getRawNickname(String username) {
		return nicknameMap.get(username);
	}

	@NotNull
	public String getDisplayName(Component mcDisplayName, String format) {
		var username = mcDisplayName.getString();

		return getDisplayName(username, format);
	}

	@NotNull
	public String getDisplayName(String username, String format) {
		var nickname = getRawNickname(username);
		
		// Example with the format "[$NICKNAME]": "bob" with the nickname "Bo" gives "[Bo]". A user
		// with no nickname gives "[bob]" when formatting of un-nicked users is on, and plain "bob"
		// when it is off.
		if (nickname != null) return NicknameFormatter.formatNickname(nickname, username, format);
        else if (SharedConfig.getFormatUnnickedUsers()) return NicknameFormatter.formatNickname(username, username, format);
		else return username;
	}
}
