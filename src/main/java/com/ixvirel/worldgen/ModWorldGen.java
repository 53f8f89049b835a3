/*
 * Adds a custom biome to overworld generation through TerraBlender. A region of weight 10 reuses
 * the vanilla overworld biome layout with one vanilla biome swapped for BEAR_HABITAT. Overworld
 * surface rules gated on that same biome key give it its own ground blocks, so the custom surface
 * appears exactly where the region places the habitat. register and registerSurfaceRules are
 * separate entry points, and both must be called for the habitat to appear with its surface.
 */
package com.ixvirel.worldgen;

import com.ixvirel.registry.ModBlocks;
import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;

import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.api.SurfaceRuleManager;

public class ModWorldGen {

    /**
     * Serves both as the replacement biome in the region and as the biome condition of the surface
     * rule.
     */
    public static final ResourceKey<Biome> BEAR_HABITAT =
            ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("ixvirel", "bear_habitat"));

    /** Lowest Y of the bear stone layer in the habitat. */
    private static final int BEAR_ROCK_FLOOR = -48;

    public static void register() {
        // The weight 10 sets how often this region is picked relative to the other registered
        // overworld regions.
        Regions.register(new BearOverworldRegion(
                new ResourceLocation("ixvirel", "overworld"), 10));
    }

    private static class BearOverworldRegion extends Region {
        protected BearOverworldRegion(ResourceLocation name, int weight) {
            super(name, RegionType.OVERWORLD, weight);
        }

        @Override
        public void addBiomes(Registry<Biome> registry,
                              Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
            // Starts from the vanilla overworld climate points, so only the replaced biome changes
            // and every other biome keeps its placement.
            addModifiedVanillaOverworldBiomes(mapper, m -> {
                m.replaceBiome(Biomes.f_48202_, BEAR_HABITAT);
            });
        }
    }

    /**
     * Habitat surface: bear grass on the floor, bear dirt under it, and bear stone
     * from there down to BEAR_ROCK_FLOOR.
     */
    public static void registerSurfaceRules() {
        // The outer biome test wraps every branch, so other biomes keep their default surfaces.
        SurfaceRules.RuleSource shaft = SurfaceRules.m_189394_(
                SurfaceRules.m_189416_(BEAR_HABITAT),
                SurfaceRules.m_198272_(
                        SurfaceRules.m_189394_(SurfaceRules.f_189375_,
                                SurfaceRules.m_189394_(SurfaceRules.m_189382_(-1, 0),
                                        SurfaceRules.m_189390_(ModBlocks.BEAR_GRASS.get().m_49966_()))),
                        SurfaceRules.m_189394_(SurfaceRules.f_189376_,
                                SurfaceRules.m_189390_(ModBlocks.BEAR_DIRT.get().m_49966_())),
                        SurfaceRules.m_189394_(SurfaceRules.m_189400_(
                                        VerticalAnchor.m_158922_(BEAR_ROCK_FLOOR), 0),
                                SurfaceRules.m_189390_(ModBlocks.BEAR_STONE.get().m_49966_()))
                )
        );
        SurfaceRuleManager.addSurfaceRules(SurfaceRuleManager.RuleCategory.OVERWORLD,
                "ixvirel", shaft);
    }
}
