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
}
