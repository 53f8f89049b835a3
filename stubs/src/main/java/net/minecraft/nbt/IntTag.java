// Stand-in for Minecraft 1.20.1's IntTag: an NBT int.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * valueOf always allocates, whereas Minecraft caches tags for small values.
 */
public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    /** valueOf */
    public static IntTag m_128679_(int value) { return new IntTag(value); }

    static IntTag read(DataInput in) throws IOException { return new IntTag(in.readInt()); }

    @Override public Number m_8103_() { return value; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(value); }

    @Override public byte m_7060_() { return 3; }

    @Override public IntTag m_6426_() { return this; }
}
