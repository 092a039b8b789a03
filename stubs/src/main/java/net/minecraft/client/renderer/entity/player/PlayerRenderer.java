// Stand-in for Minecraft's PlayerRenderer (Minecraft is not served here): renderNameTag draws the name it
// is given above the player.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Mixins;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

public class PlayerRenderer {
  public void renderNameTag(AbstractClientPlayer entity, Component displayName, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    Mixins.call(PlayerRenderer.class, "renderNameTag", new Object[] {entity, displayName, poseStack, bufferSource, packedLight}, args -> {
      ((MultiBufferSource) args[3]).drawn.add(((Component) args[1]).getString());
      return null;
    });
  }
}
