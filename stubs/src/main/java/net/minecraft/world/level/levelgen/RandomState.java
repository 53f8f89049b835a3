// Stand-in for Minecraft 1.20.1's RandomState: the seed-derived randomness of a world's generation.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final long seed;
    private final Climate.Sampler sampler;

    private RandomState(long seed) {
        this.seed = seed;
        this.sampler = new Climate.Sampler(seed);
    }

    /** host: the random state for a world seed */
    public static RandomState create(long seed) { return new RandomState(seed); }

    /** sampler */
    public Climate.Sampler m_224579_() { return sampler; }

    /** host: a stable per-column value in [0, bound) derived from the seed, e.g. the surface depth */
    public int columnValue(int x, int z, int bound) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL);
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        return (int) Math.floorMod(h ^ (h >>> 29), (long) bound);
    }
}
