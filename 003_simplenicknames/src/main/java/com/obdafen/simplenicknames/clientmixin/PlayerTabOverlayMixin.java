/*
 * Wraps the tab list's lookup of a player's display name and returns whatever
 * NicknameFormatter.overwriteDefaultFormatting builds from the configured tab-list format, the
 * original lookup and the PlayerInfo.
 */
package com.obdafen.simplenicknames.clientmixin;

import com.obdafen.simplenicknames.config.FabricConfig;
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
    private Component wrapGetNameForDisplay(PlayerInfo playerInfo, Operation<Component> original) {
        // The returned Component replaces the default name; the format is fetched on every call,
        // so a reloaded config applies to the next tab list render.
        return NicknameFormatter.overwriteDefaultFormatting(FabricConfig.getNameFormatTabList(), original, playerInfo);
    }
}
