// Stand-in for Minecraft 1.20.1's OverworldBiomeBuilder: the vanilla overworld's biome placement (plains, flat world).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import net.minecraft.resources.ResourceKey;

import java.util.function.Consumer;

public final class OverworldBiomeBuilder {
    private static final Climate.Parameter FULL = Climate.Parameter.m_186822_(-1.0f, 1.0f);

    /** addBiomes: plains over the whole climate space */
    public void m_187175_(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
        // Unlike Minecraft's, adds no biome but plains.
        mapper.accept(Pair.of(Climate.m_186798_(FULL, FULL, FULL, FULL, Climate.Parameter.m_186822_(0.0f, 1.0f), FULL, 0.0f),
                Biomes.f_48202_));
    }
}
