// Stand-in for Minecraft 1.20.1's EnumProperty: a block-state property over enum constants.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Defines no equals, so same-named properties are unequal here, unlike Minecraft, which compares
 * name, class and values.
 */
public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;
    private final Map<String, T> byName = new LinkedHashMap<>();

    protected EnumProperty(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        this.values = List.copyOf(values);
        for (T v : this.values) {
            if (byName.put(v.m_7912_(), v) != null) throw new IllegalArgumentException("Duplicate value name " + v.m_7912_());
        }
    }

    /** create */
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> type) {
        return new EnumProperty<>(name, type, List.of(type.getEnumConstants()));
    }

    @Override public Collection<T> m_6908_() { return Collections.unmodifiableList(values); }

    @Override public String m_6940_(T value) { return value.m_7912_(); }

    @Override public Optional<T> m_6215_(String value) { return Optional.ofNullable(byName.get(value)); }
}
