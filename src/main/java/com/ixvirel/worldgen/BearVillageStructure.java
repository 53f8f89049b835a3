/*
 * Decides where a bear village may generate for a chunk and returns a stub that places its pieces.
 * Generation starts at the chunk's corner. A chunk on exactly one road has its origin moved to
 * just beside that road; otherwise any footprint near a road is rejected through HighwayFeature. A
 * 6 by 6 grid of surface heights then rejects water, uneven shoreline and slopes steeper than
 * maxSlope. The stub loads each PLOTS template and adds a BearBuildingPiece at that plot's offset
 * from the origin, based at the lowest sampled height.
 */
package com.ixvirel.worldgen;

import com.ixvirel.registry.ModStructures;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * A bear village: checks the ground of a chunk and lays out a fixed set of
 * template pieces around a plaza.
 */
public class BearVillageStructure extends Structure {

    /**
     * Reads the shared structure settings plus an optional max_slope, which defaults to 6 when
     * absent.
     */
    public static final Codec<BearVillageStructure> CODEC = RecordCodecBuilder.<BearVillageStructure>mapCodec(instance ->
        instance.group(
            m_226567_(instance),
            Codec.INT.optionalFieldOf("max_slope", 6)
                .forGetter(s -> s.maxSlope)
        ).apply(instance, BearVillageStructure::new)
    ).codec();

    /** Where each piece goes, measured from the village origin. */
    private static final List<Plot> PLOTS = List.of(
        new Plot("bear_plaza",        20, 2),
        new Plot("bear_house",         0, 0),
        new Plot("bear_house",        40, 0),
        new Plot("bear_house",         0, 22),
        new Plot("bear_house",        21, 24),
        new Plot("bear_candy_store",  39, 22),
        new Plot("bear_camp",          1, 43),
        new Plot("bear_lookout",      44, 46)
    );

    /** From the village origin to the furthest piece. */
    private static final int REACH_X = 56;
    private static final int REACH_Z = 58;

    private final int maxSlope;

    /**
     * Offsets are in blocks from the village origin on X and Z.
     */
    private record Plot(String template, int dx, int dz) {}

    public BearVillageStructure(StructureSettings settings, int maxSlope) {
        super(settings);
        this.maxSlope = maxSlope;
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        ChunkPos chunk = context.f_226628_();
        int originX = chunk.m_45604_();
        int originZ = chunk.m_45605_();

        // A chunk on exactly one road, away from the crossings, moves its
        // footprint to just beside that road.
        int roadWidth = 16;
        int besideTheRoad = 21;
        int tileSize = HighwayFeature.SPACING;

        // floorMod keeps the position within a tile non-negative for negative coordinates; a
        // position under roadWidth counts as on a road.
        boolean nearRoadZ = Math.floorMod(originZ, tileSize) < roadWidth;
        boolean nearRoadX = Math.floorMod(originX, tileSize) < roadWidth;
        boolean movedBesideRoad = false;
        // Only a chunk on exactly one road is moved; crossings and road-free chunks are not.
        if (nearRoadZ != nearRoadX) {
            if (nearRoadZ) {
                // The move applies only when the position along the road falls between 160 and 864
                // inclusive within the tile.
                if (Math.floorMod(originX, tileSize) >= 10 * 16
                        && Math.floorMod(originX, tileSize) <= 54 * 16) {
                    // This sets the position across the road to 21 within its tile; from 5, the
                    // origin moves 16 blocks.
                    originZ += besideTheRoad - Math.floorMod(originZ, tileSize);
                    movedBesideRoad = true;
                }
            } else {
                if (Math.floorMod(originZ, tileSize) >= 10 * 16
                        && Math.floorMod(originZ, tileSize) <= 54 * 16) {
                    originX += besideTheRoad - Math.floorMod(originX, tileSize);
                    movedBesideRoad = true;
                }
            }
        }

        // A moved village skips this test. Otherwise the test covers 16 points at offsets 0, 16,
        // 32 and 48 on each axis.
        if (!movedBesideRoad) {
            // Anywhere else, give up if any part of the footprint is near a road.
            int roadMargin = 8;
            for (int dx = 0; dx <= REACH_X; dx += 16) {
                for (int dz = 0; dz <= REACH_Z; dz += 16) {
                    if (HighwayFeature.isNearRoad(originX + dx, originZ + dz, roadMargin)) {
                        return Optional.empty();
                    }
                }
            }
        }

        // Sample the footprint on a 6x6 grid: no water, no shore columns that
        // differ from the ocean floor, and no more height difference than maxSlope.
        final int shoreHeight = 4;
        int sea = context.f_226622_().m_6337_();
        int lowest = Integer.MAX_VALUE;
        int highest = Integer.MIN_VALUE;

        // i % 6 picks the column and i / 6 the row, at steps of 12 clamped to the reach; i = 35
        // gives offsets 60 and 60, clamped to 56 and 58.
        for (int i = 0; i < 6 * 6; i++) {
            int gx = originX + Math.min((i % 6) * 12, REACH_X);
            int gz = originZ + Math.min((i / 6) * 12, REACH_Z);

            int surface = context.f_226622_().m_223235_(gx, gz,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(), context.f_226624_());

            // Any sample below sea level rejects the village.
            if (surface < sea) return Optional.empty();
            // Within 4 blocks above sea level, the surface must match the ocean floor height, or
            // the village is rejected.
            if (surface <= sea + shoreHeight
                    && surface != context.f_226622_().m_223235_(gx, gz,
                    Heightmap.Types.OCEAN_FLOOR_WG,
                    context.f_226629_(), context.f_226624_())) {
                return Optional.empty();
            }

            if (surface < lowest)  lowest = surface;
            if (surface > highest) highest = surface;
        }

        // With the default of 6, samples from 64 to 70 pass and 64 to 71 fail.
        if (highest - lowest > maxSlope) return Optional.empty();

        // Every piece is based at the lowest sample, not at the height of its own plot.
        int ground = lowest;
        int plazaX = originX;
        int plazaZ = originZ;

        return Optional.of(new GenerationStub(
            new BlockPos(plazaX, ground, plazaZ),
            builder -> {
                // The builder runs later, when pieces are requested; each plot is turned into a
                // piece independently.
                for (Plot plot : PLOTS) {
                    ResourceLocation template = new ResourceLocation("ixvirel", plot.template());

                    StructureTemplate loaded = context.f_226625_()
                        .m_230407_(template).orElse(null);
                    if (loaded == null) continue;   // this house is missing, not the village

                    Vec3i size = loaded.m_163801_();

                    // Tall pieces sit one block lower.
                    boolean big = size.m_123342_() > 14;
                    int sink = big ? 1 : 0;

                    // The offsets are added to the origin after any road move, so a moved village
                    // keeps its layout.
                    BlockPos at = new BlockPos(plazaX + plot.dx(), ground - sink, plazaZ + plot.dz());
                    builder.m_142679_(new BearBuildingPiece(context.f_226625_(), template, at));
                }
            }
        ));
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.BEAR_VILLAGE.get();
    }
}
