/*
 * Lets callers swap the name format for the length of one call. A thread-local holds the active
 * format, getCurrentFormat falls back to the configured chat format when none is set, and
 * formatNickname fills a format's placeholders.
 */
package com.obdafen.simplenicknames;

import com.obdafen.simplenicknames.config.FabricConfig;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class NicknameFormatter {

    public static NicknameManager FORMATTING_MANAGER = SimpleNicknamesMain.NICKNAME_MANAGER;

    private static final ThreadLocal<String> currentFormat = new ThreadLocal<>();

    public static String getCurrentFormat() {
        String format = currentFormat.get();
        return format != null ? format : FabricConfig.getNameFormatChat();
    }

    public static <T> T overwriteDefaultFormatting(String format, Supplier<T> supplier) {
        String previousFormat = currentFormat.get();
        currentFormat.set(format);
        try {
            return supplier.get();
        } finally {
            // Restoring the previous value instead of clearing it lets nested overrides unwind in
            // order, even when the supplier throws.
            currentFormat.set(previousFormat);
        }
    }

    public static <T> T overwriteDefaultFormatting(String format, Operation<T> operation, Object... args) {
        return overwriteDefaultFormatting(format, () -> operation.call(args));
    }

    /**
     * Format "$NICKNAME ($USERNAME)" with nickname "Bobby" and username "Bob" gives "Bobby (Bob)".
     */
    public static String formatNickname(String originalNickname, String username, @NotNull String format) {
        return format
                .replace("$USERNAME", username)
                .replace("$NICKNAME", originalNickname);
    }

    public static Component getDisplayNameWithFormat(String format, Player player) {
        return overwriteDefaultFormatting(format, player::getDisplayName);
    }
}
