/*
 * Makes a bear roar at nearby monsters. Once its cooldown has run out and a monster is within 8
 * blocks of its box, it stands still for 30 ticks. On the eighth tick, every monster within 9
 * blocks is pushed outward, loses its target and gets a 100-tick effect, and particles burst
 * around the bear. When the goal stops, the cooldown is set to 500.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.Vec3;

/**
 * A bear roars when monsters come close: they are pushed away from her, lose
 * their target and get a short effect. Then she waits a while before roaring
 * again.
 */
public class BearRoarGoal extends Goal {

    private final PathfinderMob bear;
    private int roarTicks;
    /**
     * Counts down once per start check. Starting at 200, the first roar can come on the 201st
     * check, because the post-decrement still sees 0 on that check.
     */
    private int cooldown = 200;

    public BearRoarGoal(PathfinderMob bear) {
        this.bear = bear;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown-- > 0) return false;
        return !bear.m_9236_().m_45976_(Monster.class,
                bear.m_20191_().m_82400_(8.0)).isEmpty();
    }

    @Override
    public boolean m_8045_() {
        // The roar holds the goal for 30 ticks; navigation is stopped on each of them.
        return roarTicks < 30;
    }

    @Override
    public void m_8056_() {
        roarTicks = 0;
        bear.m_21573_().m_26573_();
        bear.m_5496_(SoundEvents.f_12363_, 2.0F, 1.4F);
    }

    @Override
    public void m_8037_() {
        roarTicks++;
        bear.m_21573_().m_26573_();
        // Pushes, target clearing and particles happen only on the server level.
        if (!(bear.m_9236_() instanceof ServerLevel server)) return;

        if (roarTicks == 8) {
            for (Monster monster : server.m_45976_(Monster.class,
                    bear.m_20191_().m_82400_(9.0))) {
                Vec3 away = new Vec3(monster.m_20185_() - bear.m_20185_(), 0.15,
                        monster.m_20189_() - bear.m_20189_());
                // A monster at the bear's exact X and Z would give a near-zero vector that cannot
                // be normalised, so it is pushed toward +X instead.
                if (away.m_82556_() < 1.0E-4) away = new Vec3(0.5, 0.15, 0.0);
                // The 0.15 Y is part of the normalising, then only X and Z are used and Y is a
                // fixed 0.35. Example: a monster 3 blocks east gives about (0.999, 0.05, 0), which
                // scales to an X push near 0.9.
                away = away.m_82541_().m_82490_(0.9);
                monster.m_5997_(away.f_82479_, 0.35, away.f_82481_);
                monster.f_19864_ = true;
                monster.m_6710_(null);
                monster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
            }
            server.m_8767_(ParticleTypes.f_123796_,
                    bear.m_20185_(), bear.m_20188_(), bear.m_20189_(), 24, 1.2, 0.4, 1.2, 0.08);
        }
    }

    @Override
    public void m_8041_() {
        cooldown = 500;
    }
}
