/*
 * Runs a bear's begging behaviour as an AI goal. findTreatHolder takes the player that m_45930_
 * returns within 8.0 of the bear and keeps it only if either hand holds a treat; m_8036_ stores
 * that player in begTo. m_8045_ keeps the goal going while that player passes m_6084_, stays
 * within 9 blocks and still holds a treat. Each m_8037_ call advances begTicks, which m_8056_
 * resets, and uses it to time re-pathing, whines and particles. m_8041_ clears begTo and stops
 * navigation.
 */
package com.ixvirel.entity;

import com.ixvirel.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Beg: a bear within eight blocks of a player holding a treat watches that
 * player, heads toward them when more than three blocks away, whines now and
 * then and shows hearts.
 */
public class BearBegGoal extends Goal {

    private final PathfinderMob bear;
    private Player begTo;
    private int begTicks;

    public BearBegGoal(PathfinderMob bear) {
        this.bear = bear;
        // Claims both MOVE and LOOK, so other goals that need movement or head control can't run
        // alongside begging.
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * A stack counts as a treat if it is one of five vanilla items or the mod's BEAR_CANDY;
     * callers check the main and off hand separately.
     */
    private static boolean isTreat(ItemStack stack) {
        return stack.m_150930_(Items.f_42410_) || stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_)
                || stack.m_150930_(Items.f_42784_) || stack.m_150930_(Items.f_42787_)
                || stack.m_150930_(ModItems.BEAR_CANDY.get());
    }

    private Player findTreatHolder() {
        Player player = bear.m_9236_().m_45930_(bear, 8.0);
        // No player, or one for whom m_5833_ is true, means nobody to beg at.
        if (player == null || player.m_5833_()) {
            return null;
        }
        return isTreat(player.m_21205_()) || isTreat(player.m_21206_()) ? player : null;
    }

    @Override
    public boolean m_8036_() {
        begTo = findTreatHolder();
        return begTo != null;
    }

    @Override
    public boolean m_8045_() {
        // 81.0 is a squared distance, so begging continues out to 9 blocks, a little past the 8.0
        // range used to start it.
        return begTo != null && begTo.m_6084_() && bear.m_20280_(begTo) < 81.0
                && (isTreat(begTo.m_21205_()) || isTreat(begTo.m_21206_()));
    }

    @Override
    public void m_8056_() {
        // Zeroing begTicks makes every begging session's timing start fresh, and stopping
        // navigation drops any path left from an earlier goal.
        begTicks = 0;
        bear.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        begTicks++;
        // Hold still and watch the player; re-path toward them once a second when more than three blocks away.
        if (bear.m_20280_(begTo) <= 9.0) bear.m_21573_().m_26573_();
        bear.m_21563_().m_24960_(begTo, 30.0f, 30.0f);
        // 9.0 is three blocks squared; the begTicks % 20 test renews the path only on ticks 20,
        // 40, 60 and so on, not every tick.
        if (bear.m_20280_(begTo) > 9.0 && begTicks % 20 == 0) {
            bear.m_21573_().m_5624_(begTo, 1.1);
        }
        // The whine lands on begTicks 10, 50, 90 and so on: every 40 ticks, offset from the path
        // refresh.
        if (begTicks % 40 == 10) {
            bear.m_5496_(SoundEvents.f_12280_, 0.8f, 1.4f);
        }
        // Particles are sent only when the level is a ServerLevel, two at a time every 15 ticks,
        // 0.4 above the m_20188_ height.
        if (begTicks % 15 == 0 && bear.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123748_, bear.m_20185_(), bear.m_20188_() + 0.4, bear.m_20189_(), 2, 0.3, 0.2, 0.3, 0.0);
        }
    }

    @Override
    public void m_8041_() {
        begTo = null;
        bear.m_21573_().m_26573_();
    }
}
