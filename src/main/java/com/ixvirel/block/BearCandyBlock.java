/*
 * Lets a player consume the block with one click. The work runs only where level.f_46443_ is
 * false, and the ServerLevel particle call sits inside that branch. That side heals, feeds,
 * applies two timed effects, plays two sounds, bursts particles made from this block's own item,
 * and then removes the block. The other side only reports a result.
 */
package com.ixvirel.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A candy block that is eaten by right-clicking it with an empty hand: it heals,
 * feeds a little and hands out Speed and Haste, then the block is removed.
 */
public class BearCandyBlock extends Block {

    public BearCandyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                   Player player, InteractionHand hand, BlockHitResult hit) {
        // Returns PASS before any effect when the stack in the clicking hand is not m_41619_, so
        // clicking with an item in hand leaves the block untouched.
        if (!player.m_21120_(hand).m_41619_()) return InteractionResult.PASS;

        if (!level.f_46443_) {
            player.m_5634_(4.0F);                                         // 2 hearts of health
            player.m_36324_().m_38707_(4, 0.5F);                         // a little food and saturation
            // Durations are in ticks: 20 * 45 = 900 ticks, which is 45 seconds at 20 ticks per
            // second. Amplifier 1 gives level II of this effect, and 0 on the next line gives
            // level I.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20 * 45, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 20 * 45, 0));
            level.m_5594_(null, pos, SoundEvents.f_11912_, SoundSource.BLOCKS, 1f, 1.3f);
            level.m_5594_(null, pos, SoundEvents.f_12321_, SoundSource.BLOCKS, 0.7f, 1.4f);
            if (level instanceof ServerLevel sl) {
                // Spawns 18 particles centered on the block, 0.8 above its base, spread 0.3 on
                // each axis at speed 0.06.
                sl.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_,
                                new ItemStack(m_5456_())),
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.8, pos.m_123343_() + 0.5,
                        18, 0.3, 0.3, 0.3, 0.06);
            }
            // Removing the block after the effects means each placed candy can be used only once.
            level.m_7471_(pos, false);
        }
        // m_19078_ receives level.f_46443_, so the two sides return different results for the same
        // click.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
