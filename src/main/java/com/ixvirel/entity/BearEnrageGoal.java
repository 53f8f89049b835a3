/*
 * Runs a single roar for a bear that has a target and has fallen below 40% of its maximum health.
 * Starting the goal marks it used, plays a sound, applies two 1200-tick effects and hands the
 * bear's target to each nearby hostile bear that has none. The goal then lasts 20 ticks, keeping
 * the bear's gaze on its target and emitting particles. It claims only the LOOK flag, so movement
 * and attack goals keep running during the roar.
 */
package com.ixvirel.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * <b>The roar.</b>
 *
 * <p>Once, when below 40% health while it has a target, the bear roars, gains
 * buffs and sets idle hostile bears nearby on the same target.</p>
 */
public class BearEnrageGoal extends Goal {
    private final Mob bear;
    /**
     * Set on start and never cleared in this class, so the roar fires only once for this goal
     * instance.
     */
    private boolean enraged;
    private int roarTicks;

    public BearEnrageGoal(Mob bear) {
        this.bear = bear;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // With a maximum of 24 health the threshold is 9.6, so the roar starts at 9.5 health but
        // not at 10.
        return !this.enraged && this.bear.m_5448_() != null
                && this.bear.m_21223_() < this.bear.m_21233_() * 0.4F;
    }

    @Override
    public boolean m_8045_() {
        // roarTicks grows by one per tick, so the goal stops after its 20th tick.
        return this.roarTicks < 20;
    }

    @Override
    public void m_8056_() {
        this.enraged = true;
        this.roarTicks = 0;
        this.bear.m_5496_(SoundEvents.f_12363_, 2.0F, 1.1F);
        this.bear.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1200, 1));
        this.bear.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 1200, 0));

        // Rally idle hostile bears nearby onto the same target.
        List<BearEnemyEntity> pack = this.bear.m_9236_().m_45976_(BearEnemyEntity.class,
                this.bear.m_20191_().m_82400_(24.0D));
        // The search box is the bear's bounds grown by 24 blocks each way; the bear itself and any
        // bear already chasing something are skipped, so ongoing fights are not redirected.
        for (BearEnemyEntity friend : pack) {
            if (friend != this.bear && friend.m_5448_() == null) {
                friend.m_6710_(this.bear.m_5448_());
            }
        }
    }

    @Override
    public void m_8037_() {
        this.roarTicks++;
        if (this.bear.m_5448_() != null) {
            this.bear.m_21563_().m_24960_(this.bear.m_5448_(), 30.0F, 30.0F);
        }
        // Every fourth tick gives five particle bursts over the 20-tick roar, at ticks 4, 8, 12,
        // 16 and 20, and only on a server level.
        if (this.roarTicks % 4 == 0 && this.bear.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123792_, this.bear.m_20185_(),
                    this.bear.m_20188_() + 0.5D, this.bear.m_20189_(), 3, 0.4D, 0.3D, 0.4D, 0.0D);
        }
    }
}
