// Stand-in for Minecraft 1.20.1's IntArrayTag: an NBT array of ints.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) {
        this.values = values;
    }

    /**
     * Unlike Minecraft, reading charges no NbtAccounter quota, so the length read is allocated as
     * is.
     */
    static IntArrayTag read(DataInput in) throws IOException {
        int[] a = new int[in.readInt()];
        for (int i = 0; i < a.length; i++) a[i] = in.readInt();
        return new IntArrayTag(a);
    }

    /** getAsIntArray */
    public int[] m_128648_() { return values; }

    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int v : values) out.writeInt(v);
    }

    @Override public byte m_7060_() { return 11; }

    @Override public IntArrayTag m_6426_() { return new IntArrayTag(values.clone()); }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.values, values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }

    @Override public String toString() { return "[I;" + Arrays.toString(values).replaceAll("[\\[\\] ]", "") + "]"; }
}
