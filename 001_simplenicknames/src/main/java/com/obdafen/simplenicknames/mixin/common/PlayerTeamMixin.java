package com.obdafen.simplenicknames.mixin.common;

import com.obdafen.simplenicknames.nickname.MiniMessageFormatting;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;

import net.minecraft.class_2561;
import net.minecraft.class_268;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_268.class)
public class PlayerTeamMixin {
    /**
     * Replaces the first class_2561 argument before the method body runs, so the body sees the
     * rebuilt name.
     */
    @ModifyVariable(
            method = "method_1142(Lnet/minecraft/class_270;Lnet/minecraft/class_2561;)Lnet/minecraft/class_5250;",
            at = @At(value = "HEAD"),
            argsOnly = true,
            ordinal = 0)
    private static class_2561 modifyReturnValue(class_2561 name) {
        // With no current format, the name passes through unchanged.
        if (NicknameFormatter.getCurrentFormat() == null)
            return name;

        // The component's plain text is treated as the username for the nickname lookup.
        String displayName = NicknameFormatter.FORMATTING_MANAGER.getDisplayName(name, NicknameFormatter.getCurrentFormat());
        return MiniMessageFormatting.parsed(displayName);
    }
}
