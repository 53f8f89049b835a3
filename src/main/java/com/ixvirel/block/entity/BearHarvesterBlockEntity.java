/*
 * Scans a box around the block for a crop whose age property is at its highest value, collects its
 * drops and sets its age back to zero, sending the drops into the first adjacent container. A pass
 * runs only on every EVERY-th tick, only on a ServerLevel and only when a container is present. It
 * stops at the first ripe crop, so at most one crop is handled per pass. One item that places the
 * crop's own block is taken from the drops to pay for the replant, and whatever the container
 * refuses is dropped above the crop.
 */
package com.ixvirel.block.entity;

import com.ixvirel.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Reaps and replants a nearby ripe crop, exporting the drops into an
 * adjacent chest. Ticks every 2 seconds in an 11x11x3 area.
 */
public class BearHarvesterBlockEntity extends BlockEntity {

    /**
     * The scan covers x and z offsets from -5 to +5 (11 blocks each) and y from one below the
     * block to one above it.
     */
    private static final int RANGE = 5;
    /**
     * At 40, work runs on tick counters 0, 40, 80 and so on.
     */
    private static final int EVERY = 40;

    public BearHarvesterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BEAR_HARVESTER.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BearHarvesterBlockEntity be) {
        if (level.f_46443_ || level.m_46467_() % EVERY != 0) return;
        if (!(level instanceof ServerLevel server)) return;
        Container chest = be.findChest(level, pos);
        if (chest == null) return;

        // The box is walked from corner to corner, and the first ripe crop met in that order is
        // the one harvested, so the choice depends on position alone.
        for (BlockPos crop : BlockPos.m_121940_(
                pos.m_7918_(-RANGE, -1, -RANGE), pos.m_7918_(RANGE, 1, RANGE))) {
            BlockState cropState = level.m_8055_(crop);
            if (!isRipe(cropState)) continue;

            // Drops are computed for the crop's state with no block entity or breaker. The block
            // itself is never removed, only its age is reset below.
            List<ItemStack> drops = Block.m_49869_(cropState, server, crop, null);
            boolean replanted = false;
            for (ItemStack drop : drops) {
                // The first seed-like drop of the right type re-plants it.
                if (!replanted && drop.m_41720_() instanceof BlockItem bi
                        && bi.m_40614_() == cropState.m_60734_()) {
                    drop.m_41774_(1);
                    replanted = true;
                }
                if (!drop.m_41619_()) {
                    // A copy is inserted, and the returned stack is what did not fit. It is
                    // spawned one block above the crop rather than lost.
                    ItemStack left = HopperBlockEntity.m_59326_(null, chest, drop.m_41777_(), null);
                    if (!left.m_41619_()) Block.m_49840_(level, crop.m_7494_(), left);
                }
            }
            // Setting the age to 0 in place acts as the replant. ageOf cannot return null here,
            // because isRipe only passes for a state that has one of AGES.
            level.m_7731_(crop, cropState.m_61124_(ageOf(cropState), 0), 3);
            level.m_5594_(null, crop, SoundEvents.f_11838_, SoundSource.BLOCKS, 0.5F, 1.2F);
            server.m_8767_(ParticleTypes.f_123748_,
                    crop.m_123341_() + 0.5, crop.m_123342_() + 0.6, crop.m_123343_() + 0.5, 4, 0.3, 0.2, 0.3, 0.0);
            return; // one crop per cycle
        }
    }

    /**
     * Age properties are tried in this order, and a state is judged only by the first of them it
     * has.
     */
    private static final IntegerProperty[] AGES = {BlockStateProperties.f_61409_, BlockStateProperties.f_61407_, BlockStateProperties.f_61406_};
    /**
     * Holds the highest value each property allows, filled by the static block. Index i matches
     * AGES[i].
     */
    private static final int[] RIPE_AT = new int[AGES.length];
    static {
        // Takes the maximum of each property's possible values, so a property with values 0
        // through 7 gives a ripe age of 7.
        for (int i = 0; i < AGES.length; i++)
            for (int a : AGES[i].m_6908_()) if (a > RIPE_AT[i]) RIPE_AT[i] = a;
    }

    /**
     * Returns the first AGES entry the state has, or null when it has none.
     */
    private static IntegerProperty ageOf(BlockState s) {
        for (IntegerProperty a : AGES) if (s.m_61138_(a)) return a;
        return null;
    }

    /**
     * A state is ripe when its first matching age is at least that property's maximum. States with
     * none of AGES, such as air or non-crop blocks, are never ripe.
     */
    private static boolean isRipe(BlockState s) {
        for (int i = 0; i < AGES.length; i++)
            if (s.m_61138_(AGES[i])) return s.m_61143_(AGES[i]) >= RIPE_AT[i];
        return false;
    }

    /**
     * Same lookup as the collector: the first neighbour in Direction.values() order that yields a
     * container wins, and null stops the pass.
     */
    private Container findChest(Level level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            Container c = HopperBlockEntity.m_59390_(level, pos.m_121945_(d));
            if (c != null) return c;
        }
        return null;
    }
}
