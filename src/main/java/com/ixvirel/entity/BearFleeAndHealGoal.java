/*
 * Makes a badly hurt adult bear run from its danger and rest until healed. The start check picks
 * the danger, its last attacker while alive or else its current target, and refuses babies and
 * bears above 30% health. Each tick clears the bear's target, flees again every 20 ticks while the
 * danger is alive within 12 blocks, and otherwise stands still healing 1 point every 40 ticks. It
 * ends at 70% health or after 600 ticks, whichever comes first.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Run and recover.</b>
 *
 * <p>Below 30% of its health an adult bear drops its target, runs from its
 * attacker and rests until it has healed.</p>
 */
public class BearFleeAndHealGoal extends Goal {
    /**
     * The gap between starting at 30% and ending at 70% keeps the goal from switching on and off
     * around one threshold.
     */
    private static final float RUN_AT = 0.3F;
    private static final float READY_AT = 0.7F;

    private final PathfinderMob animal;
    private LivingEntity danger;
    private int restTicks;

    public BearFleeAndHealGoal(PathfinderMob animal) {
        this.animal = animal;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private float healthShare() {
        return this.animal.m_21223_() / this.animal.m_21233_();
    }

    @Override
    public boolean m_8036_() {
        // The check is strictly greater, so exactly 30% still starts it; with 10 maximum health
        // the bear flees at 3 health or below.
        if (this.healthShare() > RUN_AT || this.animal.m_6162_()) {
            return false;
        }
        this.danger = this.animal.m_21188_();
        if (this.danger == null || !this.danger.m_6084_()) {
            this.danger = this.animal.m_5448_();
        }
        return this.danger != null;
    }

    @Override
    public boolean m_8045_() {
        // Keeps resting until mostly mended, or gives up after 600 ticks.
        return this.healthShare() < READY_AT && this.restTicks < 600;
    }

    @Override
    public void m_8056_() {
        this.restTicks = 0;
        // Dropping the target stops the melee attack that shares this priority.
        this.animal.m_6710_(null);
        this.animal.m_5496_(SoundEvents.f_12283_, 1.0F, 1.4F);
        this.runFrom();
    }

    private void runFrom() {
        if (this.danger == null) return;
        Vec3 away = this.animal.m_20182_().m_82546_(this.danger.m_20182_());
        // When the two positions all but coincide there is no direction to normalize, so it runs
        // along the x axis instead.
        if (away.m_82556_() < 1.0E-4D) away = new Vec3(1.0D, 0.0D, 0.0D);
        // Aims 14 blocks straight away from the danger, at 1.6 times normal speed.
        Vec3 to = this.animal.m_20182_().m_82549_(away.m_82541_().m_82490_(14.0D));
        this.animal.m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, 1.6D);
    }

    @Override
    public void m_8037_() {
        this.restTicks++;
        // Cleared on every tick so target goals that pick a target again cannot send the bear back
        // into the fight.
        this.animal.m_6710_(null);

        boolean chased = this.danger != null && this.danger.m_6084_()
                && this.animal.m_20280_(this.danger) < 12.0D * 12.0D;
        if (chased) {
            if (this.restTicks % 20 == 0) this.runFrom();
            return;
        }

        // Safe enough: stop and recover.
        this.animal.m_21573_().m_26573_();
        // restTicks also counts ticks spent fleeing, so within the 600-tick cap the bear heals at
        // most 15 times; going from 3 to 7 of 10 health takes four heals, 160 calm ticks.
        if (this.restTicks % 40 == 0) {
            this.animal.m_5634_(1.0F);
            if (this.animal.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123750_, this.animal.m_20185_(),
                        this.animal.m_20188_() + 0.3D, this.animal.m_20189_(), 1, 0.3D, 0.2D, 0.3D, 0.0D);
            }
        }
    }

    @Override
    public void m_8041_() {
        // Clearing the danger and the counter leaves the next start to choose afresh, and stopping
        // navigation ends any flight still under way.
        this.danger = null;
        this.restTicks = 0;
        this.animal.m_21573_().m_26573_();
    }
}
