// Stand-in for Minecraft 1.20.1's RandomSpreadStructurePlacement: one possible start chunk per spacing x spacing region.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.ChunkPos;

import java.util.Random;

public class RandomSpreadStructurePlacement {
    private final int spacing;
    private final int separation;
    private final boolean triangular;
    private final int salt;

    /** host: spacing and separation in chunks; triangular for spread_type "triangular" */
    public RandomSpreadStructurePlacement(int spacing, int separation, boolean triangular, int salt) {
        if (separation >= spacing) throw new IllegalArgumentException("separation must be smaller than spacing");
        this.spacing = spacing;
        this.separation = separation;
        this.triangular = triangular;
        this.salt = salt;
    }

    /** spacing */
    public int m_205003_() { return spacing; }

    /** getPotentialStructureChunk: the chunk of the region holding (chunkX, chunkZ) where a start may be */
    public ChunkPos m_227008_(long seed, int chunkX, int chunkZ) {
        int rx = Math.floorDiv(chunkX, spacing);
        int rz = Math.floorDiv(chunkZ, spacing);
        Random random = new Random(rx * 341873128712L + rz * 132897987541L + seed + salt);
        int range = spacing - separation;
        int ox = triangular ? (random.nextInt(range) + random.nextInt(range)) / 2 : random.nextInt(range);
        int oz = triangular ? (random.nextInt(range) + random.nextInt(range)) / 2 : random.nextInt(range);
        return new ChunkPos(rx * spacing + ox, rz * spacing + oz);
    }

    /** host: whether the chunk is its region's potential start chunk */
    public boolean isPlacementChunk(long seed, int chunkX, int chunkZ) {
        ChunkPos p = m_227008_(seed, chunkX, chunkZ);
        return p.f_45578_ == chunkX && p.f_45579_ == chunkZ;
    }
}
