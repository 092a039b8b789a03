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
 * Mixin to modify how player names are displayed when they are rendered over players heads.
 */
@Mixin(class_1007.class)
public class PlayerRendererMixin
{
    /**
     * Replaces the first text argument at method entry, so the rest of the render method only ever
     * sees the rewritten tag; the player argument is passed in unchanged.
     */
    @ModifyVariable(
            method = "method_4213(Lnet/minecraft/class_742;Lnet/minecraft/class_2561;Lnet/minecraft/class_4587;" +
                    "Lnet/minecraft/class_4597;IF)V",
            at = @At("HEAD"), ordinal = 0, argsOnly = true
    )
    private class_2561 modifyDisplayNameTag(class_2561 original, class_742 player)
    {
        // The incoming tag is discarded; the result comes from the nametag format and the player's
        // method_5476.
        return NicknameFormatter.overwriteDefaultFormatting(SharedConfig.getNameFormatNametag(),
                ((class_1657) (Object) player)::method_5476
        );
    }
}
