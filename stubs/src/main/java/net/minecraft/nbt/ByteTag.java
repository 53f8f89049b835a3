// Stand-in for Minecraft 1.20.1's ByteTag: an NBT byte.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    /**
     * valueOf makes a new tag on every call, where Minecraft hands out shared cached ByteTags.
     */
    private ByteTag(byte value) {
        this.value = value;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte value) { return new ByteTag(value); }

    static ByteTag read(DataInput in) throws IOException { return new ByteTag(in.readByte()); }

    @Override public Number m_8103_() { return value; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeByte(value); }

    @Override public byte m_7060_() { return 1; }

    @Override public ByteTag m_6426_() { return this; }
}
