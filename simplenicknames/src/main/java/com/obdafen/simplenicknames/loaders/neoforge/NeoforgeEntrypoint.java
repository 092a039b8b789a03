/*
 * Common NeoForge entry point that keeps the mod container and mod event bus in static fields and
 * then runs the shared initialization. Other code, such as network registration, reaches them
 * through the static getters.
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

    public NeoforgeEntrypoint(IEventBus modEventBus, ModContainer modContainer) {

        // Both fields are set before initialize runs, so code it reaches can already use the
        // getters; before construction both getters return null.
        NeoforgeEntrypoint.modContainer = modContainer;
        NeoforgeEntrypoint.modEventBus = modEventBus;

        SimpleNicknamesMain.initialize();
    }

    public static ModContainer getModContainer() {
        return modContainer;
    }

    public static IEventBus getModEventBus() {
        return modEventBus;
    }
}
