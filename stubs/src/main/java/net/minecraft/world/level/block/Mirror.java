// Stand-in for Minecraft 1.20.1's Mirror: reflection across the X or Z axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** getRotation: the rotation that reflects a facing of the given direction */
    public Rotation m_54846_(Direction direction) {
        Direction.Axis axis = direction.m_122434_();
        boolean flips = (this == LEFT_RIGHT && axis == Direction.Axis.Z) || (this == FRONT_BACK && axis == Direction.Axis.X);
        return flips ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
