// Stand-in for Forge 47's ForgeRegistry: a Forge view of one of the game's built-in registries.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;

    ForgeRegistry(String name) {
        this.key = ResourceKey.m_135788_(new ResourceLocation(name));
    }

    /**
     * Looks up the game's registry on every call, whereas Forge's ForgeRegistry keeps its own maps
     * of entries.
     */
    MappedRegistry<V> vanilla() {
        return BuiltInRegistries.byKey(key);
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public V getValue(ResourceLocation id) {
        return vanilla().m_7745_(id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return vanilla().m_7981_(value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return vanilla().m_7804_(id);
    }

    @Override
    public Collection<V> getValues() {
        Collection<V> values = new ArrayList<>();
        vanilla().forEach(values::add);
        return values;
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
