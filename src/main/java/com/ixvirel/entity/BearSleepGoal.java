/*
 * Keeps the bear still at night while m_21188_ is null and no player is near. m_8036_ and m_8045_
 * share the night and m_21188_ tests but use different player radii, m_8056_ stops navigation, and
 * m_8037_ stops it again on every tick and now and then emits particles and a sound.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** At night, with no target and no player close by, the bear stays put and dozes, puffing out particles now and then. */
public class BearSleepGoal extends Goal {
    private final PathfinderMob bear;

    public BearSleepGoal(PathfinderMob bear) {
        this.bear = bear;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
    }

    private boolean nightTime() {
        // The m_46468_ value is taken modulo 24000 and only 13001 to 22999 counts, since both
        // bounds are exclusive; for example 40000 gives 16000 (night) but 37000 gives 13000 (not
        // night).
        long time = bear.m_9236_().m_46468_() % 24000L;
        return time > 13000L && time < 23000L;
    }

    @Override
    public boolean m_8036_() {
        return nightTime() && bear.m_21188_() == null
                && bear.m_9236_().m_45930_(bear, 6.0) == null;
    }

    @Override
    public boolean m_8045_() {
        // The radius is 4 here against 6 in m_8036_, so a player 5 blocks away stops m_8036_ from
        // passing but not m_8045_.
        return nightTime() && bear.m_21188_() == null
                && bear.m_9236_().m_45930_(bear, 4.0) == null;
    }

    @Override
    public void m_8056_() {
        bear.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        bear.m_21573_().m_26573_();
        bear.m_20334_(0.0, bear.m_20184_().f_82480_, 0.0);
        // Passes on two consecutive ticks out of every 40, giving a short double burst.
        if (bear.m_9236_() instanceof ServerLevel level && bear.f_19797_ % 40 < 2) {
            level.m_8767_(ParticleTypes.f_123796_, bear.m_20185_(), bear.m_20188_() + 0.4, bear.m_20189_(), 2, 0.10, 0.05, 0.10, 0.005);
            bear.m_5496_(SoundEvents.f_11950_, 0.5f, 0.7f);
        }
    }
}
