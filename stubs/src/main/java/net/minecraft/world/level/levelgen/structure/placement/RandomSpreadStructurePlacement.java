// Stand-in for Minecraft 1.20.1's RandomSpreadStructurePlacement: one possible start chunk per spacing x spacing region.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.level.ChunkPos;

import java.util.Random;

public class RandomSpreadStructurePlacement {
    /** host: a "minecraft:random_spread" placement's JSON */
    public static final Codec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("spacing").forGetter((RandomSpreadStructurePlacement p) -> p.spacing),
            Codec.INT.fieldOf("separation").forGetter((RandomSpreadStructurePlacement p) -> p.separation),
            Codec.STRING.optionalFieldOf("spread_type", "linear").forGetter((RandomSpreadStructurePlacement p) -> p.triangular ? "triangular" : "linear"),
            Codec.INT.fieldOf("salt").forGetter((RandomSpreadStructurePlacement p) -> p.salt)
    ).apply(i, (spacing, separation, spread, salt) -> new RandomSpreadStructurePlacement(spacing, separation, spread.equals("triangular"), salt)));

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
