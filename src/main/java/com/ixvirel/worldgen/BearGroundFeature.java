package com.ixvirel.worldgen;

import com.ixvirel.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Converts surface grass blocks to bear grass and up to 4 layers of dirt or grass beneath each
 * converted position into bear dirt, but only inside the bear habitat biome tag. Outside the tag
 * (or when the column top is not a grass block) the column is left untouched.
 */
public class BearGroundFeature extends Feature<NoneFeatureConfiguration> {
    /** Walks this many blocks down from the surface when seeding bear dirt. */
    private static final int DIRT_DEPTH = 4;

    public BearGroundFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        BlockPos origin = ctx.m_159777_();

        BlockState bearGrass = ModBlocks.BEAR_GRASS.get().m_49966_();
        BlockState bearDirt = ModBlocks.BEAR_DIRT.get().m_49966_();

        boolean painted = false;
        // Covers the 16×16 columns whose minimum corner is origin.
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = origin.m_123341_() + dx;
                int z = origin.m_123343_() + dz;
                // The heightmap gives the first free block, so one below is the topmost block.
                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
                BlockPos top = new BlockPos(x, y, z);

                // The biome is read at each column's own surface block, not at the origin.
                if (!level.m_204166_(top).m_203565_(ModWorldGen.BEAR_HABITAT)) continue;
                if (!level.m_8055_(top).m_60713_(Blocks.f_50440_)) continue;

                // Flag 2 sends the change to clients without neighbour updates.
                level.m_7731_(top, bearGrass, 2);
                painted = true;

                // Starts at d = 1 because the top is already bear grass. It stops at the first
                // block that is neither dirt nor grass, so bear dirt stays one unbroken run under
                // the grass.
                for (int d = 1; d <= DIRT_DEPTH; d++) {
                    BlockPos below = top.m_6625_(d);
                    BlockState underSt = level.m_8055_(below);
                    if (underSt.m_60713_(Blocks.f_50493_) || underSt.m_60713_(Blocks.f_50440_)) {
                        level.m_7731_(below, bearDirt, 2);
                    } else {
                        break;
                    }
                }
            }
        }
        // True only if at least one column was converted.
        return painted;
    }
}
