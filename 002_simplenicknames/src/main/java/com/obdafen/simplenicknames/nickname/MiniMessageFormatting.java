package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.config.SharedConfig;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.RegistryOps;

public class MiniMessageFormatting {
    // Global instance of MiniMessage.
    public static MiniMessage miniMessage;

    public static MiniMessage parsePreset(String presetName) {
        // Preset names are matched case-insensitively. "none" and unknown names both give null,
        // which makes parsed() fall back to plain literal text, but only unknown names log a
        // warning.
        return switch (presetName.toLowerCase()) {
            case "default" -> getDefaultPreset();
            case "non_interactable" -> getNonInteractablePreset();
            case "formatted_text" -> getFormattedTextPreset();
            case "none" -> null;
            default -> {
                // If we haven't figured out what the preset is, this will not use
                // MiniMessage.
                SimpleNicknamesMain.LOGGER.warn("MiniMessage formatting is disabled due to unknown MiniMessage preset name: \"{}\". Please use one of the supported options to hide this message!", presetName);
                yield null;
            }
        };
    }

    private static MiniMessage getDefaultPreset() {
        return MiniMessage.builder().emitVirtuals(false).build();
    }

    private static MiniMessage getNonInteractablePreset() {
        return MiniMessage.builder(MiniMessage.Preset.NON_INTERACTABLE).emitVirtuals(false).build();
    }

    private static MiniMessage getFormattedTextPreset() {
        return MiniMessage.builder(MiniMessage.Preset.FORMATTED_TEXT).emitVirtuals(false).build();
    }

    public static void initialize() {
        String presetName = SharedConfig.getMiniMessageFormattingPreset();
        // Until this runs, miniMessage is null and every nickname is shown as literal text.
        miniMessage = parsePreset(presetName);
    }

    public static Component parsed(String nickname) {
        return parsed(nickname, Style.EMPTY);
    }

    /**
     * fallbackStyle applies only when the parsed result has an empty root style. For example, a
     * plain "Bob" takes fallbackStyle, while markup that styles the root keeps its own style.
     */
    public static Component parsed(String nickname, Style fallbackStyle) {
        // If MiniMessage isn't being used, then just default to just setting the
        // nickname.
        if (miniMessage == null) {
            return Component.literal(nickname).setStyle(fallbackStyle);
        }

        // MiniMessage will try to use its own Component class for this, which is specific
        // to the Adventure library. We need to convert this to the Vanilla-compatible format.
        return withFallbackStyle(
            toVanillaComponent(miniMessage.deserialize(nickname)),
            fallbackStyle);
    }

    private static Component withFallbackStyle(Component component, Style fallbackStyle) {
        // If the style of the parsed component is empty, then use the fallback style instead.
        if (component.getStyle().equals(Style.EMPTY)) {
            // copy() gives a MutableComponent so the style can be set without altering the parsed
            // component.
            return component.copy().setStyle(fallbackStyle);
        }

        return component;
    }

    /**
     * Converts through JSON because the Adventure and vanilla component types differ. This needs
     * REGISTRY_ACCESS to be set, and getOrThrow throws to the caller if the codec rejects the
     * JSON.
     */
    private static Component toVanillaComponent(net.kyori.adventure.text.Component adventureComp) {
        // Get the JSON representation of the formatted text.
        String jsonString = GsonComponentSerializer.gson().serialize(adventureComp);

        // Parse the JSON and set it as the final return value.
        return ComponentSerialization.CODEC.parse(
                RegistryOps.create(JsonOps.INSTANCE, SimpleNicknamesMain.REGISTRY_ACCESS),
                JsonParser.parseString(jsonString))
            .getOrThrow();
    }
}
