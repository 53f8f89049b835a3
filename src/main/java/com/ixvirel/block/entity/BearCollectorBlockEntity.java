/*
 * Pulls dropped item entities from a box around the block into the first container found on one of
 * its six sides. The static tick does work only when the level's tick counter is a multiple of
 * EVERY and findChest returns a container. It then offers a copy of each matching item entity's
 * stack to that container, writes the leftover back onto the entity, and discards the entity once
 * nothing is left. A sound and a particle burst mark only the first successful transfer in each
 * pass.
 */
package com.ixvirel.block.entity;

import com.ixvirel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Vacuums up items lying nearby into an adjacent chest. */
public class BearCollectorBlockEntity extends BlockEntity {

    /**
     * The block's own one-block box is grown by this amount on every side, so the search covers 13
     * x 13 x 13 blocks.
     */
    private static final double RANGE = 6.0;
    /**
     * Work runs only when the level's tick counter divides evenly by this value, so at 10 it runs
     * on counters 0, 10, 20 and so on.
     */
    private static final int EVERY = 10;

    public BearCollectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BEAR_COLLECTOR.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BearCollectorBlockEntity be) {
        if (level.f_46443_ || level.m_46467_() % EVERY != 0) return;
        Container target = be.findChest(level, pos);
        if (target == null) return;

        boolean announced = false;
        for (ItemEntity drop : level.m_6443_(ItemEntity.class,
                new AABB(pos).m_82400_(RANGE), e -> e.m_6084_() && !e.m_32063_())) {
            // A copy is offered so the insertion can shrink it freely, and the entity's own stack
            // changes only through the two branches below.
            ItemStack stack = drop.m_32055_().m_41777_();
            int offered = stack.m_41613_();
            ItemStack left = HopperBlockEntity.m_59326_(null, target, stack, null);
            if (left.m_41613_() == offered) continue; // moved nothing
            // The transfer can be partial. With 64 offered and 40 fitting, the entity keeps the 24
            // returned. If everything fits, the entity is discarded.
            if (left.m_41619_()) drop.m_146870_();
            else drop.m_32045_(left);
            // The flag limits feedback to one sound and one particle burst per pass, placed at the
            // first item that moved, however many items are collected.
            if (!announced) {
                announced = true;
                // A quiet sound and a few particles, so the hidden automation reads.
                level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.3F, 1.4F);
                if (level instanceof ServerLevel server) {
                    server.m_8767_(ParticleTypes.f_123748_,
                            drop.m_20185_(), drop.m_20186_() + 0.2, drop.m_20189_(), 3, 0.1, 0.1, 0.1, 0.0);
                }
            }
        }
    }

    /**
     * Neighbours are checked in Direction.values() order and the first container found is
     * returned, so with chests on several sides the earliest direction wins. Null means no
     * neighbour offered one, and tick then skips the pass.
     */
    private Container findChest(Level level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            Container c = HopperBlockEntity.m_59390_(level, pos.m_121945_(d));
            if (c != null) return c;
        }
        return null;
    }
}
