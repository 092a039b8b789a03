package com.obdafen.simplenicknames.mixin.client;

import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;

import net.minecraft.class_1007;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mixin class for player renderer.
 */
@Mixin(class_1007.class)
public class PlayerRendererMixin {
    /**
     * Modifies the display nametag. The modification is done considering the default formatting.
     * @param original Original display name tag.
     * @param entity Player entity.
     * @return The formatted display name tag.
     */
    @ModifyVariable(
            method = "method_4213(Lnet/minecraft/class_742;Lnet/minecraft/class_2561;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At(value = "HEAD"),
            ordinal = 0,
            argsOnly = true)
    private class_2561 modifyDisplayNameTag(class_2561 original, class_742 entity) {
        // The incoming name is ignored and rebuilt from the entity through method_5476, which
        // PlayerMixin also wraps. Casting through Object lets the compiler accept the conversion,
        // so it must hold at runtime.
        return NicknameFormatter.overwriteDefaultFormatting(
                SharedConfig.getNameFormatNametag(),
                ((class_1657) (Object) entity)::method_5476);
    }
}
