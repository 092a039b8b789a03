// Stand-in for Minecraft's GuiGraphics (Minecraft is not served here): keeps the text drawn on screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
  public final List<String> drawn = new ArrayList<>();

  public void drawString(Component text) {
    drawn.add(text.getString());
  }
}
