package com.ixvirel.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A trampoline block that launches entities into the air.
 * 
 * <p>The bounce factor varies by entity type: living entities
 * bounce higher, everything else bounces lower.</p>
 */
public class BearTrampolineBlock extends Block {

    public BearTrampolineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // Fall damage is cancelled.
    }

    @Override
    public void m_5548_(BlockGetter getter, Entity entity) {
        Vec3 motion = entity.m_20184_();
        // Only downward motion bounces. Sneaking entities and rising ones get the default landing
        // instead.
        if (motion.f_82480_ < 0.0D && !entity.m_20162_()) {
            // Under 1, so the kick settles into a steady bounce instead of climbing each time.
            double bounce = entity instanceof LivingEntity ? 0.7D : 0.5D;
            // The new vertical speed is -vy × bounce + 0.55. A living entity landing at -1.0
            // leaves at 1.25. Ignoring drag, the bounce settles near 0.55 / 0.3 ≈ 1.83 for living
            // entities and 0.55 / 0.5 = 1.1 for others.
            entity.m_20334_(motion.f_82479_, (-motion.f_82480_) * bounce + 0.55D, motion.f_82481_);
            entity.f_19812_ = true;
            // The sound plays once, from the server.
            if (!entity.m_9236_().f_46443_) {
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12392_,
                        SoundSource.BLOCKS, 1.0F, 1.6F);
            }
        } else {
            super.m_5548_(getter, entity);
        }
    }

    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Nudge grounded entities upward unless they are sneaking.
        if (!entity.m_20162_() && entity.m_20184_().f_82480_ <= 0.0D && entity.m_20096_()) {
            // The step-on nudge adds 0.42 upward only while the entity is grounded and not already
            // rising.
            entity.m_20256_(entity.m_20184_().m_82520_(0.0D, 0.42D, 0.0D));
            entity.f_19812_ = true;
        }
        // Default step-on handling still runs after the nudge.
        super.m_141947_(level, pos, state, entity);
    }
}
