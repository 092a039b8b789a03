// Stand-in for Minecraft's ByteBufCodecs (Minecraft is not served here): COMPOUND_TAG writes the tag's
// string entries as a count followed by length-prefixed UTF-8 keys and values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompoundTag;

public class ByteBufCodecs {
  public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = new StreamCodec<>() {
    @Override
    public CompoundTag decode(ByteBuf buffer) {
      CompoundTag tag = new CompoundTag();
      for (int count = buffer.readInt(); count > 0; count--) {
        tag.putString(readString(buffer), readString(buffer));
      }
      return tag;
    }

    @Override
    public void encode(ByteBuf buffer, CompoundTag tag) {
      buffer.writeInt(tag.getAllKeys().size());
      for (String key : tag.getAllKeys()) {
        writeString(buffer, key);
        writeString(buffer, tag.getString(key));
      }
    }
  };

  private static String readString(ByteBuf buffer) {
    return buffer.readCharSequence(buffer.readInt(), StandardCharsets.UTF_8).toString();
  }

  private static void writeString(ByteBuf buffer, String value) {
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    buffer.writeInt(bytes.length);
    buffer.writeBytes(bytes);
  }
}
