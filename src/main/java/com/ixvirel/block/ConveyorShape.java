package com.ixvirel.block;

import net.minecraft.util.StringRepresentable;

/**
 * How a conveyor belt runs: straight through, or turning in from the left or right.
 */
public enum ConveyorShape implements StringRepresentable {
    STRAIGHT,
    LEFT,
    RIGHT;

    @Override
    public String m_7912_() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
