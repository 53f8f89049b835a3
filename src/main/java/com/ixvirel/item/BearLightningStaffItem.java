/*
 * Fires a lightning bolt at a spot the holder chooses by looking. A block trace runs from the eye
 * to RANGE along the look vector. Only the branch where level.f_46443_ is false traces and spawns,
 * and it casts the level to ServerLevel. That branch then spawns a LightningBolt at the chosen
 * position, plays a sound and puts this item on a cooldown of 60. m_5812_ returns true for every
 * stack.
 */
package com.ixvirel.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Lightning Staff. Calls a lightning bolt down on the block the player is
 * looking at (or the end of its reach), then goes on a short cooldown. */
public class BearLightningStaffItem extends Item {
    /**
     * Length of the trace: it ends this far along the look vector from the eye, whether or not
     * anything is in the way.
     */
    private static final double RANGE = 48.0D;

    public BearLightningStaffItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            Vec3 eye = player.m_146892_();
            // End point of the trace, found by scaling the look vector from m_20154_ by RANGE and
            // adding the eye position; for a look vector of length 1 along +X from x=10 the end is
            // at x=58.
            Vec3 look = eye.m_82549_(player.m_20154_().m_82490_(RANGE));
            BlockHitResult hit = level.m_45547_(new ClipContext(
                    eye, look, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // On a miss the bolt goes to the block holding the trace end point; on a hit it goes
            // to the m_7494_ neighbour of the hit block, not the hit block itself.
            BlockPos strike = hit.m_6662_() == HitResult.Type.MISS
                    ? BlockPos.m_274446_(look) : hit.m_82425_().m_7494_();

            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_20219_(Vec3.m_82539_(strike));
                // Only a ServerPlayer is set on the bolt; any other Player gives null.
                bolt.m_20879_(player instanceof ServerPlayer sp ? sp : null);
                ((ServerLevel) level).m_7967_(bolt);
            }
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12521_, SoundSource.PLAYERS, 1.0F, 1.2F);
            player.m_36335_().m_41524_(this, 60);
        }
        // The second argument is level.f_46443_, so the two sides report different results for the
        // same use.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
