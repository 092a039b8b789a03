// Stand-in for Minecraft's SavedDataType (Minecraft is not served here): the id, factory and codec of a
// kind of saved data. The data fixer type is unused here.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public record SavedDataType<T extends SavedData>(ResourceLocation id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {
}
