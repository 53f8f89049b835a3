// Stand-in for Minecraft 1.20.1's ChunkGenerator: makes chunks' terrain, surface, structures and features.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generation of a chunk, driven by its level: m_213609_ (applyBiomeDecoration). Structure starts are worked out per chunk from the structure sets and kept,
 * so decoration can place the part of every nearby start that reaches into the chunk.
 */
public abstract class ChunkGenerator {
    private static final int STRUCTURE_REACH_CHUNKS = 8;
    /** Blocks under the floor that the surface rules' UNDER_FLOOR covers. */
    private static final int SURFACE_DEPTH = 3;

    /** biomeSource */
    protected final BiomeSource f_62137_;
    private final List<StructureSet> structureSets = new ArrayList<>();
    private final Map<Long, Map<Structure, StructureStart>> starts = new HashMap<>();

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.f_62137_ = biomeSource;
    }

    /** getSeaLevel */
    public abstract int m_6337_();

    /** getBaseHeight: one above the top block counted by the heightmap type */
    public abstract int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState);

    /** getFirstFreeHeight */
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        return m_214096_(x, z, type, level, randomState);
    }

    /** host: the structure sets this generator places; the world's loader adds them */
    public List<StructureSet> structureSets() { return structureSets; }

    /** host: the surface rules run on each new chunk's columns; null runs none */
    @Nullable public SurfaceRules.RuleSource surfaceRule;
    private final Map<Holder<Biome>, BlockState[]> surfaced = new HashMap<>();

    /**
     * host: makes the level generate its chunks with this generator: a new chunk gets its terrain, surface and
     * structure starts at once; its structure pieces and features when it is first used outside another chunk's generation
     */
    public void attach(ServerLevel level) {
        RandomState randomState = RandomState.create(level.m_7328_());
        level.m_7726_().generator = this;
        level.m_7726_().randomState = randomState;
        level.biomeLookup = p -> f_62137_.m_203407_(p.m_123341_() >> 2, p.m_123342_() >> 2, p.m_123343_() >> 2, randomState.m_224579_());
        level.chunkFiller = chunk -> {
            buildTerrain(chunk);
            if (surfaceRule != null) buildSurface(level, chunk);
            startsAt(chunk.m_7697_(), level, randomState, level.m_215082_(), level.m_7328_()).forEach(chunk::putStart);
        };
        level.chunkDecorator = chunk -> m_213609_(level, chunk, level.m_215010_());
    }

    /** host: the terrain of a new chunk (buildNoise); none by default */
    public void buildTerrain(ChunkAccess chunk) {}

    /**
     * buildSurface: each block of a column becomes what the surface rules give for it. The terrain is flat, so every
     * column is alike and each biome's surfaced column is worked out once.
     */
    private void buildSurface(ServerLevel level, ChunkAccess chunk) {
        int minY = chunk.m_141937_();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int wx = chunk.m_7697_().m_45604_() + x, wz = chunk.m_7697_().m_45605_() + z, top = chunk.topY(x, z);
                BlockState[] column = surfaced.computeIfAbsent(level.m_204166_(new BlockPos(wx, top - 1, wz)),
                        biome -> surfaceColumn(chunk, wx, wz, top, biome));
                for (int y = minY; y < top; y++) {
                    if (column[y - minY] != null) chunk.m_6978_(new BlockPos(wx, y, wz), column[y - minY], false);
                }
            }
        }
    }

    private BlockState[] surfaceColumn(ChunkAccess chunk, int wx, int wz, int top, Holder<Biome> biome) {
        int minY = chunk.m_141937_(), maxY = chunk.m_151558_(), depth = 0;
        BlockState[] column = new BlockState[maxY - minY];
        for (int y = top - 1; y >= minY; y--) {
            if (chunk.m_8055_(new BlockPos(wx, y, wz)).m_60795_()) {
                depth = 0;
                continue;
            }
            column[y - minY] = surfaceRule.tryApply(new SurfaceRules.Context(wx, y, wz, biome, ++depth, y - minY + 1,
                    SurfaceRules.Context.NO_WATER, SURFACE_DEPTH, minY, maxY));
        }
        return column;
    }

    private synchronized Map<Structure, StructureStart> startsAt(ChunkPos pos, LevelHeightAccessor level, RandomState randomState,
                                                                 StructureTemplateManager templates, long seed) {
        Map<Structure, StructureStart> known = starts.get(pos.m_45588_());
        if (known != null) return known;
        Map<Structure, StructureStart> found = new LinkedHashMap<>();
        for (StructureSet set : structureSets) {
            if (!set.placement().isPlacementChunk(seed, pos.f_45578_, pos.f_45579_)) continue;
            List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>(set.structures());
            RandomSource random = RandomSource.m_216335_(seed ^ pos.m_45588_() * 0x5DEECE66DL);
            while (!entries.isEmpty()) {
                StructureSet.StructureSelectionEntry entry = pickWeighted(entries, random);
                entries.remove(entry);
                Structure structure = entry.structure().m_203334_();
                StructureStart start = structure.m_226596_(new Structure.GenerationContext(this, f_62137_, randomState,
                        templates, seed, pos, level, structure.settings()::allows));
                if (start.m_73603_()) {
                    found.put(structure, start);
                    break;
                }
            }
        }
        starts.put(pos.m_45588_(), found);
        return found;
    }

    private static StructureSet.StructureSelectionEntry pickWeighted(List<StructureSet.StructureSelectionEntry> entries, RandomSource random) {
        int total = entries.stream().mapToInt(e -> Math.max(0, e.weight())).sum();
        if (total <= 0) return entries.get(0);
        int pick = random.m_188503_(total);
        for (StructureSet.StructureSelectionEntry e : entries) {
            pick -= Math.max(0, e.weight());
            if (pick < 0) return e;
        }
        return entries.get(entries.size() - 1);
    }

    /**
     * applyBiomeDecoration: place the part of every nearby structure start that lies in this chunk, then each
     * feature of the biomes in the chunk once, at the chunk's corner on the surface.
     */
    public void m_213609_(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        ServerLevel server = level.m_6018_();
        RandomState randomState = server.m_7726_().m_214994_();
        long seed = level.m_7328_();
        ChunkPos pos = chunk.m_7697_();
        BoundingBox chunkBox = new BoundingBox(pos.m_45604_(), level.m_141937_(), pos.m_45605_(),
                pos.m_45604_() + 15, level.m_151558_() - 1, pos.m_45605_() + 15);
        RandomSource random = RandomSource.m_216335_(decorationSeed(seed, pos));
        for (int cx = pos.f_45578_ - STRUCTURE_REACH_CHUNKS; cx <= pos.f_45578_ + STRUCTURE_REACH_CHUNKS; cx++) {
            for (int cz = pos.f_45579_ - STRUCTURE_REACH_CHUNKS; cz <= pos.f_45579_ + STRUCTURE_REACH_CHUNKS; cz++) {
                for (StructureStart start : startsAt(new ChunkPos(cx, cz), level, randomState, server.m_215082_(), seed).values()) {
                    if (start.m_73601_().m_71049_(chunkBox)) {
                        start.m_226850_(level, structureManager, this, random, chunkBox, pos);
                    }
                }
            }
        }
        Set<PlacedFeature> features = new LinkedHashSet<>();
        for (int qx = 0; qx < 4; qx++) {
            for (int qz = 0; qz < 4; qz++) {
                int x = pos.m_45604_() + qx * 4, z = pos.m_45605_() + qz * 4;
                int y = m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
                features.addAll(f_62137_.m_203407_(x >> 2, y >> 2, z >> 2, randomState.m_224579_()).m_203334_().features());
            }
        }
        int originY = m_214096_(pos.m_45604_(), pos.m_45605_(), Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
        BlockPos origin = new BlockPos(pos.m_45604_(), originY, pos.m_45605_());
        for (PlacedFeature feature : features) {
            feature.place(level, this, random, origin);
        }
    }

    /** setDecorationSeed: the chunk's corner times odd numbers drawn from the seed, so neighbouring chunks draw unlike numbers */
    private static long decorationSeed(long seed, ChunkPos pos) {
        java.util.Random random = new java.util.Random(seed);
        return (pos.m_45604_() * (random.nextLong() | 1L) + pos.m_45605_() * (random.nextLong() | 1L)) ^ seed;
    }

    /**
     * findNearestMapStructure: search the structure sets' regions ring by ring out to searchRadius regions and
     * return the nearest valid start of one of the structures, at the middle of its chunk.
     */
    @Nullable
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos pos,
                                                      int searchRadius, boolean skipKnownStructures) {
        RandomState randomState = level.m_7726_().m_214994_();
        long seed = level.m_7328_();
        Pair<BlockPos, Holder<Structure>> nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (Holder<Structure> holder : structures) {
            Structure structure = holder.m_203334_();
            for (StructureSet set : structureSets) {
                if (set.structures().stream().noneMatch(e -> e.structure().m_203334_() == structure)) continue;
                int spacing = set.placement().m_205003_();
                int rx0 = Math.floorDiv(pos.m_123341_() >> 4, spacing), rz0 = Math.floorDiv(pos.m_123343_() >> 4, spacing);
                boolean found = false;
                for (int ring = 0; ring <= searchRadius && !found; ring++) {
                    for (int rx = rx0 - ring; rx <= rx0 + ring; rx++) {
                        for (int rz = rz0 - ring; rz <= rz0 + ring; rz++) {
                            if (Math.abs(rx - rx0) != ring && Math.abs(rz - rz0) != ring) continue;
                            ChunkPos chunk = set.placement().m_227008_(seed, rx * spacing, rz * spacing);
                            StructureStart start = startsAt(chunk, level, randomState, level.m_215082_(), seed).get(structure);
                            if (start == null || !start.m_73603_()) continue;
                            found = true;
                            BlockPos at = new BlockPos(chunk.m_45604_() + 8, 0, chunk.m_45605_() + 8);
                            double d = at.m_123331_(new BlockPos(pos.m_123341_(), 0, pos.m_123343_()));
                            if (d < nearestDist) {
                                nearestDist = d;
                                nearest = Pair.of(at, holder);
                            }
                        }
                    }
                }
            }
        }
        return nearest;
    }
}
