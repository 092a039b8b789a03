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
 * Mixin class for player renderer.
 */
@Mixin(PlayerRenderer.class)
public class PlayerRendererMixin {
    /**
     * Modifies the display nametag. The modification is done considering the default formatting.
     * @param original Original display name tag.
     * @param entity Player entity.
     * @return The formatted display name tag.
     */
    @ModifyVariable(
            method = "renderNameTag(Lnet/minecraft/client/player/AbstractClientPlayer;Lnet/minecraft/network/chat/Component;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "HEAD"),
            ordinal = 0,
            argsOnly = true)
    private Component modifyDisplayNameTag(Component original, AbstractClientPlayer entity) {
        // The incoming name is ignored and rebuilt from the entity through getDisplayName, which
        // PlayerMixin also wraps.
        return NicknameFormatter.overwriteDefaultFormatting(
                SharedConfig.getNameFormatNametag(),
                entity::getDisplayName);
    }
}
