// Stand-in for Minecraft 1.20.1's DoorHingeSide: which side a door's hinge is on.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DoorHingeSide implements StringRepresentable {
    LEFT, RIGHT;

    @Override
    public String m_7912_() { return this == LEFT ? "left" : "right"; }
}
