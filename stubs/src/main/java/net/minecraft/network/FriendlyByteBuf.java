// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a growable byte buffer with the game's value encodings.
package net.minecraft.network;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public byte[] readBytes(int n) {
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) out[i] = readByte();
        return out;
    }

    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeInt(int v) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(v >>> shift);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = v << 8 | (readByte() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }

    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    /** readVarInt */
    public int m_130242_() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) {
        // No length check here: Minecraft refuses to write strings over 32767 characters, and its
        // readUtf rejects byte lengths over three times that.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    /** readUtf */
    public String m_130277_() {
        return new String(readBytes(m_130242_()), StandardCharsets.UTF_8);
    }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /** writeNbt */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(0);
        // Writes the type, a VarInt byte count, then the payload with no root name; Minecraft
        // writes the type, an empty root name and the payload with no count, so the bytes differ.
        writeByte(10);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            tag.m_6434_(new DataOutputStream(bytes));
            m_130130_(bytes.size());
            return writeBytes(bytes.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        if (readByte() == 0) return null;
        try {
            return CompoundTag.read(new DataInputStream(new ByteArrayInputStream(readBytes(m_130242_()))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeItem: presence, item id, count and tag */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // The item goes as its id string, whereas Minecraft writes the item's numeric registry id
        // as a VarInt.
        m_130070_(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
        writeByte(stack.m_41613_());
        return m_130079_(stack.m_41783_());
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(m_130277_()));
        ItemStack stack = new ItemStack(item, readByte());
        stack.m_41751_(m_130260_());
        return stack;
    }
}
