/*
 * Tells sapling growth which configured tree feature to place. m_213888_ ignores both the random
 * source and the large flag and returns the bear_wood_tree key, so every growth uses the same
 * feature.
 */
package com.ixvirel.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Grows a bear wood sapling into the bear wood tree feature.
 */
public class BearTreeGrower extends AbstractTreeGrower {

    public static final ResourceKey<ConfiguredFeature<?, ?>> BEAR_WOOD_TREE_KEY =
        ResourceKey.m_135785_(Registries.f_256911_,
            new ResourceLocation("ixvirel", "bear_wood_tree"));

    @Override
    protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean large) {
        return BEAR_WOOD_TREE_KEY;
    }
}
