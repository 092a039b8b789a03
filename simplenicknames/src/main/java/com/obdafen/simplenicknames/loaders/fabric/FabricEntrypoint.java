/*
 * Forwards Fabric's main initialization callback to SimpleNicknamesMain.initialize, so
 * loader-specific code stays out of shared setup.
 */
package com.obdafen.simplenicknames.loaders.fabric;

import com.obdafen.simplenicknames.SimpleNicknamesMain;

import net.fabricmc.api.ModInitializer;

public class FabricEntrypoint implements ModInitializer {

    @Override
    public void onInitialize() {
        SimpleNicknamesMain.initialize();
    }
}
