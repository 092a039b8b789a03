/*
 * Wraps the HUD's scoreboard sidebar drawing so nickname formatting can apply to it, passing the
 * configured scoreboard name format, the original call and its arguments to
 * NicknameFormatter.overwriteDefaultFormatting.
 */
package com.obdafen.simplenicknames.clientmixin;

import com.obdafen.simplenicknames.config.FabricConfig;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.world.scores.Objective;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Hud.class)
public class GuiMixin {
    @WrapMethod(method = "displayScoreboardSidebar(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/world/scores/Objective;)V")
    private void wrapDisplayScoreboardSidebar(GuiGraphicsExtractor guiGraphics, Objective objective, Operation<Void> original) {
        // Under WrapMethod the original sidebar drawing runs only if the helper invokes the given
        // Operation, and the format is read anew on every draw.
        NicknameFormatter.overwriteDefaultFormatting(FabricConfig.getNameFormatScoreboard(), original, guiGraphics, objective);
    }
}
