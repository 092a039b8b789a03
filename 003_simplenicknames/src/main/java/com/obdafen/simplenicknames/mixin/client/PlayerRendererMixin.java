package com.obdafen.simplenicknames.mixin.client;

import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mixin to modify how player names are displayed when they are rendered over players heads.
 */
@Mixin(PlayerRenderer.class)
public class PlayerRendererMixin
{
    /**
     * Replaces the first text argument at method entry, so the rest of the render method only ever
     * sees the rewritten tag; the player argument is passed in unchanged.
     */
    @ModifyVariable(
            method = "renderNameTag(Lnet/minecraft/client/player/AbstractClientPlayer;Lnet/minecraft/network/chat/Component;" +
                    "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;IF)V",
            at = @At("HEAD"), ordinal = 0, argsOnly = true
    )
    private Component modifyDisplayNameTag(Component original, AbstractClientPlayer player)
    {
        // The incoming tag is discarded; the result comes from the nametag format and the player's
        // getDisplayName.
        return NicknameFormatter.overwriteDefaultFormatting(SharedConfig.getNameFormatNametag(),
                player::getDisplayName
        );
    }
}
