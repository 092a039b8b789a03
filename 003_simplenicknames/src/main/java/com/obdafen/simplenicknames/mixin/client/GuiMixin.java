/*
 * Applies the scoreboard name format while the HUD draws the scoreboard sidebar.
 */
package com.obdafen.simplenicknames.mixin.client;

import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.NicknameFormatter;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.world.scores.Objective;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Hud.class)
public class GuiMixin {
  /**
   * The whole sidebar render runs inside the wrapper, so every display-name lookup made while
   * drawing uses the scoreboard format. The format that was active before is restored afterwards.
   */
  @WrapMethod(method = "displayScoreboardSidebar(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/world/scores/Objective;)V")
  private void wrapDisplayScoreboardSidebar(GuiGraphicsExtractor guiGraphics, Objective objective, Operation<Void> original) {
	  NicknameFormatter.overwriteDefaultFormatting(
		  SharedConfig.getNameFormatScoreboard(),
		  original,
		  guiGraphics,
		  objective
	  );
  }
}
