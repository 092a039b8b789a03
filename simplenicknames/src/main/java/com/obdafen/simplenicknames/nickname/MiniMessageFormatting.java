/*
 * Turns nickname strings into vanilla chat components, with optional MiniMessage markup.
 * initialize builds a parser from the preset named in the shared config. parsed then either
 * deserializes with it or falls back to plain literal text. Deserialized Adventure components are
 * converted to vanilla ones through their JSON form.
 */
package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.config.SharedConfig;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.RegistryOps;

public class MiniMessageFormatting {

    /**
     * A null value means MiniMessage formatting is off. It stays null until initialize runs, and
     * it is also null for the "none" preset or an unknown name.
     */
    public static MiniMessage miniMessage;

    public static MiniMessage parsePreset(String presetName) {
        // Matching is case-insensitive, so "Formatted_Text" selects the same preset as
        // "formatted_text".
        return switch(presetName.toLowerCase()) {
            case "default" -> getDefaultPreset();
            case "non_interactable" -> getNonInteractablePreset();
            case "formatted_text" -> getFormattedTextPreset();
            case "none" -> null;
            // An unknown name disables formatting just like "none" does, but it also logs a
            // warning.
            default -> {
                SimpleNicknamesMain.LOGGER.warn("MiniMessage formatting is disabled due to unknown MiniMessage preset name: \"{}\". Please use one of the supported options to hide this message!", presetName);
                yield null;
            }
        };
    }

    /**
     * Builds a parser from the builder's standard settings, without a preset.
     */
    private static MiniMessage getDefaultPreset() {
        return MiniMessage.builder()
                .emitVirtuals(false)
                .build();
    }

    private static MiniMessage getNonInteractablePreset() {
        return MiniMessage.builder(MiniMessage.Preset.NON_INTERACTABLE)
                .emitVirtuals(false)
                .build();
    }

    private static MiniMessage getFormattedTextPreset() {
        return MiniMessage.builder(MiniMessage.Preset.FORMATTED_TEXT)
                .emitVirtuals(false)
                .build();
    }

    /**
     * Reads the config value once. A later config change has no effect until initialize is called
     * again.
     */
    public static void initialize() {
        String presetName = SharedConfig.getMiniMessageFormattingPreset();
        miniMessage = parsePreset(presetName);
    }

    public static Component parsed(String s) {
        // With formatting off, tags are not interpreted, so "<red>Bob" is shown exactly as typed.
        if(miniMessage == null) {
            return Component.literal(s);
        }
        else {
            return toVanillaComponent(miniMessage.deserialize(s));
        }
    }

    // Converts by serializing the adventure component to JSON and parsing it with the vanilla codec
    private static Component toVanillaComponent(net.kyori.adventure.text.Component adventureComponent) {
        String json = GsonComponentSerializer.gson().serialize(adventureComponent);
        // The registry-aware ops let registry-dependent parts of the JSON resolve. getOrThrow
        // throws if the vanilla codec rejects the JSON.
        return ComponentSerialization.CODEC.parse(RegistryOps.create(JsonOps.INSTANCE, SimpleNicknamesMain.REGISTRY_ACCESS), JsonParser.parseString(json)).getOrThrow();
    }

}
