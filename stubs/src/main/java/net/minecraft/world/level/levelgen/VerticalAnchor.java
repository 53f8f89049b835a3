// Stand-in for Minecraft 1.20.1's VerticalAnchor: a Y level, absolute or relative to the world's bounds.
package net.minecraft.world.level.levelgen;

public interface VerticalAnchor {
    /** host: the block Y this anchor stands for in a world spanning [minY, maxY) */
    int resolveY(int minY, int maxY);

    /** absolute */
    static VerticalAnchor m_158922_(int y) {
        return new Absolute(y);
    }

    record Absolute(int y) implements VerticalAnchor {
        @Override public int resolveY(int minY, int maxY) { return y; }
    }
}
