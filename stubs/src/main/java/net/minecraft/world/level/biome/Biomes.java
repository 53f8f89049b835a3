// Stand-in for Minecraft 1.20.1's Biomes: keys of the vanilla biomes.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Biomes {
    /** PLAINS */
    public static final ResourceKey<Biome> f_48202_ = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));
}
