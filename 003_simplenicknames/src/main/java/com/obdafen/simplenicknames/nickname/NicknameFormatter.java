/*
 * Keeps the name format that is active on the current thread. Wrappers set it around a call so
 * that nested code can read it through getCurrentFormat. overwriteDefaultFormatting always sets a
 * format for the call. withFallbackFormatting sets one only when none is active, so outer formats
 * win over inner defaults.
 */
package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class NicknameFormatter {
	/**
	 * Holds whatever NICKNAME_MANAGER was when this class was initialized; later changes to that
	 * field are not seen here.
	 */
	public static NicknameManager FORMATTING_MANAGER = SimpleNicknamesMain.NICKNAME_MANAGER;
	private static final ThreadLocal<String> currentFormat = new ThreadLocal<>();

	public static String getCurrentFormat() {
		return currentFormat.get();
	}

	/**
	 * The previous value is saved and put back in finally, so nested calls unwind correctly even
	 * when the original call throws. When there was no previous value, remove clears the thread's
	 * entry instead of storing null.
	 */
	public static <T> T overwriteDefaultFormatting(String format, Supplier<T> original) {
		String old = getCurrentFormat();
		currentFormat.set(format);
		try {
			return original.get();
		} finally {
			if (old == null) currentFormat.remove();
			else currentFormat.set(old);
		}
	}

	public static <T> T overwriteDefaultFormatting(String format, Operation<T> original, Object... args) {
		return overwriteDefaultFormatting(format, () -> original.call(args));
	}

	public static <T> T withFallbackFormatting(String format, Supplier<T> original) {
		if (getCurrentFormat() != null)
			return original.get();
		return overwriteDefaultFormatting(format, original);
	}

	public static <T> T withFallbackFormatting(String format, Operation<T> original, Object... args) {
		return withFallbackFormatting(format, () -> original.call(args));
	}

	/**
	 * $USERNAME is replaced first, then $NICKNAME. With format "$NICKNAME ($USERNAME)", nickname
	 * "Bo" and username "bob", the result is "Bo (bob)".
	 */
	public static String formatNickname(String nickname, String username, @NotNull String format) {
		return format
			.replace("$USERNAME", username)
			.replace("$NICKNAME", nickname);
	}
}
