/*
 * Mixin on the player class that applies the chat name format to display names unless a format is
 * already active.
 */
package com.obdafen.simplenicknames.mixin.common;

import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Player.class)
public class PlayerMixin {

    @WrapMethod(method = "getDisplayName")
    public Component wrapGetDisplayName(Operation<Component> original) {
        // The chat format only applies when no enclosing wrapper on this thread has set a format.
        // Inside the tab list or scoreboard wrappers, their formats are used instead.
        return NicknameFormatter.withFallbackFormatting(SharedConfig.getNameFormatChat(), original);
    }
}
