/*
 * Rewrites the name argument of PlayerTeam.formatNameForTeam whenever NicknameFormatter holds a
 * current format. The argument is converted to a display string and then parsed back into a
 * Component, which the team formatting then wraps.
 */
package com.obdafen.simplenicknames.mixin.common;

import com.obdafen.simplenicknames.nickname.MiniMessageFormatting;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.PlayerTeam;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(PlayerTeam.class)
public class PlayerTeamMixin {
    /**
     * Replaces the first Component argument before the method body runs, so the body sees the
     * rebuilt name.
     */
    @ModifyVariable(
            method = "formatNameForTeam(Lnet/minecraft/world/scores/Team;Lnet/minecraft/network/chat/Component;)Lnet/minecraft/network/chat/MutableComponent;",
            at = @At(value = "HEAD"),
            argsOnly = true,
            ordinal = 0)
    private static Component modifyName(Component name) {
        // With no current format, the original argument passes through unchanged, so the method
        // body runs on the untouched name.
        if (NicknameFormatter.getCurrentFormat() == null)
            return name;

        // FORMATTING_MANAGER flattens the incoming Component into a String, using the current
        // format, before MiniMessageFormatting turns it back into a Component.
        String displayName = NicknameFormatter.FORMATTING_MANAGER.getDisplayName(name, NicknameFormatter.getCurrentFormat());
        return MiniMessageFormatting.parsed(displayName);
    }
}
