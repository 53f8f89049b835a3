/*
 * Registers client colour handlers on the mod bus. Grass and tuft blocks take one BiomeColors
 * lookup and leaves take another, but only while the client's current level is
 * BearTeleporter.BEAR_DIMENSION. In every other case, including a missing level or position, the
 * block handlers return UNCHANGED, and the three items always return UNCHANGED.
 */
package com.ixvirel.client;

import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModItems;
import com.ixvirel.worldgen.BearTeleporter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tints the dimension's plant blocks to match the local biome, and flat
 * white in any other dimension.
 */
@Mod.EventBusSubscriber(modid = "ixvirel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class BearBlockColors {

    /**
     * White, which leaves the texture's own colours as drawn when the tint is multiplied in.
     */
    private static final int UNCHANGED = 0xFFFFFF;

    /**
     * Checks the ClientLevel held by the Minecraft instance rather than the level passed to the
     * handler, so the result follows the dimension the player is in. A null level, as before a
     * world is loaded, gives false.
     */
    private static boolean inBearDimension() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level != null && level.m_46472_() == BearTeleporter.BEAR_DIMENSION;
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        event.register(
                (state, level, pos, tint) -> {
                    // With a null level or position there is nowhere to sample a biome, so white
                    // is returned before the lookup.
                    if (level == null || pos == null || !inBearDimension()) return UNCHANGED;
                    return BiomeColors.m_108793_(level, pos);
                },
                ModBlocks.BEAR_GRASS.get(), ModBlocks.BEAR_TUFT.get());
        event.register(
                (state, level, pos, tint) -> {
                    if (level == null || pos == null || !inBearDimension()) return UNCHANGED;
                    return BiomeColors.m_108804_(level, pos);
                },
                ModBlocks.BEAR_LEAVES.get());
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Inventory/hand rendering has no biome, so the items stay untinted.
        event.register((stack, tint) -> UNCHANGED,
                ModItems.BEAR_GRASS.get(), ModItems.BEAR_TUFT.get(), ModItems.BEAR_LEAVES.get());
    }
}
