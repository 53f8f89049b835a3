// Stand-in for Minecraft 1.20.1's NumericTag: an NBT number readable as any numeric type.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** getAsNumber */
    public abstract Number m_8103_();

    @Override public boolean equals(Object o) {
        // Number.equals makes two NaN tags equal and 0.0 unequal to -0.0, unlike Minecraft's
        // DoubleTag and FloatTag, which compare with ==.
        return o != null && o.getClass() == getClass() && ((NumericTag) o).m_8103_().equals(m_8103_());
    }

    @Override public int hashCode() { return m_8103_().hashCode(); }

    @Override public String toString() { return m_8103_().toString(); }
}
