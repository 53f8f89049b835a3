// Stand-in for Minecraft 1.20.1's Registry: id <-> value lookups over registered elements.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Optional;
import java.util.Set;

public interface Registry<T> extends Iterable<T> {
    /** key: this registry's own key */
    ResourceKey<? extends Registry<T>> key();

    /** get by key */
    T m_6246_(ResourceKey<T> key);

    /** get by id */
    T m_7745_(ResourceLocation id);

    /** getKey */
    ResourceLocation m_7981_(T value);

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** getOptional */
    Optional<T> m_6612_(ResourceLocation id);

    /** wrapAsHolder */
    Holder<T> m_263177_(T value);

    /** getHolderOrThrow */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** host: the registered ids in insertion order */
    Set<ResourceLocation> keySet();
}
