// Stand-in for Minecraft 1.20.1's MappedRegistry: a registry keeping its entries in insertion order.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Unlike Minecraft's registry, this one has no freezing, lifecycles or numeric ids, so register
 * accepts entries at any time and refuses only a duplicate id.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** host: registers a value under an id and returns it */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.m_135782_());
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return value;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    /** host: an entry read and written by its id (byNameCodec) */
    public Codec<T> byNameCodec() {
        return ResourceLocation.f_135803_.comapFlatMap(id -> byId.containsKey(id) ? DataResult.success(m_7745_(id))
                : DataResult.error(() -> "Unknown id " + id + " in " + key.m_135782_()), this::m_7981_);
    }

    @Override public T m_6246_(ResourceKey<T> k) { return k == null ? null : m_7745_(k.m_135782_()); }

    @Override public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    @Override public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }

    @Override public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    @Override public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }

    @Override public Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : new Holder.Direct<>(value);
    }

    @Override public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        Holder.Reference<T> ref = byId.get(k.m_135782_());
        if (ref == null) throw new IllegalStateException("Missing key in " + key.m_135782_() + ": " + k.m_135782_());
        return ref;
    }

    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::m_203334_).iterator();
    }

    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
