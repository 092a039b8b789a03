/*
 * Client-only NeoForge entry point: when the mod is constructed on the client, it registers the
 * config screens for the mod id and then runs the shared client initialization.
 */
package com.obdafen.simplenicknames.loaders.neoforge;

import com.obdafen.simplenicknames.SimpleNicknamesClient;
import com.iamkaf.konfig.neoforge.api.v1.KonfigNeoForgeClientScreens;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(value = "simplenicknames", dist = Dist.CLIENT)
public class NeoForgeClientEntrypoint {
    public NeoForgeClientEntrypoint(ModContainer container) {
        KonfigNeoForgeClientScreens.register(container, "simplenicknames");
        SimpleNicknamesClient.initializeClient();
    }
}
