// Stand-in for Minecraft 1.20.1's StateDefinition: all states of one block, one per combination of property values.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final ImmutableMap<String, Property<?>> propertiesByName;
    private final ImmutableList<S> states;

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        // Keeps properties in the order they were added, where the game sorts them by name, so
        // states come in another order.
        this.propertiesByName = ImmutableMap.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.m_6908_()) {
                    Map<Property<?>, Comparable<?>> c = new LinkedHashMap<>(combo);
                    c.put(property, value);
                    next.add(c);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new LinkedHashMap<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            byValues.put(combo, factory.create(owner, ImmutableMap.copyOf(combo)));
        }
        for (S state : byValues.values()) state.populateNeighbours(byValues);
        this.states = ImmutableList.copyOf(byValues.values());
    }

    /** any */
    public S m_61090_() { return states.get(0); }

    /** getProperty(name) */
    public Property<?> m_61081_(String name) { return propertiesByName.get(name); }

    @Override
    public String toString() { return "StateDefinition{" + owner + ", " + propertiesByName.keySet() + "}"; }

    /** Makes a state object for an owner and its values. */
    public interface Factory<O, S> {
        S create(O owner, ImmutableMap<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> p : added) {
                // Only a repeated name throws here; the game also rejects badly formed names and
                // properties with fewer than two values.
                if (properties.containsKey(p.m_61708_())) throw new IllegalArgumentException(owner + " already has property " + p);
                properties.put(p.m_61708_(), p);
            }
            return this;
        }

        /** create */
        public StateDefinition<O, S> m_61101_(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
