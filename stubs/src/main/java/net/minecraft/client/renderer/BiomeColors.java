// Stand-in for Minecraft 1.20.1's BiomeColors: grass and foliage tints read from the level's biomes.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ColorResolver;

public class BiomeColors {
    private static final ColorResolver GRASS = (biome, x, z) -> biome.m_47464_(x, z);
    private static final ColorResolver FOLIAGE = (biome, x, z) -> biome.m_47542_();

    /** getAverageGrassColor */
    public static int m_108793_(BlockAndTintGetter level, BlockPos pos) {
        return level.m_6171_(pos, GRASS);
    }

    /** getAverageFoliageColor */
    public static int m_108804_(BlockAndTintGetter level, BlockPos pos) {
        return level.m_6171_(pos, FOLIAGE);
    }
}
