/*
 * Client-only entrypoint for the mod: it registers NeoForge's generic configuration screen as the
 * mod's config screen, then starts the client-side code.
 */
package com.obdafen.simplenicknames.loaders.neoforge;

import com.obdafen.simplenicknames.SimpleNicknamesClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * With dist set to CLIENT, a dedicated server never loads this class.
 */
@Mod(value = "simplenicknames", dist = Dist.CLIENT)
public class NeoForgeClientEntrypoint {
    public NeoForgeClientEntrypoint(ModContainer container) {
        // Register configuration screen
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // Initialize client-side code
        SimpleNicknamesClient.initializeClient();
    }
}
