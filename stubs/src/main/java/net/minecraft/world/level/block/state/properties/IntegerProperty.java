// Stand-in for Minecraft 1.20.1's IntegerProperty: a block-state property over an int range.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Checks the range as Minecraft does but with another message, and defines no equals, so
 * same-named properties are unequal here, unlike Minecraft.
 */
public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) list.add(i);
        this.values = Collections.unmodifiableList(list);
    }

    /** create */
    public static IntegerProperty m_61631_(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override public Collection<Integer> m_6908_() { return values; }

    @Override public String m_6940_(Integer value) { return value.toString(); }

    @Override public Optional<Integer> m_6215_(String value) {
        try {
            int v = Integer.parseInt(value);
            return values.contains(v) ? Optional.of(v) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
