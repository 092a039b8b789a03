/*
 * Passes Fabric's client initialization callback straight to
 * SimpleNicknamesClient.initializeClient, keeping loader-specific code out of shared setup.
 */
package com.obdafen.simplenicknames.loaders.fabric;

import com.obdafen.simplenicknames.SimpleNicknamesClient;

import net.fabricmc.api.ClientModInitializer;

public class FabricClientEntrypoint implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        SimpleNicknamesClient.initializeClient();
    }
}
