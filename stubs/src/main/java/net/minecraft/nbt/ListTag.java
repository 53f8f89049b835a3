// Stand-in for Minecraft 1.20.1's ListTag: an NBT list whose elements all have one tag type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    static ListTag read(DataInput in) throws IOException {
        ListTag tag = new ListTag();
        byte elementType = in.readByte();
        int n = in.readInt();
        for (int i = 0; i < n; i++) tag.add(CompoundTag.readPayload(elementType, in));
        tag.type = elementType;
        return tag;
    }

    /** getElementType */
    public byte m_7264_() { return type; }

    /** getCompound: the compound at index, or an empty one */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getInt */
    public int m_128763_(int i) {
        // Converts any numeric element, whereas Minecraft returns 0 unless the element is an
        // IntTag; getDouble and getFloat there likewise need a DoubleTag and a FloatTag.
        return i >= 0 && i < size() && list.get(i) instanceof NumericTag n ? n.m_8103_().intValue() : 0;
    }

    /** getDouble */
    public double m_128772_(int i) {
        return i >= 0 && i < size() && list.get(i) instanceof NumericTag n ? n.m_8103_().doubleValue() : 0.0;
    }

    /** getFloat */
    public float m_128775_(int i) {
        return i >= 0 && i < size() && list.get(i) instanceof NumericTag n ? n.m_8103_().floatValue() : 0.0F;
    }

    private void accept(Tag tag) {
        if (tag.m_7060_() == 0) throw new UnsupportedOperationException("Can't add an end tag to a list");
        if (type == 0 || list.isEmpty()) type = tag.m_7060_();
        else if (type != tag.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    @Override public Tag get(int index) { return list.get(index); }

    @Override public Tag set(int index, Tag tag) {
        accept(tag);
        return list.set(index, tag);
    }

    @Override public void add(int index, Tag tag) {
        accept(tag);
        list.add(index, tag);
    }

    @Override public Tag remove(int index) { return list.remove(index); }

    @Override public int size() { return list.size(); }

    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }

    @Override public byte m_7060_() { return 9; }

    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        copy.type = type;
        return copy;
    }
}
