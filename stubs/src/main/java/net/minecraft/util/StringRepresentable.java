// Stand-in for Minecraft 1.20.1's StringRepresentable: a value with a serialized name.
package net.minecraft.util;

import java.util.function.Supplier;

public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();

    /** fromEnum: a name lookup over an enum's values */
    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> m_216439_(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    /** Looks enum values up by their serialized name. */
    class EnumCodec<E extends Enum<E> & StringRepresentable> {
        private final E[] values;

        public EnumCodec(E[] values) { this.values = values; }

        /** byName with a fallback */
        public E m_262792_(String name, E fallback) {
            if (name != null) for (E e : values) if (e.m_7912_().equals(name)) return e;
            return fallback;
        }
    }
}
