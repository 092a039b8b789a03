// Stand-in for Konfig's KonfigNeoForgeClientScreens (Konfig is not served here): no GUI; the
// registered "screen" is the list of the mod's config handles.
package com.iamkaf.konfig.neoforge.api.v1;

import com.iamkaf.konfig.api.v1.ConfigHandle;
import com.iamkaf.konfig.api.v1.Konfig;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class KonfigNeoForgeClientScreens {
  private KonfigNeoForgeClientScreens() {}

  public static void register(ModContainer container, String modId) {
    IConfigScreenFactory factory = (owner, parent) -> Konfig.handles().stream()
        .filter(handle -> handle.modId().equals(modId))
        .toList();
    container.registerExtensionPoint(IConfigScreenFactory.class, factory);
  }
}
