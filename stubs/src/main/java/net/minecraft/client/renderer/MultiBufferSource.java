// Stand-in for Minecraft's MultiBufferSource (Minecraft is not served here): keeps the text rendered into it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class MultiBufferSource {
  public final List<String> drawn = new ArrayList<>();
}
