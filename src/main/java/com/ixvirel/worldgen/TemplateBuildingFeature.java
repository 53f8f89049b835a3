/*
 * Places a structure template at the feature origin only after the whole footprint passes three
 * tests: no sample point lies near a road, no sampled surface column holds water or existing
 * building blocks, and the sampled surface varies by at most max_slope. Any failed test returns
 * false before anything is placed. The template is then set at the lowest sampled surface minus
 * sink, and each column under its footprint is filled downward with bear stone. Config comes
 * through its codec, which defaults max_slope to 4 and sink to 0.
 */
package com.ixvirel.worldgen;

import com.ixvirel.registry.ModBlocks;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Places an NBT template structure: keeps clear of roads, refuses bad ground (water, too
 * steep, or overlapping existing builds), and fills in the ground under the footprint.
 */
public class TemplateBuildingFeature extends Feature<TemplateBuildingFeature.Config> {

    public record Config(ResourceLocation template, int maxSlope, int sink) implements FeatureConfiguration {
        /**
         * Only template is required; a config that leaves out max_slope or sink gets 4 and 0.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.fieldOf("template").forGetter(Config::template),
                Codec.INT.optionalFieldOf("max_slope", 4).forGetter(Config::maxSlope),
                Codec.INT.optionalFieldOf("sink", 0).forGetter(Config::sink)
        ).apply(i, Config::new));
    }

    public TemplateBuildingFeature() {
        super(Config.CODEC);
    }

    /**
     * Three mod blocks plus four vanilla blocks, each tested in its own clause, so recognising
     * another block means adding one more clause.
     */
    private static boolean isBuildingBlock(BlockState state) {
        return state.m_60713_(ModBlocks.BEAR_PLANKS.get())
                || state.m_60713_(ModBlocks.BEAR_GLASS.get())
                || state.m_60713_(ModBlocks.BEAR_CANDY.get())
                || state.m_60713_(Blocks.f_50076_)
                || state.m_60713_(Blocks.f_50222_)
                || state.m_60713_(Blocks.f_50497_)
                || state.m_60713_(Blocks.f_50542_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<Config> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        BlockPos origin = ctx.m_159777_();
        StructureTemplateManager manager = level.m_6018_().m_7654_().m_236738_();
        StructureTemplate template = manager.m_230407_(ctx.m_159778_().template()).orElse(null);
        // An unknown template location returns false with nothing placed.
        if (template == null) return false;

        Vec3i size = template.m_163801_();

        // Never overlap a road corridor (and the verge around it).
        for (int dx = 0; dx <= size.m_123341_(); dx += 4) {
            for (int dz = 0; dz <= size.m_123343_(); dz += 4) {
                // Samples every 4 blocks from 0 up to the size inclusive, so a size of 10 checks
                // offsets 0, 4 and 8, each with a road margin of 8.
                if (HighwayFeature.isNearRoad(origin.m_123341_() + dx, origin.m_123343_() + dz, 8)) return false;
            }
        }

        int minSurf = Integer.MAX_VALUE;
        int maxSurf = Integer.MIN_VALUE;
        // A finer 2-block grid: a size of 10 gives offsets 0, 2, 4, 6, 8 and 10, six per axis and
        // 36 columns in all.
        for (int dx = 0; dx <= size.m_123341_(); dx += 2) {
            for (int dz = 0; dz <= size.m_123343_(); dz += 2) {
                int bx = origin.m_123341_() + dx;
                int bz = origin.m_123343_() + dz;
                int surf = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, bx, bz);
                // The two heightmaps match only where nothing non-solid sits on top of the floor.
                if (surf != level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, bx, bz)) return false; // water
                if (!level.m_6425_(new BlockPos(bx, surf - 1, bz)).m_76178_()) return false; // water
                // Refuse slots caught inside an existing structure: "building" blocks just around
                // the ground level mean a build is already here.
                for (int h = -1; h <= 3; h++) {
                    // Five heights per column, from one below the surface to three above.
                    if (isBuildingBlock(level.m_8055_(new BlockPos(bx, surf + h, bz)))) return false;
                }
                minSurf = Math.min(minSurf, surf);
                maxSurf = Math.max(maxSurf, surf);
            }
        }
        // With the default max_slope of 4, sampled surfaces of 64 and 69 differ by 5 and the site
        // is refused, while 64 and 68 pass.
        if (maxSurf - minSurf > ctx.m_159778_().maxSlope()) return false;

        // For example, minSurf 64 with sink 1 puts the template's base at y 63.
        BlockPos place = new BlockPos(origin.m_123341_(), minSurf - ctx.m_159778_().sink(), origin.m_123343_());
        StructurePlaceSettings settings = new StructurePlaceSettings();
        template.m_230328_(level, place, place, settings, level.m_213780_(), 2);

        // Fill air, fluid and replaceable blocks under the footprint with bear stone, up to 12 deep.
        for (int dx = 0; dx < size.m_123341_(); dx++) {
            for (int dz = 0; dz < size.m_123343_(); dz++) {
                // Starts one block under the template base; offsets here run 0 to size minus 1,
                // matching the template cells, unlike the inclusive survey grids above.
                BlockPos p = new BlockPos(place.m_123341_() + dx, place.m_123342_() - 1, place.m_123343_() + dz);
                // guard caps each column at 12 placed blocks, so a cave or drop below is filled at
                // most 12 deep and the loop always ends.
                int guard = 0;
                while (guard++ < 12 && (level.m_8055_(p).m_60795_() || !level.m_6425_(p).m_76178_()
                        || level.m_8055_(p).m_247087_())) {
                    level.m_7731_(p, ModBlocks.BEAR_STONE.get().m_49966_(), 2);
                    // Steps one block down after each placement; the first block that is none of
                    // the three kinds stops the column.
                    p = p.m_7495_();
                }
            }
        }
        // Success is reported even when the fill loop placed nothing.
        return true;
    }
}
