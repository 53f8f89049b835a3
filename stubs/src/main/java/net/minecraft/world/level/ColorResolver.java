// Stand-in for Minecraft 1.20.1's ColorResolver: picks a colour from a biome at a place.
package net.minecraft.world.level;

import net.minecraft.world.level.biome.Biome;

@FunctionalInterface
public interface ColorResolver {
    /** getColor */
    int m_130045_(Biome biome, double x, double z);
}
