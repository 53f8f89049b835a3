// Stand-in for Minecraft 1.20.1's DirectionProperty: a block-state property over directions.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

import java.util.List;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, List<Direction> values) {
        super(name, Direction.class, values);
    }

    /** create(name, values...) */
    public static DirectionProperty m_61549_(String name, Direction... values) {
        return new DirectionProperty(name, List.of(values));
    }
}
