/*
 * Client mixin that wraps the tab list's name lookup. While a player's display name is built, the
 * tab list format from the shared config is the active nickname format.
 */
package com.obdafen.simplenicknames.mixin.client;

import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(PlayerTabOverlay.class)
public class PlayerTabOverlayMixin {

    @WrapMethod(method = "getNameForDisplay(Lnet/minecraft/client/multiplayer/PlayerInfo;)Lnet/minecraft/network/chat/Component;")
    private Component wrapGetNameForDisplay(PlayerInfo info, Operation<Component> original) {
        // The original method runs with the tab list format set, and the previous format is
        // restored afterwards. Any player display name requested inside it uses this format
        // instead of the chat fallback.
        return NicknameFormatter.overwriteDefaultFormatting(SharedConfig.getNameFormatTabList(), original, info);
    }
}
