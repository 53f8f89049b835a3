// Stand-in for Minecraft 1.20.1's StringTag: an NBT string.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    /** valueOf */
    public static StringTag m_129297_(String value) { return new StringTag(value); }

    static StringTag read(DataInput in) throws IOException { return new StringTag(in.readUTF()); }

    /** getAsString */
    public String m_7916_() { return value; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override public byte m_7060_() { return 8; }

    @Override public StringTag m_6426_() { return this; }

    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }

    @Override public int hashCode() { return value.hashCode(); }

    /**
     * Always uses double quotes and escapes only those; Minecraft also escapes backslashes and may
     * quote with single quotes.
     */
    @Override public String toString() { return '"' + value.replace("\"", "\\\"") + '"'; }
}
