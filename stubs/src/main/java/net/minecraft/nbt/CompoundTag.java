// Stand-in for Minecraft 1.20.1's CompoundTag: a named map of typed NBT values.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so writing and toString list keys as they were put; Minecraft's
     * compound uses a HashMap with no fixed order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.m_8103_() : 0;
    }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }

    /** put */
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    /** putByte */
    public void m_128344_(String key, byte value) { tags.put(key, ByteTag.m_128266_(value)); }

    /** putBoolean */
    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }

    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, IntTag.m_128679_(value)); }

    /** putLong */
    public void m_128356_(String key, long value) { tags.put(key, LongTag.m_128882_(value)); }

    /** putFloat */
    public void m_128350_(String key, float value) { tags.put(key, FloatTag.m_128566_(value)); }

    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.m_128500_(value)); }

    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    /** putIntArray */
    public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    /** putUUID: stored as four ints */
    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** getByte */
    public byte m_128445_(String key) { return number(key).byteValue(); }

    /** getBoolean */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** getInt */
    public int m_128451_(String key) { return number(key).intValue(); }

    /** getLong */
    public long m_128454_(String key) { return number(key).longValue(); }

    /** getFloat */
    public float m_128457_(String key) { return number(key).floatValue(); }

    /** getDouble */
    public double m_128459_(String key) { return number(key).doubleValue(); }

    /** getString */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    /** getIntArray */
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag a ? a.m_128648_() : new int[0]; }

    /** hasUUID */
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; }

    /** getUUID */
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** getCompound: the stored compound, or a new empty one */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getList: the stored list if its elements have the given type, else a new empty one */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
        return new ListTag();
    }

    @Override public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(0);
    }

    /** host: reads a compound's payload as written by m_6434_ */
    public static CompoundTag read(DataInput in) throws IOException {
        // Reads with no NbtAccounter depth or size limit, unlike Minecraft's reader.
        CompoundTag tag = new CompoundTag();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, readPayload(id, in));
        }
        return tag;
    }

    /**
     * Only these ids are read here; short, byte array and long array tags, which Minecraft reads,
     * throw IOException in this stub.
     */
    static Tag readPayload(byte id, DataInput in) throws IOException {
        return switch (id) {
            case 1 -> ByteTag.read(in);
            case 3 -> IntTag.read(in);
            case 4 -> LongTag.read(in);
            case 5 -> FloatTag.read(in);
            case 6 -> DoubleTag.read(in);
            case 8 -> StringTag.read(in);
            case 9 -> ListTag.read(in);
            case 10 -> read(in);
            case 11 -> IntArrayTag.read(in);
            default -> throw new IOException("Unsupported NBT tag id " + id);
        };
    }

    @Override public byte m_7060_() { return 10; }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    /**
     * Keys are printed raw, whereas Minecraft quotes keys that hold characters outside its simple
     * set.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
