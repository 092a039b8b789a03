// Placeholder written by the Konfig stand-in's author so it compiles; to be replaced by the real stand-in.
package net.neoforged.neoforge.client.gui;

import net.neoforged.fml.ModContainer;

@FunctionalInterface
public interface IConfigScreenFactory {
  Object createScreen(ModContainer container, Object parent);
}
