/*
 * Chooses which nickname format applies to the current call. A per-thread "current format" is set
 * around a wrapped call and restored afterwards, so nested wrappers stack. The fallback variant
 * only sets a format when none is active. formatNickname fills in the placeholders of whichever
 * format is chosen.
 */
package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class NicknameFormatter {

    /**
     * Reads the main manager reference when this class initializes, so it holds whatever value the
     * main class has at that moment.
     */
    public static NicknameManager FORMATTING_MANAGER = SimpleNicknamesMain.NICKNAME_MANAGER;

    /**
     * Per-thread, so a format set while rendering on one thread does not affect name lookups on
     * another.
     */
    private static final ThreadLocal<String> currentFormat = new ThreadLocal<>();

    //Can be null
    public static String getCurrentFormat() {
        return currentFormat.get();
    }

    public static <T> T overwriteDefaultFormatting(String format, Supplier<T> supplier) {
        String previousFormat = getCurrentFormat();
        currentFormat.set(format);
        try {
            return supplier.get();
        }
        finally {
            // Restoring the outer value keeps nested wrappers correct, and removing the entry
            // leaves the thread with no format when the outermost wrapper ends. This happens even
            // when the supplier throws.
            if(previousFormat == null) {
                currentFormat.remove();
            }
            else {
                currentFormat.set(previousFormat);
            }
        }
    }

    public static <T> T overwriteDefaultFormatting(String format, Operation<T> operation, Object ...args) {
        // The wrapped method's original arguments are passed unchanged to the original operation.
        return overwriteDefaultFormatting(format, () -> operation.call(args));
    }

    //Same as overwriteDefaultFormatting unless something else already set the format when calling this method
    public static <T> T withFallbackFormatting(String fallbackFormat, Supplier<T> supplier) {
        // An enclosing wrapper's format wins, so the supplier runs without changing it.
        if(getCurrentFormat() != null) {
            return supplier.get();
        }
        else {
            return overwriteDefaultFormatting(fallbackFormat, supplier);
        }
    }

    public static <T> T withFallbackFormatting(String fallbackFormat, Operation<T> operation, Object ...args) {
        return withFallbackFormatting(fallbackFormat, () -> operation.call(args));
    }

    public static String formatNickname(String originalNickname, String username, @NotNull String format) {
        // Example: with format "$NICKNAME ($USERNAME)", nickname "Bob" and username "alice", the
        // result is "Bob (alice)". A format without placeholders is returned as is.
        return format.replace("$USERNAME", username).replace("$NICKNAME", originalNickname);
    }
}
