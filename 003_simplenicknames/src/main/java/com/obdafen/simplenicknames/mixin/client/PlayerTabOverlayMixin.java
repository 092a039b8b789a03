/*
 * Applies the tab-list name format while the player tab overlay builds each player's display name.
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
    /**
     * Any Player.getDisplayName call inside the original method sees the tab-list format already
     * set, so PlayerMixin's chat fallback does not replace it.
     */
    @WrapMethod(method = "getNameForDisplay(Lnet/minecraft/client/multiplayer/PlayerInfo;)Lnet/minecraft/network/chat/Component;")
    private Component wrapGetNameForDisplay(PlayerInfo playerInfo, Operation<Component> original) {
        return NicknameFormatter.overwriteDefaultFormatting(
            SharedConfig.getNameFormatTabList(),
	        original,
            playerInfo
        );
    }
}
