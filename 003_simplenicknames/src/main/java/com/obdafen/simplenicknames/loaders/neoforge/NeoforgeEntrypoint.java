/*
 * Common entrypoint that NeoForge builds for the mod. It keeps the mod's container and mod event
 * bus in static fields, which other code reads through the getters, then starts the shared mod
 * code.
 */
package com.obdafen.simplenicknames.loaders.neoforge;

import com.obdafen.simplenicknames.SimpleNicknamesMain;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("simplenicknames")
public class NeoforgeEntrypoint {
    private static ModContainer modContainer;
    private static IEventBus modEventBus;

    /**
     * Both fields are set before initialize so that code it runs can already use the getters,
     * which return null before this constructor runs.
     */
    public NeoforgeEntrypoint(IEventBus modEventBus, ModContainer modContainer) {
        NeoforgeEntrypoint.modContainer = modContainer;
        NeoforgeEntrypoint.modEventBus = modEventBus;

        // Initialize common code
        SimpleNicknamesMain.initialize();
    }

    public static ModContainer getModContainer() {
        return modContainer;
    }

    public static IEventBus getModEventBus() {
        return modEventBus;
    }
}
