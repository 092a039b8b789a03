// Stand-in for Minecraft's PoseStack (Minecraft is not served here): no transforms are computed here.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
