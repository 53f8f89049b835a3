// Stand-in for Minecraft 1.20.1's BiomeSource: answers which biome is at a position.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public abstract class BiomeSource {
    /** getNoiseBiome at a quart position (block / 4) */
    public abstract Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler);
}
