/*
 * Draws several random points in a disc around the origin and drops those outside the footprint,
 * on water, on unplantable ground, near a highway or too close to a tree already grown. A trunk
 * and crown are grown on each point that survives. Trunks are tracked only within one call, so
 * spacing holds inside a grove, not between groves.
 */
package com.ixvirel.worldgen;

import com.ixvirel.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Small grove of bear-wood trees planted on dry bear grass, bear dirt, grass or dirt, kept away
 * from highways. Trees are 1×1 trunks with a small leaf crown.
 */
public class BearGroveFeature extends Feature<NoneFeatureConfiguration> {
    /** Largest offset from {@code origin}, on either axis, where trees may be planted. */
    private static final int SAFE_REACH = 6;

    public BearGroveFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        // Looked up once per placement, and when false the highway-distance test is skipped for
        // every point.
        boolean roads = HighwayFeature.hasRoads(level);
        RandomSource random = ctx.m_225041_();
        BlockPos origin = ctx.m_159777_();

        // The random term can push the radius past SAFE_REACH, and points that land outside it are
        // dropped by the Chebyshev check below.
        int radius = SAFE_REACH + random.m_188503_(3);
        int attempts = 10 + random.m_188503_(7);
        boolean placedAny = false;
        List<BlockPos> trunks = new ArrayList<>();

        for (int i = 0; i < attempts; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // The square root of the random fraction spreads points evenly over the disc's area
            // rather than bunching them at the centre.
            double dist = Math.sqrt(random.m_188500_()) * radius;
            int x = origin.m_123341_() + (int) Math.round(Math.cos(angle) * dist);
            int z = origin.m_123343_() + (int) Math.round(Math.sin(angle) * dist);

            // Chebyshev check against the origin so the grove stays inside the feature footprint,
            // independently from the circular "desired radius".
            if (Math.abs(x - origin.m_123341_()) > SAFE_REACH || Math.abs(z - origin.m_123343_()) > SAFE_REACH) continue;

            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            int seafloor = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
            // The two heightmaps differ where water covers the ground, so flooded columns are
            // skipped.
            if (y != seafloor) continue;

            BlockPos ground = new BlockPos(x, y - 1, z);
            if (!level.m_6425_(ground).m_76178_() || !level.m_6425_(ground.m_7494_()).m_76178_()) continue;
            BlockState groundState = level.m_8055_(ground);
            boolean plantable = groundState.m_60713_(ModBlocks.BEAR_GRASS.get())
                    || groundState.m_60713_(ModBlocks.BEAR_DIRT.get())
                    || groundState.m_60713_(Blocks.f_50440_)
                    || groundState.m_60713_(Blocks.f_50493_);
            // Keep trees at least 3 blocks off any highway.
            if (roads && HighwayFeature.isNearRoad(x, z, 3)) continue;
            if (!plantable || !level.m_8055_(ground.m_7494_()).m_60795_()) continue;

            boolean crowded = false;
            for (BlockPos t : trunks) {
                int ddx = t.m_123341_() - x;
                int ddz = t.m_123343_() - z;
                // Squared distance avoids a root: offsets of 3 and 2 give 13, which is crowded,
                // while 4 and 0 give 16, which is allowed.
                if (ddx * ddx + ddz * ddz < 16) { // keep at least 4 blocks between trunks
                    crowded = true;
                    break;
                }
            }
            if (crowded) continue;

            // A tree that fails to grow is not recorded, so later points may still land near it.
            if (growTree(level, random, ground.m_7494_())) {
                trunks.add(ground.m_7494_());
                placedAny = true;
            }
        }
        return placedAny;
    }

    /**
     * Returns false with nothing placed when the column from base through height+1 is not all air,
     * and otherwise lays the trunk and then the crown.
     */
    private boolean growTree(WorldGenLevel level, RandomSource random, BlockPos base) {
        int height = 6 + random.m_188503_(5);
        BlockState log = ModBlocks.BEAR_WOOD.get().m_49966_();
        BlockState leaves = ModBlocks.BEAR_LEAVES.get().m_49966_().m_61124_(LeavesBlock.f_54419_, true);

        // The crown reaches top+2, which is height+1 above base, so checking height+2 blocks
        // covers both the trunk and the crown's centre column.
        for (int dy = 0; dy < height + 2; dy++) {
            if (!level.m_8055_(base.m_6630_(dy)).m_60795_()) return false;
        }
        for (int dy = 0; dy < height; dy++) {
            level.m_7731_(base.m_6630_(dy), log, 2);
        }

        int top = height - 1;
        for (int dy = -1; dy <= 2; dy++) {
            // The lower two layers span 5×5 and the upper two span 3×3.
            int spread = dy <= 0 ? 2 : 1;
            for (int dx = -spread; dx <= spread; dx++) {
                for (int dz = -spread; dz <= spread; dz++) {
                    // The two lower layers hold the trunk's last logs at their centre, while the
                    // upper two cap it.
                    if (dx == 0 && dz == 0 && dy < 1) continue;
                    if (Math.abs(dx) == spread && Math.abs(dz) == spread && random.m_188499_()) continue;
                    BlockPos leafPos = base.m_6630_(top + dy).m_7918_(dx, 0, dz);
                    // Leaves fill only air, so they never replace logs or nearby blocks.
                    if (level.m_8055_(leafPos).m_60795_()) {
                        level.m_7731_(leafPos, leaves, 2);
                    }
                }
            }
        }
        return true;
    }
}
