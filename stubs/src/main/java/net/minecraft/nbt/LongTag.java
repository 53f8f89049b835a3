// Stand-in for Minecraft 1.20.1's LongTag: an NBT long.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * valueOf always allocates, whereas Minecraft caches tags for small values.
 */
public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    /** valueOf */
    public static LongTag m_128882_(long value) { return new LongTag(value); }

    static LongTag read(DataInput in) throws IOException { return new LongTag(in.readLong()); }

    @Override public Number m_8103_() { return value; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeLong(value); }

    @Override public byte m_7060_() { return 4; }

    @Override public LongTag m_6426_() { return this; }
}
