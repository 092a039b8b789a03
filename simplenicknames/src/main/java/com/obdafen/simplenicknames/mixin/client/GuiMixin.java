/*
 * Client mixin that wraps the vanilla scoreboard sidebar rendering. While the sidebar is drawn,
 * the scoreboard name format from the shared config is the active nickname format.
 */
package com.obdafen.simplenicknames.mixin.client;

import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.scores.Objective;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Gui.class)
public class GuiMixin {

    @WrapMethod(method = "displayScoreboardSidebar(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/scores/Objective;)V")
    private void wrapDisplayScoreboardSidebar(GuiGraphics graphics, Objective objective, Operation<Void> operation) {
        // The original rendering runs inside the override and the previous format is restored
        // afterwards. Name lookups made while drawing therefore use the scoreboard format rather
        // than the chat fallback.
        NicknameFormatter.overwriteDefaultFormatting(SharedConfig.getNameFormatScoreboard(), operation, graphics, objective);
    }
}
