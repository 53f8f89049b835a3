package com.ixvirel.worldgen;

import com.ixvirel.registry.ModStructures;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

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
 * A single-template bear building. A start is rejected when its sampled footprint lies under
 * sea level or on water, when the sampled surface varies by more than {@code max_slope}, or
 * (per {@code road_side}/{@code avoid_road}) when it is too close to a bear highway. The template
 * is lowered {@code sink} blocks below the lowest sampled surface.
 */
public class BearBuildingStructure extends Structure {
    /**
     * Optional fields default to sink 0, max_slope 3 and both road flags off.
     */
    public static final Codec<BearBuildingStructure> CODEC = RecordCodecBuilder.<BearBuildingStructure>mapCodec(inst -> inst.group(
            m_226567_(inst),
            ResourceLocation.f_135803_.fieldOf("template").forGetter(s -> s.template),
            Codec.INT.optionalFieldOf("sink", 0).forGetter(s -> s.sink),
            Codec.INT.optionalFieldOf("max_slope", 3).forGetter(s -> s.maxSlope),
            Codec.BOOL.optionalFieldOf("road_side", false).forGetter(s -> s.roadSide),
            Codec.BOOL.optionalFieldOf("avoid_road", false).forGetter(s -> s.avoidRoad)
    ).apply(inst, BearBuildingStructure::new)).codec();

    private final ResourceLocation template;
    /** Blocks to embed the template below the lowest sampled surface. */
    private final int sink;
    private final int maxSlope;
    /** When true, a start on a highway row is moved to sit beside the road. */
    private final boolean roadSide;
    /** When true, reject any start whose footprint is near a highway. */
    private final boolean avoidRoad;

    public BearBuildingStructure(Structure.StructureSettings settings, ResourceLocation template, int sink, int maxSlope,
                                 boolean roadSide, boolean avoidRoad) {
        super(settings);
        this.template = template;
        this.sink = sink;
        this.maxSlope = maxSlope;
        this.roadSide = roadSide;
        this.avoidRoad = avoidRoad;
    }

    @Override
    public Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        ChunkPos cpos = context.f_226628_();
        int originX = cpos.m_45604_();
        // The start is the chunk's minimum corner block, and the footprint extends in +X and +Z
        // from it.
        int originZ = cpos.m_45605_();
        // Decide the road placement before any template or terrain sampling. A road_side start that
        // can't be moved beside a road falls back to keeping its footprint off the roads.
        boolean passRoadGate = avoidRoad;
        if (roadSide) {
            int relZ = Math.floorMod(originZ, HighwayFeature.SPACING);
            int relX = Math.floorMod(originX, HighwayFeature.SPACING);
            // The first 16 blocks of each HighwayFeature.SPACING period count as a highway row.
            boolean onZRow = relZ < 16;
            boolean onXRow = relX < 16;

            boolean anchored = false;
            // Only starts on exactly one highway row (not a crossing), and away from the ends of
            // the run, are moved beside the road.
            if (onZRow != onXRow) {
                if (onZRow) {
                    int minX = 96;
                    int maxX = 928;
                    if (relX >= minX && relX <= maxX) {
                        // Moves the start to 18 blocks into the period, 2 blocks past the 16-wide
                        // row. For example, relZ = 8 shifts originZ by +10.
                        originZ = originZ - relZ + 18;
                        anchored = true;
                    }
                } else {
                    int minZ = 96;
                    int maxZ = 928;
                    if (relZ >= minZ && relZ <= maxZ) {
                        originX = originX - relX + 18;
                        anchored = true;
                    }
                }
            }
            if (!anchored) passRoadGate = true;
        }
        Optional<StructureTemplate> t = context.f_226625_().m_230407_(template);
        // An unknown template yields no start.
        if (t.isEmpty()) return Optional.empty();

        Vec3i size = t.get().m_163801_();
        if (passRoadGate) {
            // Reject the start if any point of an 8-block grid over the footprint lies within
            // ROAD_BUFFER blocks of a highway.
            final int ROAD_BUFFER = 6;
            final int GRID = 8;
            for (int dx = 0; dx <= size.m_123341_(); dx += GRID) {
                for (int dz = 0; dz <= size.m_123343_(); dz += GRID) {
                    if (HighwayFeature.isNearRoad(originX + dx, originZ + dz, ROAD_BUFFER)) {
                        return Optional.empty();
                    }
                }
            }
        }
        // The dx = dz = 0 sample always runs, so both bounds are set before they are compared.
        int minSurf = Integer.MAX_VALUE, maxSurf = Integer.MIN_VALUE;
        // Sample the footprint on a grid of a tenth of its longer side, but at least 12 blocks.
        int step = Math.max(12, Math.max(size.m_123341_(), size.m_123343_()) / 10);
        for (int dx = 0; dx <= size.m_123341_(); dx += step) {
            for (int dz = 0; dz <= size.m_123343_(); dz += step) {
                int x = originX + dx;
                int z = originZ + dz;
                int sea = context.f_226622_().m_6337_();
                int surface = context.f_226622_()
                        .m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
                if (surface < sea) return Optional.empty();
                // Close to sea level the surface must be dry ground, not water.
                if (surface <= sea + 4) {
                    int seabed = context.f_226622_()
                            .m_223235_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, context.f_226629_(), context.f_226624_());
                    // Where water covers the ground, the surface heightmap sits above the
                    // ocean-floor one, so only equal heights count as dry ground.
                    if (surface != seabed) return Optional.empty();
                }
                minSurf = Math.min(minSurf, surface);
                maxSurf = Math.max(maxSurf, surface);
            }
        }
        // With the default max_slope of 3, samples at 64 and 68 reject the start.
        if (maxSurf - minSurf > maxSlope) return Optional.empty();

        // Resting on the lowest sample keeps every part of the footprint from floating; sink
        // pushes the template further down.
        BlockPos pos = new BlockPos(originX, minSurf - sink, originZ);
        return Optional.of(new GenerationStub(pos, builder ->
                builder.m_142679_(new BearBuildingPiece(context.f_226625_(), template, pos))));
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.BEAR_BUILDING.get();
    }
}
