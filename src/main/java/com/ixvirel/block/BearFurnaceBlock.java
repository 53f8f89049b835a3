/*
 * Supplies a furnace-type block backed by BearFurnaceBlockEntity, which m_142194_ creates and
 * m_7137_ opens as the player's menu. m_142354_ attaches vanilla's static m_155013_ tick, and
 * m_214162_ adds random client-side particles and sound on the face named by f_48683_.
 */
package com.ixvirel.block;

import com.ixvirel.block.entity.BearFurnaceBlockEntity;
import com.ixvirel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A furnace backed by {@link BearFurnaceBlockEntity}.
 *
 * <p>Vanilla's static {@code AbstractFurnaceBlockEntity.m_155013_} server
 * tick is reused as is, so the smelting behaves like a vanilla furnace; the
 * lit-state flames and crackle mirror the vanilla furnace too.</p>
 */
public class BearFurnaceBlock extends AbstractFurnaceBlock {

    public BearFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BearFurnaceBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null when f_46443_ is true, so no ticker runs there. Otherwise m_152132_ yields
        // a ticker only when type matches BEAR_FURNACE.get().
        return level.f_46443_
                ? null
                : m_152132_(type, ModBlockEntities.BEAR_FURNACE.get(),
                        (l, p, s, be) -> AbstractFurnaceBlockEntity.m_155013_(l, p, s, be));
    }

    @Override
    protected void m_7137_(Level level, BlockPos pos, Player player) {
        BlockEntity be = level.m_7702_(pos);
        // If the block entity is missing or of another class, neither the menu nor the stat
        // happens.
        if (be instanceof BearFurnaceBlockEntity bearFurnace) {
            player.m_5893_(bearFurnace);
            player.m_36220_(Stats.f_12966_);   // INTERACT_WITH_FURNACE stat
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.m_61143_(f_48684_)) return;
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_();
        double z = pos.m_123343_() + 0.5;
        // A draw below 0.1 plays the sound, so roughly one call in ten is audible.
        if (random.m_188500_() < 0.1) {
            level.m_7785_(x, y, z, SoundEvents.f_11907_, SoundSource.BLOCKS, 1.0F, 1.0F, false);
        }
        Direction dir = state.m_61143_(f_48683_);
        Direction.Axis axis = dir.m_122434_();
        // side is uniform in [-0.3, 0.3) and spreads particles along the face; for example, a draw
        // of 0.75 gives 0.15.
        double side = random.m_188500_() * 0.6 - 0.3;
        // On the facing's axis the offset is 0.52 from the center, just past the 0.5 face, so
        // particles sit in front of it. The other horizontal axis takes the spread; for a step of
        // +1 on X, fx = 0.52 and fz = side.
        double fx = axis == Direction.Axis.X ? dir.m_122429_() * 0.52 : side;
        // The height offset ranges over [0, 6/16), up to 0.375 above the block's base.
        double fy = random.m_188500_() * 6.0 / 16.0;
        double fz = axis == Direction.Axis.Z ? dir.m_122431_() * 0.52 : side;
        level.m_7106_(ParticleTypes.f_123762_, x + fx, y + fy, z + fz, 0.0, 0.0, 0.0);
        level.m_7106_(ParticleTypes.f_123744_, x + fx, y + fy, z + fz, 0.0, 0.0, 0.0);
    }
}
