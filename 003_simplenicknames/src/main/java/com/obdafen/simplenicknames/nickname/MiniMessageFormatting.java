/*
 * Turns nickname text into vanilla chat Components through MiniMessage. A parser is built from the
 * preset name in the config. Text is deserialized to an Adventure component, serialized to JSON
 * with Gson and decoded with the vanilla component codec using
 * SimpleNicknamesMain.REGISTRY_ACCESS. initialize must run before parsing for markup to be
 * interpreted; until then text is returned as a literal.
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
import net.minecraft.network.chat.Style;
import net.minecraft.resources.RegistryOps;

public class MiniMessageFormatting {
	/**
	 * Null before initialize, for the "none" preset and for an unknown preset name. In each of
	 * these cases parsed returns plain literal text.
	 */
	public static MiniMessage miniMessage;

	public static MiniMessage parsePreset(String presetName) {
		// Matching ignores case, so "Default" and "DEFAULT" both select the default preset.
		return switch (presetName.toLowerCase()) {
			case "default" -> getDefaultPreset();
			case "non_interactable" -> getNonInteractablePreset();
			case "formatted_text" -> getFormattedTextPreset();
			case "none" -> null;
			default -> {
				SimpleNicknamesMain.LOGGER.warn(
					"MiniMessage formatting is disabled due to unknown MiniMessage preset name: \"{}\". Please use one of the supported options to hide this message!",
					presetName
				);
				yield null;
			}
		};
	}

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

	public static void initialize() {
		var presetName = SharedConfig.getMiniMessageFormattingPreset();
		miniMessage = parsePreset(presetName);
	}

	public static Component parsed(String nickname) {
		return parsed(nickname, Style.EMPTY);
	}

	/**
	 * The fallback style is applied in both branches. In the literal branch it is always set; in
	 * the parsed branch only when the parsed root has no style.
	 */
	public static Component parsed(String text, Style fallbackStyle) {
		if (miniMessage == null) {
			return Component.literal(text).setStyle(fallbackStyle);
		} else {
			Component parsed = toVanillaComponent(miniMessage.deserialize(text));
			return withFallbackStyle(parsed, fallbackStyle);
		}
	}

	private static Component withFallbackStyle(Component component, Style fallbackStyle) {
		// Only a completely empty root style is replaced. A root with any style, for example just
		// a color, keeps that style, and the fallback is not merged into it.
		if (component.getStyle().equals(Style.EMPTY)) {
			// The copy is needed because setStyle is only available on the mutable copy.
			return component.copy().setStyle(fallbackStyle);
		}
		return component;
	}

	private static Component toVanillaComponent(net.kyori.adventure.text.Component component) {
		String componentJson = GsonComponentSerializer.gson().serialize(component);

		// getOrThrow throws if the JSON cannot be decoded as a vanilla component, so bad markup
		// output fails here instead of giving a partial component.
		return ComponentSerialization.CODEC
			.parse(
				RegistryOps.create(JsonOps.INSTANCE, SimpleNicknamesMain.REGISTRY_ACCESS),
				JsonParser.parseString(componentJson)
			)
			.getOrThrow();
	}
}
