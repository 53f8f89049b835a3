/*
 * A goal that takes MOVE and LOOK so that a PathfinderMob walks to the nearest item drop passing
 * findSnack's filter within 12 blocks on x and z and 4 on y. It chews for 30 calls in range, then
 * removes one item and heals 3. m_8036_ rescans on a cooldown, and m_8056_ resets the counters and
 * starts the path. m_8037_ either walks or chews, m_8045_ ends the goal when the drop is gone or
 * walking or chewing runs over budget, and m_8041_ clears the target and stops navigation.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * The bear eats edible item drops lying nearby — walks to them, chews (item
 * particles + chew sounds), then consumes one item and heals a little.
 */
public class BearEatGoal extends Goal {

    private static final int RESCAN_DELAY = 10; // ticks between scans

    private final PathfinderMob bear;
    private ItemEntity snack;
    private int chewTicks;
    private int walkTicks;
    private int scanCooldown;

    public BearEatGoal(PathfinderMob bear) {
        this.bear = bear;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Picks the candidate with the smallest m_20280_ to the bear, keeping the first one found on a
     * tie, and returns null when none pass.
     */
    private ItemEntity findSnack() {
        ItemEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (ItemEntity item : bear.m_9236_().m_6443_(ItemEntity.class,
                bear.m_20191_().m_82377_(12.0, 4.0, 12.0),
                e -> e.m_6084_() && !e.m_32063_() && e.m_32055_().m_41614_())) {
            double d = item.m_20280_(bear);
            if (d < bestDist) {
                bestDist = d;
                best = item;
            }
        }
        return best;
    }

    @Override
    public boolean m_8036_() {
        // Because of the post-decrement, the 10 calls after each scan return false, so a scan
        // happens on every 11th call.
        if (scanCooldown-- > 0) return false;
        scanCooldown = RESCAN_DELAY;
        snack = findSnack();
        return snack != null;
    }

    @Override
    public boolean m_8045_() {
        return snack != null && snack.m_6084_() && chewTicks < 100 && walkTicks < 200; // food it can't reach is given up
    }

    @Override
    public void m_8056_() {
        chewTicks = 0;
        walkTicks = 0;
        bear.m_21573_().m_5624_(snack, 1.15);
    }

    @Override
    public void m_8037_() {
        if (snack == null || !snack.m_6084_()) return;
        bear.m_21563_().m_148051_(snack);
        // While the bear is farther than 2.5 by m_20280_, walkTicks grows and the path is renewed
        // whenever f_19797_ is a multiple of 20. After 200 walking calls the goal ends.
        if (bear.m_20280_(snack) > 2.5) {
            walkTicks++;
            if (bear.f_19797_ % 20 == 0) bear.m_21573_().m_5624_(snack, 1.15);
            return;
        }
        bear.m_21573_().m_26573_();
        // Neither counter resets during a run, so if the drop moves off and back, the chewing
        // progress and the walk budget both carry over.
        chewTicks++;
        if (bear.m_9236_() instanceof ServerLevel level) {
            ItemStack stack = snack.m_32055_();
            // Particles and a chew sound fire on chew calls 5, 10, 15, 20, 25 and 30.
            if (chewTicks % 5 == 0) {
                level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, stack),
                        snack.m_20185_(), snack.m_20186_() + 0.3, snack.m_20189_(), 6, 0.15, 0.1, 0.15, 0.05);
                bear.m_5496_(SoundEvents.f_11912_, 0.7F, 0.8F);
            }
            if (chewTicks >= 30) {
                // The copy is shrunk and written back, so a stack of 3 becomes 2. A stack of 1
                // becomes empty, and the drop is removed instead.
                ItemStack one = stack.m_41777_();
                one.m_41774_(1);
                if (one.m_41619_()) snack.m_146870_();
                else snack.m_32045_(one);
                bear.m_5634_(3.0F);
                bear.m_5496_(SoundEvents.f_12321_, 0.6F, 0.8F);
                level.m_8767_(ParticleTypes.f_123750_, bear.m_20185_(), bear.m_20188_() + 0.3,
                        bear.m_20189_(), 2, 0.3, 0.2, 0.3, 0.0);
                chewTicks = 200; // done — stops
            }
        }
    }

    @Override
    public void m_8041_() {
        snack = null;
        bear.m_21573_().m_26573_();
    }
}
