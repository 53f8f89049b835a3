// Stand-in for Minecraft 1.20.1's LevelHeightAccessor: the vertical build range of a world or chunk.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight: one above the highest buildable y */
    int m_151558_();
}
