/*
 * Scans for hurt bear cubs every few checks and makes this bear target the first recent attacker
 * that passes PetHelper's check.
 */
package com.ixvirel.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.animal.Animal;

/**
 * Makes an adult bear target whatever recently hurt a nearby cub.
 */
public class BearProtectCubGoal extends TargetGoal {

    // Ticks between scans for nearby cubs
    private static final int RESCAN_DELAY = 10;

    private LivingEntity bully;
    private int scanCooldown = 0;

    public BearProtectCubGoal(PathfinderMob bear) {
        super(bear, false);
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        // A bear that is itself a cub, by m_6162_, never defends.
        if (this.f_26135_.m_6162_()) {
            return false;
        }
        // With a delay of 10, ten checks fail and the eleventh scans, which then resets the delay.
        if (scanCooldown-- > 0) {
            return false;
        }
        scanCooldown = RESCAN_DELAY;
        List<Animal> cubs = this.f_26135_.m_9236_().m_6443_(Animal.class,
            this.f_26135_.m_20191_().m_82400_(14.0),
            a -> a.m_6162_() && (a instanceof BearEntity || a instanceof Bear2Entity));
        // The first cub in list order with a qualifying attacker wins, and the later ones are
        // ignored.
        for (Animal cub : cubs) {
            LivingEntity attacker = cub.m_21188_();
            // Only attackers that hurt the cub within the last 100 ticks
            if (attacker != null
                    && cub.f_19797_ - cub.m_21213_() < 100
                    && attacker != this.f_26135_
                    && PetHelper.isFairTarget(this.f_26135_, attacker)) {
                bully = attacker;
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_8056_() {
        // Targets the bully saved by the check, so a start must follow a successful check.
        this.f_26135_.m_6710_(bully);
        this.f_26135_.m_5496_(SoundEvents.f_12285_, 1.6f, 0.8f);
        super.m_8056_();
    }

    @Override
    public void m_8041_() {
        // Cleared so that a later start can't reuse a stale attacker.
        bully = null;
        super.m_8041_();
    }
}
