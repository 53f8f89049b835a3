// Stand-in for Minecraft 1.20.1's TagKey: the name of a tag within one registry.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** f_203867_ is the registry key, f_203868_ the tag's id. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_) {
    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Makes a new key on every call, where Minecraft interns them, so compare keys with
        // equals, not ==.
        return new TagKey<>(registry, location);
    }

    @Override public String toString() { return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]"; }
}
