package com.ixvirel.worldgen;

import com.ixvirel.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * The highway grid: a road every SPACING blocks along both axes, with a rail lane,
 * station platforms and gates beside it.
 *
 * The road height is interpolated between grade anchors sampled from the terrain, so a
 * line can leave the chunk it started in and keep its gradient without stepping.
 */
public class HighwayFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Each axis has one strip per multiple of 1024, running lanes 0..PLATFORM_EDGE from that
     * multiple: lanes 0..8 are road, 9..12 rail and 13..17 platform.
     */
    public static final int SPACING = 1024;
    public static final int WIDTH = 9;                  // road lanes 0..8 from the line
    private static final int GATE_EVERY = 512;          // gate spacing along a line
    public static final int RAIL_LANE = 11;             // lane holding the track
    private static final int RAIL_EDGE = 12;            // last rail lane
    public static final int PLATFORM_EDGE = 17;         // last lane of the whole strip
    public static final int STATION_EVERY = 256;
    public static final int JUNCTION_CLEARANCE = 40;    // no stations this close to an intersection
    public static final int PLATFORM_LEN = 18;
    public static final int PLATFORM_STOP = 9;

    public static boolean hasRoads(LevelAccessor level) {
        // Only a ServerLevel whose dimension key equals Level.f_46428_ has roads; any other
        // LevelAccessor gets false.
        return level instanceof ServerLevel sl && sl.m_46472_() == Level.f_46428_;
    }

    /** Distance in blocks from the nearest highway strip along one axis. */
    public static int distanceToLine(int coordinate) {
        // floorMod keeps negative coordinates on the grid: -1 maps to 1023, not -1.
        int inLane = Math.floorMod(coordinate, SPACING);
        if (inLane <= PLATFORM_EDGE) return 0;
        // Example: 1100 is 76 into its period, giving min(59, 948) = 59; 1000 gives min(983, 24) =
        // 24, the next strip being nearer.
        return Math.min(inLane - PLATFORM_EDGE, SPACING - inLane);
    }

    /** True if this position is on the road network rather than off it. */
    public static boolean isOnLine(int x, int z) {
        return distanceToLine(x) == 0 || distanceToLine(z) == 0;
    }

    /** True if the nearer road runs along the X axis. */
    public static boolean roadRunsAlongX(int x, int z) {
        return distanceToLine(z) <= distanceToLine(x);
    }

    /**
     * Splits each period at its midpoint. Example: 1545 is 521 past base 1024, beyond (1024 + 17)
     * / 2 = 520.5, so its lane base is 2048.
     */
    private static double nearestLaneBase(double coordinate) {
        double base = Math.floor(coordinate / SPACING) * SPACING;
        // the far half belongs to the next lane, so an edge can only exist on one side
        return (coordinate - base) > (SPACING + PLATFORM_EDGE) / 2.0 ? base + SPACING : base;
    }

    /** Centre of the road nearest to the coordinate. */
    public static double laneCenter(double coordinate) {
        return nearestLaneBase(coordinate) + 4.5;
    }

    /** Centre of the driving lane for the given direction of travel. */
    public static double laneCenter(double coordinate, int direction) {
        // Both offsets lie 1.98 from the road centre 4.5, the positive direction on the side away
        // from lane 0.
        double inner = direction > 0 ? 6.4799999999999995 : 2.5200000000000005;
        return nearestLaneBase(coordinate) + inner;
    }

    /**
     * Station platform beside the rail: PLATFORM_LEN blocks long every STATION_EVERY
     * blocks, kept clear of intersections.
     */
    private void buildPlatform(WorldGenLevel level, int wx, int wz, int inRoadLane, int along, int roadY,
                               boolean horizontalRoad) {
        // Position within a 256-block station period; only the first 18 positions get a platform.
        int intoStation = Math.floorMod(along, STATION_EVERY);
        if (intoStation >= PLATFORM_LEN) return;
        // The crossing strip is at distance 0 for along 0..17 of each 1024 period, so that
        // platform is dropped; those at 256, 512 and 768 remain.
        if (distanceToLine(along) < JUNCTION_CLEARANCE) return;

        int deckY = roadY;
        // Platform lanes 13..17 give fromRail 1..5; fromRail 5 is PLATFORM_EDGE, the back wall.
        int fromRail = inRoadLane - RAIL_EDGE;
        // Stone edge next to the rail, planks behind it.
        BlockState floor = fromRail == 1 ? ModBlocks.BEAR_STONE.get().m_49966_()
                : ModBlocks.BEAR_PLANKS.get().m_49966_();
        level.m_7731_(new BlockPos(wx, deckY, wz), floor, 2);
        // Fills through air, fluid and replaceable blocks for up to 8 blocks, stopping at the
        // first other block so existing ground stays.
        for (int y = deckY - 1; y >= deckY - 8; y--) {
            BlockPos below = new BlockPos(wx, y, wz);
            BlockState blockAt = level.m_8055_(below);
            if (blockAt.m_60795_() || !level.m_6425_(below).m_76178_() || blockAt.m_247087_()) {
                level.m_7731_(below, ModBlocks.BEAR_STONE.get().m_49966_(), 2);
            } else {
                break;
            }
        }
        // Head room is cleared before the lamp, wall and roof blocks go in; placing them first
        // would let this loop erase them.
        for (int dy = 1; dy <= 6; dy++) {
            BlockPos overhead = new BlockPos(wx, deckY + dy, wz);
            if (!level.m_8055_(overhead).m_60795_()) {
                level.m_7731_(overhead, Blocks.f_50016_.m_49966_(), 2);
            }
        }
        // Lamp posts along the platform.
        if (fromRail == 2 && (intoStation == 3 || intoStation == 9 || intoStation == 15)) {
            for (int dy = 1; dy <= 3; dy++) {
                level.m_7731_(new BlockPos(wx, deckY + dy, wz), ModBlocks.BEAR_WOOD.get().m_49966_(), 2);
            }
            level.m_7731_(new BlockPos(wx, deckY + 4, wz), ModBlocks.BEAR_TORCH.get().m_49966_(), 2);
        }
        // Back wall with a window every 4 blocks.
        if (fromRail == 5) {
            for (int dy = 1; dy <= 3; dy++) {
                // The window is at dy 2 where intoStation is 1, 5, 9, 13 or 17.
                BlockState wall = dy == 2 && Math.floorMod(intoStation, 4) == 1
                        ? ModBlocks.BEAR_GLASS.get().m_49966_()
                        : ModBlocks.BEAR_PLANKS.get().m_49966_();
                level.m_7731_(new BlockPos(wx, deckY + dy, wz), wall, 2);
            }
        }
        // Roof over the back half of the platform.
        if (fromRail >= 3 && intoStation >= 2 && intoStation <= 15) {
            // The roof lies on lanes 15..17 at deckY + 4, level with the lamp torches on lane 14.
            level.m_7731_(new BlockPos(wx, deckY + 4, wz), ModBlocks.BEAR_WOOD.get().m_49966_(), 2);
        }
        if (fromRail == 4 && intoStation == 2) {
            level.m_7731_(new BlockPos(wx, deckY + 1, wz), Blocks.f_50087_.m_49966_(), 2);
        }
    }

    /** Centre of the rail lane nearest to the coordinate. */
    public static double trackCenter(double coordinate) {
        // Example: 2000 has lane base 2048, so the track centre is 2059.5 and railBlock gives
        // 2059.
        return nearestLaneBase(coordinate) + RAIL_LANE + 0.5;
    }

    /** Block coordinate of the rail lane nearest to the coordinate. */
    public static int railBlock(double coordinate) {
        return (int) Math.floor(trackCenter(coordinate));
    }

    /** Whether a chunk overlaps any road strip. */
    private static boolean chunkTouchesRoad(int chunkMinX, int chunkMinZ) {
        // Example: a chunk at x = 1040 has inLane 16, so it covers lanes 16 and 17 of the strip.
        int inLaneX = Math.floorMod(chunkMinX, SPACING);
        int inLaneZ = Math.floorMod(chunkMinZ, SPACING);
        boolean alongX = inLaneZ <= PLATFORM_EDGE || inLaneZ >= SPACING - 15;
        boolean alongZ = inLaneX <= PLATFORM_EDGE || inLaneX >= SPACING - 15;
        return alongX || alongZ;
    }

    /** True if (x, z) is within margin blocks of any road strip. */
    public static boolean isNearRoad(int x, int z, int margin) {
        int distLaneZ = Math.floorMod(z, SPACING);
        int distLaneX = Math.floorMod(x, SPACING);
        return distLaneZ < WIDTH + margin || distLaneZ > SPACING - margin
                || distLaneX < WIDTH + margin || distLaneX > SPACING - margin;
    }

    public HighwayFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        ChunkGenerator generator = ctx.m_159775_();
        RandomState randomState = level.m_6018_().m_7726_().m_214994_();
        BlockPos origin = ctx.m_159777_();

        // Only chunks touching a line do any work.
        if (!chunkTouchesRoad(origin.m_123341_(), origin.m_123343_())) return false;

        // Grade anchor heights and ground samples, cached for this chunk.
        Map<Long, Integer> anchors = new HashMap<>();
        // Both caches live only for this call, so samples are shared between the columns and gates
        // of one chunk and never across chunks.
        Map<Long, Integer> ground = new HashMap<>();
        // Turns true once any column reaches placeColumn, even if nothing is placed there; gates
        // never change it.
        boolean placed = false;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int wx = origin.m_123341_() + dx;
                int wz = origin.m_123343_() + dz;
                int distLaneZ = Math.floorMod(wz, SPACING);
                int distLaneX = Math.floorMod(wx, SPACING);

                // At an intersection both tests hold and the column is treated as part of the
                // X-running line, with along = wx.
                boolean horizontalRoad = distLaneZ <= PLATFORM_EDGE;
                boolean verticalRoad = distLaneX <= PLATFORM_EDGE;
                if (!horizontalRoad && !verticalRoad) continue;

                int along = horizontalRoad ? wx : wz;
                int inRoadLane = horizontalRoad ? distLaneZ : distLaneX;
                placeColumn(level, generator, randomState, wx, wz, inRoadLane, along,
                        horizontalRoad && verticalRoad, horizontalRoad, anchors, ground);
                placed = true;
            }
        }

        // Gates every GATE_EVERY blocks along each line, half that away from the intersections.
        boolean spansGateX = Math.floorMod(origin.m_123341_(), GATE_EVERY) <= GATE_EVERY / 2
                && Math.floorMod(origin.m_123341_(), GATE_EVERY) + 16 > GATE_EVERY / 2;
        boolean spansGateZ = Math.floorMod(origin.m_123343_(), GATE_EVERY) <= GATE_EVERY / 2
                && Math.floorMod(origin.m_123343_(), GATE_EVERY) + 16 > GATE_EVERY / 2;
        // The span test in the loop guard skips all 256 columns when the chunk holds no gate.
        // Example: a chunk at x = 240 gives 240 <= 256 and 240 + 16 > 256, so it holds x = 256.
        for (int dx = 0; (spansGateX || spansGateZ) && dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int wx = origin.m_123341_() + dx;
                int wz = origin.m_123343_() + dz;
                // A gate is keyed to lane 0 of its line, a single column, so each gate is built
                // once, by the chunk that holds that column.
                boolean horizontalGate = Math.floorMod(wz, SPACING) == 0
                        && Math.floorMod(wx, GATE_EVERY) == GATE_EVERY / 2;
                boolean verticalGate = Math.floorMod(wx, SPACING) == 0
                        && Math.floorMod(wz, GATE_EVERY) == GATE_EVERY / 2;
                if (horizontalGate || verticalGate) {
                    boolean alongX = horizontalGate;
                    // Gates run after every road column, so their blocks overwrite deck and head
                    // room already placed.
                    placeGate(level, generator, randomState,
                            alongX, alongX ? wx : wz, alongX ? wz : wx, anchors);
                }
            }
        }
        return placed;
    }

    // Gate elevation, top row first: B is the dark block, L the light block, '.' is left alone.
    private static final String[] GATE_ROWS = {
            "..BBB.......BBB..",
            "..BBB.......BBB..",
            "..LLL.......LLL..",
            "...LLLLLLLLLLL...",
            "..LLLLLLLLLLLLL..",
            ".LLLLLLLLLLLLLLL.",
            ".LLLLLLLLLLLLLLL.",
            ".LLBBLLLLLLLBBLL.",
            ".LLBBLLLLLLLBBLL.",
            ".LLLLLLBBBLLLLLL.",
            ".LLLLLLBBBLLLLLL.",
            ".LLLLLLLLLLLLLLL.",
            "LLLL.........LLLL",
            "LLLL.........LLLL",
            "LLLL.........LLLL",
            "LLLL.........LLLL",
            "LLLL.........LLLL",
    };
    private static final int TUNNEL_FROM = 5;
    private static final int TUNNEL_HEIGHT = 6;

    private void placeGate(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                           boolean alongX, int alongLine, int lineBase,
                           Map<Long, Integer> anchors) {
        // The gate stands on the same interpolated height as the road beneath it.
        int roadLineCenter = lineBase + WIDTH / 2;
        // floorDiv keeps negative positions on the right anchor: along -5 gives anchorStart -48
        // and t = 43/48, where plain division would give 0.
        int anchorStart = Math.floorDiv(alongLine, 48) * 48;
        float t = (alongLine - anchorStart) / 48f;
        // Keys use lineBase + 4, the same across value placeColumn passes as roadCenter, so the
        // gate reads the same cached anchors and sits on the road deck.
        int startHeight = anchorHeight(level, generator, randomState, alongX, anchorStart, roadLineCenter, anchors);
        int endHeight = anchorHeight(level, generator, randomState, alongX, anchorStart + 48, roadLineCenter, anchors);
        int deckY = Math.round(Mth.m_14179_(t, startHeight, endHeight)) - 1;

        BlockState lightStone = Blocks.f_50175_.m_49966_();
        BlockState darkStone = Blocks.f_50299_.m_49966_();
        int rows = GATE_ROWS.length;
        for (int row = 0; row < rows; row++) {
            // Rows are stored top first, so row 0, the bottom, reads the last string.
            String line = GATE_ROWS[rows - 1 - row];
            int y = deckY + 1 + row;
            // Columns 0..3 fall at offsets -4..-1, outside the strip. The bottom gap, columns
            // 4..12, spans road lanes 0..8, and columns 13..16 stand on rail lanes 9..12.
            for (int col = 0; col < line.length(); col++) {
                char cell = line.charAt(col);
                if (cell == '.') continue;
                int laneOffset = -(WIDTH / 2) + col; // cell 8 sits on the road's centre
                int worldX = alongX ? alongLine : lineBase + laneOffset;
                int worldZ = alongX ? lineBase + laneOffset : alongLine;
                BlockPos cellPos = new BlockPos(worldX, y, worldZ);
                BlockState material = cell == 'B' ? darkStone : lightStone;
                level.m_7731_(cellPos, material, 2);
            }
        }
        // A torch on top of each tower.
        int[] lampCells = { 3, 13 };
        // Columns 3 and 13 are the middles of the tower tops, so each torch sits at deckY + 18,
        // right above the top row at deckY + 17.
        for (int col : lampCells) {
            int laneOffset = -(WIDTH / 2) + col;
            int worldX = alongX ? alongLine : lineBase + laneOffset;
            int worldZ = alongX ? lineBase + laneOffset : alongLine;
            BlockPos lampPos = new BlockPos(worldX, deckY + 1 + rows, worldZ);
            level.m_7731_(lampPos, ModBlocks.BEAR_TORCH.get().m_49966_(), 2);
        }
        // Tower footings reach down through air, fluid and replaceable blocks to solid
        // ground, at most 12 blocks.
        int[] footings = { 0, 1, 2, 3, 13, 14, 15, 16 };
        for (int col : footings) {
            int laneOffset = -(WIDTH / 2) + col;
            int worldX = alongX ? alongLine : lineBase + laneOffset;
            int worldZ = alongX ? lineBase + laneOffset : alongLine;
            // Starts at deckY itself, one below the bottom gate row.
            for (int y = deckY; y >= deckY - 12; y--) {
                BlockPos foundation = new BlockPos(worldX, y, worldZ);
                BlockState existing = level.m_8055_(foundation);
                if (existing.m_60795_() || !level.m_6425_(foundation).m_76178_()
                        || existing.m_247087_()) {
                    level.m_7731_(foundation, lightStone, 2);
                } else {
                    break;
                }
            }
        }
        // Keep the rail lanes clear through the tower on that side.
        for (int lane = WIDTH; lane <= RAIL_LANE + 2; lane++) {
            // laneOffset equals lane here, so lanes 9..13 are bored. This runs after the cells, so
            // it removes the leg blocks there from deckY + 1 to deckY + 6.
            int laneOffset = lane - WIDTH / 2 + (WIDTH / 2);
            int across = lineBase + laneOffset;
            for (int y = deckY + 1; y <= deckY + 6; y++) {
                BlockPos bore = alongX ? new BlockPos(alongLine, y, across)
                        : new BlockPos(across, y, alongLine);
                level.m_7731_(bore, Blocks.f_50016_.m_49966_(), 2);
            }
        }
    }

    /** Terrain surface height at a point on a line. */
    private int sampleSurface(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                              boolean alongX, int alongLine, int across) {
        return generator.m_214096_(
                alongX ? alongLine : across,
                alongX ? across : alongLine,
                Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
    }

    private int rawGround(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                          boolean alongX, int alongLine, int across, Map<Long, Integer> ground) {
        // Bit 62 marks the axis, alongLine fills the upper 32 bits and across the lower 32. The
        // mask stops a negative across from sign-extending over alongLine.
        long key = (alongX ? 1L << 62 : 0L)
                ^ ((long) alongLine << 32) ^ (across & 0xFFFFFFFFL);
        Integer cached = ground.get(key);
        if (cached != null) return cached;
        int sx = alongX ? alongLine : across;
        int sz = alongX ? across : alongLine;
        int gnd = generator.m_214096_(sx, sz, Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
        ground.put(key, gnd);
        return gnd;
    }

    /** Road height at a grade anchor, averaged from surface samples around it. */
    private int anchorHeight(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                             boolean alongX, int alongLine, int across, Map<Long, Integer> anchors) {
        long key = (alongX ? 1L << 62 : 0L) ^ ((long) alongLine << 32) ^ (across & 0xFFFFFFFFL);
        Integer cached = anchors.get(key);
        if (cached != null) return cached;

        // Five samples 24 blocks apart, centred on the anchor. World-space offsets mean
        // every chunk samples the same positions for the same anchor.
        int sum = 0, count = 0;
        // Offsets are -48, -24, 0, 24 and 48, so count is always 5. Anchors 48 apart share three
        // of their five positions, which smooths the grade.
        for (int off = -48; off <= 48; off += 24) {
            sum += sampleSurface(level, generator, randomState, alongX, alongLine + off, across);
            count++;
        }
        // Example: samples 64, 66, 70, 71 and 72 sum to 343 and average 68.6, rounded to 69.
        int surface = Math.round(sum / (float) count);

        // Keep the road at least one block above sea level.
        int aboveSea = generator.m_6337_() + 1;
        int anchor = Math.max(surface, aboveSea);

        anchors.put(key, anchor);
        return anchor;
    }

    /**
     * Builds one column at lane inRoadLane. Platform lanes are tested before rail lanes because
     * lanes above RAIL_EDGE also pass inRoadLane >= WIDTH.
     */
    private void placeColumn(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                             int wx, int wz, int inRoadLane, int along,
                             boolean atIntersection, boolean horizontalRoad,
                             Map<Long, Integer> anchors,
                             Map<Long, Integer> ground) {
        // Linear interpolation between the grade anchors on either side, sampled on the
        // road's centre so every column of a cross-section gets the same height.
        int roadCenter = (horizontalRoad ? wz : wx) - inRoadLane + WIDTH / 2;
        int anchorStart = Math.floorDiv(along, 48) * 48;
        float t = (along - anchorStart) / 48f;
        int startHeight = anchorHeight(level, generator, randomState, horizontalRoad, anchorStart, roadCenter, anchors);
        int endHeight = anchorHeight(level, generator, randomState, horizontalRoad, anchorStart + 48, roadCenter, anchors);
        // Example: along 100 is 4 into the span from 96; with anchors 70 and 82, t = 1/12 gives 71
        // and the deck goes at 70.
        int roadY = Math.round(Mth.m_14179_(t, startHeight, endHeight)) - 1;

        // Over water, lift the road to at least one block above the surface.
        int worldSurfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, wx, wz) - 1;
        int worldGroundY = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, wx, wz) - 1; // Standard terrain height

        boolean overWater = false;
        // Lifted only when the top block holds fluid above the ocean-floor height; max never
        // lowers the interpolated deck.
        if (worldSurfaceY > worldGroundY && !level.m_6425_(new BlockPos(wx, worldSurfaceY, wz)).m_76178_()) {
            overWater = true;
            roadY = Math.max(roadY, worldSurfaceY + 1);
        }

        // Tested after the water lift, so the raised bridge height is what is checked.
        if (roadY < level.m_141937_() + 4 || roadY > level.m_151558_() - 8) return; // void / sky limit

        // Station platforms beyond the rail lanes.
        if (inRoadLane > RAIL_EDGE) {
            // Platforms use roadY as their deck and skip the road's fill, head room and posts.
            buildPlatform(level, wx, wz, inRoadLane, along, roadY, horizontalRoad);
            return;
        }

        // Rail lanes: the track on RAIL_LANE, stone either side of it.
        if (inRoadLane >= WIDTH) {
            BlockState rail;
            if (inRoadLane == RAIL_LANE) {
                rail = ModBlocks.BEAR_TRACK.get().m_49966_()
                        .m_61124_(RotatedPillarBlock.f_55923_, horizontalRoad ? Direction.Axis.X : Direction.Axis.Z);
            } else {
                rail = ModBlocks.BEAR_STONE.get().m_49966_();
            }
            BlockPos railPos = new BlockPos(wx, roadY, wz);
            level.m_7731_(railPos, rail, 2);
            int railMiddle = (horizontalRoad ? wz : wx) - inRoadLane + RAIL_LANE;
            // Sampled on the rail lane's centre, base + 11, so all four rail lanes at one position
            // share one cached sample.
            int railGround = rawGround(level, generator, randomState, horizontalRoad, along, railMiddle, ground);
            // Example: a deck at 60 with ground at 66 makes a tunnel.
            boolean railTunnel = railGround > roadY + 5;
            int railHead = railTunnel ? 6 : 8;
            // Cleared before the roof and torch are set, so this loop cannot erase them.
            for (int dy = 1; dy <= railHead; dy++) {
                BlockPos overhead = railPos.m_6630_(dy);
                if (!level.m_8055_(overhead).m_60795_()) {
                    level.m_7731_(overhead, Blocks.f_50016_.m_49966_(), 2);
                }
            }
            if (railTunnel) {
                // Tunnel roof, with a torch on the outer rail lane every 9 blocks.
                level.m_7731_(railPos.m_6630_(railHead + 1), ModBlocks.BEAR_STONE.get().m_49966_(), 2);
                if (inRoadLane == RAIL_EDGE && Math.floorMod(along, 9) == 0) {
                    level.m_7731_(railPos.m_6630_(3), ModBlocks.BEAR_TORCH.get().m_49966_(), 2);
                }
            }
            // Fill stops at the ocean-floor height or 12 below, whichever is higher, or at the
            // first block that is not air, fluid or replaceable.
            for (int y = roadY - 1; y >= Math.max(worldGroundY, roadY - 12); y--) {
                BlockPos below = new BlockPos(wx, y, wz);
                BlockState blockAt = level.m_8055_(below);
                if (blockAt.m_60795_() || !level.m_6425_(below).m_76178_() || blockAt.m_247087_()) {
                    level.m_7731_(below, ModBlocks.BEAR_STONE.get().m_49966_(), 2);
                } else {
                    break;
                }
            }
            return;
        }

        BlockState deck;
        // The bridge test comes first, so curbs and stripes never appear on a bridge deck.
        if (overWater) {
            // A bridge deck: planks with wooden edges.
            deck = (inRoadLane == 0 || inRoadLane == (WIDTH - 1))
                    ? ModBlocks.BEAR_WOOD.get().m_49966_()
                    : ModBlocks.BEAR_PLANKS.get().m_49966_();
        } else if (inRoadLane == 0 || inRoadLane == WIDTH - 1) {
            deck = ModBlocks.BEAR_STONE.get().m_49966_();      // curb / kerb, only on dry land.
        } else if ((inRoadLane == 1 || inRoadLane == (WIDTH - 2)) && !atIntersection) {
            deck = Blocks.f_50542_.m_49966_();     // shoulder stripe
        } else if (inRoadLane == WIDTH / 2 && Math.floorMod(along, 4) < 2 && !atIntersection) {
            deck = Blocks.f_50542_.m_49966_();      // dashed centre line
        } else {
            deck = Blocks.f_50497_.m_49966_();
        }
        BlockPos pos = new BlockPos(wx, roadY, wz);
        level.m_7731_(pos, deck, 2);

        // Sampled at the road centre, so every road lane at one position makes the same tunnel
        // decision.
        int ceilingGndY = rawGround(level, generator, randomState,
                horizontalRoad, along, roadCenter, ground);
        boolean tunnelling = ceilingGndY > roadY + 5;

        // In a tunnel only 6 are cleared, leaving deckY + 7 for the cap; head room is cleared
        // before lineTunnel and the posts.
        for (int dy = 1; dy <= (tunnelling ? 6 : 9); dy++) {
            BlockPos overhead = pos.m_6630_(dy);
            if (!level.m_8055_(overhead).m_60795_()) {
                level.m_7731_(overhead, Blocks.f_50016_.m_49966_(), 2);
            }
        }

        if (tunnelling) {
            lineTunnel(level, pos, inRoadLane, along, atIntersection);
        }

        // Foundation filled in. Wooden pillars for the bridge.
        if (!overWater) {
            // Fill down to solid ground, at most 24 blocks.
            for (int y = roadY - 1; y >= roadY - 24; y--) {
                BlockPos below = new BlockPos(wx, y, wz);
                BlockState blockAt = level.m_8055_(below);
                if (blockAt.m_60795_() || !level.m_6425_(below).m_76178_() || blockAt.m_247087_()) {
                    level.m_7731_(below, ModBlocks.BEAR_STONE.get().m_49966_(), 2);
                } else {
                    break;
                }
            }
        } else {
            // Wooden piles under the bridge edges every 6 blocks, down to the bed.
            if (inRoadLane == 0 || inRoadLane == WIDTH - 1) {
                if (Math.floorMod(along, 6) == 0) {
                    // Piles overwrite every block, water included, down to the ocean-floor height.
                    for (int y = roadY - 1; y >= worldGroundY; y--) {
                        level.m_7731_(new BlockPos(wx, y, wz), ModBlocks.BEAR_WOOD.get().m_49966_(), 2);
                    }
                }
            }
        }

        // Posts along the kerbs with a lamp post every 12 blocks; none at intersections
        // or in tunnels.
        if ((inRoadLane == 0 || inRoadLane == WIDTH - 1) && !atIntersection && !tunnelling) {
            // Lamps stand at multiples of 12 and single posts at odd positions, so posts are 2
            // apart.
            int alongMod = Math.floorMod(along, 12);
            if (alongMod == 0) {
                level.m_7731_(pos.m_7494_(),     ModBlocks.BEAR_WOOD.get().m_49966_(),  2);
                level.m_7731_(pos.m_6630_(2),    ModBlocks.BEAR_WOOD.get().m_49966_(),  2);
                level.m_7731_(pos.m_6630_(3),    ModBlocks.BEAR_TORCH.get().m_49966_(), 2);
            } else if (alongMod % 2 == 1) {
                level.m_7731_(pos.m_7494_(), ModBlocks.BEAR_WOOD.get().m_49966_(), 2);
            }
        }
    }

    private void lineTunnel(WorldGenLevel level, BlockPos roadPos, int inRoadLane, int alongLine, boolean atIntersection) {
        BlockState stone = ModBlocks.BEAR_STONE.get().m_49966_();

        // Always put a cap on the road
        level.m_7731_(roadPos.m_6630_(7), stone, 2);

        // Only the kerb lanes get walls, and none across the crossing road at an intersection.
        boolean isRoadEdge = (inRoadLane == 0 || inRoadLane == WIDTH - 1);
        if (isRoadEdge && !atIntersection) {
            // Full-height wall on each side
            for (int dy = 1; dy <= 6; dy++) {
                BlockPos wallPos = roadPos.m_6630_(dy);
                // Walls fill only air, which on kerb lanes is the head room just cleared, so they
                // are solid from +1 to +6.
                if (level.m_8055_(wallPos).m_60795_()) {
                    level.m_7731_(wallPos, stone, 2);
                }
            }
            // A torch set into the wall every 7 blocks.
            if (!atIntersection && Math.floorMod(alongLine, 7) == 0) {
                level.m_7731_(roadPos.m_6630_(3), ModBlocks.BEAR_TORCH.get().m_49966_(), 2);
            }
        }
    }
}
