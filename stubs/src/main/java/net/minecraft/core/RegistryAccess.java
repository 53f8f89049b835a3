// Stand-in for Minecraft 1.20.1's RegistryAccess: hands out the built-in and the data-driven registries.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryAccess {
    private final Map<ResourceKey<?>, MappedRegistry<?>> dataDriven = new LinkedHashMap<>();

    /** registryOrThrow: built-in registries are shared, data-driven ones are created on first ask */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        MappedRegistry builtIn = BuiltInRegistries.byKey((ResourceKey) key);
        if (builtIn != null) return builtIn;
        return (Registry<E>) dataDriven.computeIfAbsent(key, k -> new MappedRegistry<>((ResourceKey) k));
    }
}
