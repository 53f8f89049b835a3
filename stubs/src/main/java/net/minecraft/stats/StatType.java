// Stand-in for Minecraft 1.20.1's StatType: a family of statistics, one Stat per entry of a registry.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Registry;

public class StatType<T> {
    private final Registry<T> registry;
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();

    public StatType(Registry<T> registry) {
        this.registry = registry;
    }

    /** get: the stat for one value, made on first use */
    public Stat<T> m_12902_(T value) {
        return map.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}
