// Stand-in for Minecraft 1.20.1's Direction: the six block faces with their axis and rotations.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

import java.util.Iterator;
import java.util.List;

public enum Direction implements StringRepresentable {
    DOWN("down", Axis.Y, AxisDirection.NEGATIVE, -1, 0, -1, 0),
    UP("up", Axis.Y, AxisDirection.POSITIVE, -1, 0, 1, 0),
    NORTH("north", Axis.Z, AxisDirection.NEGATIVE, 2, 0, 0, -1),
    SOUTH("south", Axis.Z, AxisDirection.POSITIVE, 0, 0, 0, 1),
    WEST("west", Axis.X, AxisDirection.NEGATIVE, 1, -1, 0, 0),
    EAST("east", Axis.X, AxisDirection.POSITIVE, 3, 1, 0, 0);

    private final String name;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final int data2d;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(String name, Axis axis, AxisDirection axisDirection, int data2d, int stepX, int stepY, int stepZ) {
        this.name = name;
        this.axis = axis;
        this.axisDirection = axisDirection;
        this.data2d = data2d;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** getNearest: the face whose step best matches a vector */
    public static Direction m_122366_(double dx, double dy, double dz) {
        Direction best = NORTH;
        // Starting below zero lets a zero vector pick DOWN, the first face checked. Vanilla starts
        // at the smallest positive float and so returns NORTH for it, and it computes in float
        // rather than double.
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = dx * d.stepX + dy * d.stepY + dz * d.stepZ;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    /** fromYRot: the horizontal facing for a yaw in degrees */
    public static Direction m_122364_(double yRot) {
        return switch ((int) Math.floor(yRot / 90.0 + 0.5) & 3) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** getClockWise (seen from above) */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** getCounterClockWise (seen from above) */
    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    /** getStepX */
    public int m_122429_() { return stepX; }

    /** getStepY */
    public int m_122430_() { return stepY; }

    /** getStepZ */
    public int m_122431_() { return stepZ; }

    /** getAxis */
    public Axis m_122434_() { return axis; }

    /** getAxisDirection */
    public AxisDirection m_122421_() { return axisDirection; }

    /** get2DDataValue: south 0, west 1, north 2, east 3, vertical -1 */
    public int m_122416_() { return data2d; }

    @Override public String m_7912_() { return name; }

    @Override public String toString() { return name; }

    /** The three axes. */
    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        /** isHorizontal */
        public boolean m_122479_() { return this != Y; }

        @Override public String m_7912_() { return name; }

        @Override public String toString() { return name; }
    }

    /** Positive or negative along an axis. */
    public enum AxisDirection {
        POSITIVE, NEGATIVE
    }

    /** The horizontal or vertical directions. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)),
        VERTICAL(List.of(UP, DOWN));

        private final List<Direction> faces;

        Plane(List<Direction> faces) { this.faces = faces; }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
