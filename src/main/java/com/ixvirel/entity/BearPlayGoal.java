/*
 * Picks a random adult bear within nine blocks, walks toward it, and shoves it every 25 ticks
 * until play ends. A cooldown is shared between the start check and the stop step. A start needs
 * the cooldown to have run out. The stop step then resets the cooldown and clears the playmate, so
 * the next check must find a new one.
 */
package com.ixvirel.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;

/**
 * Pairs two adult bears and makes them rear up and shoulder each other
 * for a few seconds.
 */
public class BearPlayGoal extends Goal {

    private final PathfinderMob bear;
    private Animal playmate;
    private int playTicks;
    /**
     * The check post-decrements this, so the first 200 checks fail before any search runs.
     */
    private int cooldown = 200;

    public BearPlayGoal(PathfinderMob bear) {
        this.bear = bear;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Each check costs one cooldown tick, even when another condition already refuses.
        if (cooldown-- > 0 || bear.m_5448_() != null || bear.m_6162_()) {
            return false;
        }
        List<Animal> others = bear.m_9236_().m_6443_(Animal.class,
            bear.m_20191_().m_82400_(9.0),
            a -> a != bear && a.m_6084_() && !a.m_6162_()
                && (a instanceof BearEntity || a instanceof Bear2Entity));
        if (others.isEmpty()) {
            return false;
        }
        // Picks a playmate uniformly at random from the matches, in any order the search returns.
        playmate = others.get(bear.m_217043_().m_188503_(others.size()));
        return true;
    }

    @Override
    public boolean m_8045_() {
        // Play lasts at most 120 ticks, which leaves room for charges at ticks 25, 50, 75 and 100.
        return playmate != null && playmate.m_6084_()
            && playTicks < 120 && bear.m_5448_() == null;
    }

    @Override
    public void m_8056_() {
        playTicks = 0;
        bear.m_21573_().m_5624_(playmate, 1.1);
    }

    @Override
    public void m_8037_() {
        playTicks++;
        bear.m_21563_().m_24960_(playmate, 30f, 30f);
        double gap = bear.m_20280_(playmate);
        // While the gap stays above 6.0, the bear re-paths only every tenth tick and never
        // charges.
        if (gap > 6.0) {
            if (playTicks % 10 == 0) {
                bear.m_21573_().m_5624_(playmate, 1.1);
            }
            return;
        }
        bear.m_21573_().m_26573_();

        // The shoulder-charge, every 25 ticks
        if (playTicks % 25 == 0) {
            bear.m_5496_(SoundEvents.f_12280_, 0.9f, 1.5f);
            if (bear.m_20096_()) {
                bear.m_20256_(bear.m_20184_().m_82520_(0, 0.36, 0)); // rear up
            }
            double dx = playmate.m_20185_() - bear.m_20185_();
            double dz = playmate.m_20189_() - bear.m_20189_();
            // The push grows with the offset, so a playmate 2 blocks east gets 0.24 sideways.
            playmate.m_5997_(dx * 0.12, 0.12, dz * 0.12); // the shoulder
            if (bear.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123796_,
                    (bear.m_20185_() + playmate.m_20185_()) / 2,
                    bear.m_20186_() + 0.6,
                    (bear.m_20189_() + playmate.m_20189_()) / 2,
                    6, 0.3, 0.2, 0.3, 0.02);
            }
        }
    }

    @Override
    public void m_8041_() {
        // Gives a random wait of 400 to 799 checks before the next play.
        cooldown = 400 + bear.m_217043_().m_188503_(400);
        playmate = null;
        bear.m_21573_().m_26573_();
    }
}
