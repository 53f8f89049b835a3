// Stand-in for Minecraft 1.20.1's FloatTag: an NBT float.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) { return new FloatTag(value); }

    static FloatTag read(DataInput in) throws IOException { return new FloatTag(in.readFloat()); }

    @Override public Number m_8103_() { return value; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeFloat(value); }

    @Override public byte m_7060_() { return 5; }

    @Override public FloatTag m_6426_() { return this; }
}
