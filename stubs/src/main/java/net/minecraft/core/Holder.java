// Stand-in for Minecraft 1.20.1's Holder: a reference to a (possibly registered) value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.HashSet;
import java.util.Set;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is(key) */
    boolean m_203565_(ResourceKey<T> key);

    /** is(tag) */
    boolean m_203656_(TagKey<T> tag);

    /** A value registered under a key. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** key */
        public ResourceKey<T> m_205785_() { return key; }

        @Override public T m_203334_() { return value; }

        @Override public boolean m_203565_(ResourceKey<T> k) { return key == k; }

        @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }

        /** host: puts this entry in a tag */
        public void bind(TagKey<T> tag) { tags.add(tag); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }

    /** A bare value with no key. */
    class Direct<T> implements Holder<T> {
        private final T value;

        public Direct(T value) { this.value = value; }

        @Override public T m_203334_() { return value; }

        @Override public boolean m_203565_(ResourceKey<T> k) { return false; }

        @Override public boolean m_203656_(TagKey<T> tag) { return false; }

        @Override public String toString() { return "Direct{" + value + "}"; }
    }
}
