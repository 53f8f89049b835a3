/*
 * Spreads bears that share one target around it. A bear qualifies when its living target is 6 to
 * 20 blocks away and at least two BearEnemyEntity within 20 blocks hunt that same target. It takes
 * an angle from its place in that list and paths to the point 5 blocks from the target at that
 * angle. It re-paths on a timer until it comes within 5 blocks, the ring radius, or its target
 * changes.
 */
package com.ixvirel.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Instead of all piling on the same point, each bear picks a different angle
 * around the target so the group surrounds it.
 */
public class EnemyBearFlankGoal extends Goal {
    private final PathfinderMob bear;
    private LivingEntity prey;
    private int repath;
    private double myAngle;

    public EnemyBearFlankGoal(PathfinderMob bear) {
        this.bear = bear;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        prey = bear.m_5448_();
        if (prey == null || !prey.m_6084_()) return false;
        double distSqr = bear.m_20280_(prey);
        if (distSqr < 6.0 * 6.0 || distSqr > 20.0 * 20.0) return false;

        // Assign this bear a slot on the circle so the group spreads around.
        List<BearEnemyEntity> herd = bear.m_9236_().m_6443_(BearEnemyEntity.class,
                bear.m_20191_().m_82400_(20.0), b -> b.m_5448_() == prey);
        if (herd.size() < 2) return false;
        // A bear missing from the list (index -1) falls back to slot 0. With four hunters, slot 2
        // gets 2π·2/4 = π, the side opposite slot 0.
        int slot = Math.max(0, herd.indexOf(bear));
        myAngle = (Math.PI * 2 * slot) / Math.max(2, herd.size());
        return true;
    }

    @Override
    public boolean m_8045_() {
        return prey != null && prey.m_6084_() && bear.m_5448_() == prey
                && bear.m_20280_(prey) > 5.0 * 5.0;
    }

    @Override
    public void m_8056_() {
        repath = 0;
        moveToMySide();
    }

    @Override
    public void m_8037_() {
        bear.m_21563_().m_24960_(prey, 30.0F, 30.0F);
        // The timer is reset to 15 and counted down to 0, so the ring point, which follows the
        // moving target, is recomputed every 16 ticks. Because m_8056_ zeroes the timer, the first
        // tick re-paths as well.
        if (repath-- <= 0) {
            repath = 15;
            moveToMySide();
        }
    }

    private void moveToMySide() {
        double radius = 5.0;
        double tx = prey.m_20185_() + Math.cos(myAngle) * radius;
        double tz = prey.m_20189_() + Math.sin(myAngle) * radius;
        bear.m_21573_().m_26519_(tx, prey.m_20186_(), tz, 1.25);
    }

    @Override
    public void m_8041_() {
        prey = null;
        bear.m_21573_().m_26573_();
    }
}
