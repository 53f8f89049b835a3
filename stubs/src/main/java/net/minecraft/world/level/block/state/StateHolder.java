// Stand-in for Minecraft 1.20.1's StateHolder: one immutable combination of property values, linked to its neighbours.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class StateHolder<O, S> {
    protected final O f_61112_;
    private final ImmutableMap<Property<?>, Comparable<?>> values;
    private Map<Property<?>, Map<Comparable<?>, S>> neighbours;

    protected StateHolder(O owner, ImmutableMap<Property<?>, Comparable<?>> values) {
        this.f_61112_ = owner;
        this.values = values;
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + f_61112_);
        return property.m_61709_().cast(value);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        Map<Comparable<?>, S> row = neighbours == null ? null : neighbours.get(property);
        if (row == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + f_61112_);
        S state = row.get(value);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + f_61112_);
        return state;
    }

    /** hasProperty */
    public <T extends Comparable<T>> boolean m_61138_(Property<T> property) {
        return values.containsKey(property);
    }

    /** cycle */
    public <T extends Comparable<T>> S m_61122_(Property<T> property) {
        Collection<T> all = property.m_6908_();
        T current = m_61143_(property);
        Iterator<T> it = all.iterator();
        while (it.hasNext()) {
            if (it.next().equals(current)) return m_61124_(property, it.hasNext() ? it.next() : all.iterator().next());
        }
        return m_61124_(property, all.iterator().next());
    }

    /** host: links this state to the states differing from it in one property (called by StateDefinition). */
    void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> all) {
        // Unlike vanilla, which throws IllegalStateException when neighbours are already set, this
        // stub builds a new table and replaces the old one on every call.
        Map<Property<?>, Map<Comparable<?>, S>> table = new HashMap<>();
        for (Property<?> property : values.keySet()) {
            Map<Comparable<?>, S> row = new HashMap<>();
            for (Comparable<?> value : property.m_6908_()) {
                Map<Property<?>, Comparable<?>> key = new HashMap<>(values);
                key.put(property, value);
                row.put(value, all.get(key));
            }
            table.put(property, row);
        }
        this.neighbours = table;
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return String.valueOf(f_61112_);
        return f_61112_ + values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + nameOf(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nameOf(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }
}
