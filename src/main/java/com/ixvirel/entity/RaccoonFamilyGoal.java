/*
 * Makes a raccoon rejoin its group. Now and then it picks the nearest-listed living raccoon within
 * 16 blocks, preferring one flagged Jimothy, and walks toward it once it is more than 6 blocks
 * away. It keeps following until it is within 4 blocks or the leader dies, re-pathing
 * periodically, then drops the leader and stops navigation when it finishes.
 */
package com.ixvirel.entity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Walks back toward a nearby raccoon, preferring Jimothy, when it has strayed too far. */
public class RaccoonFamilyGoal extends Goal {
    private final PathfinderMob raccoon;
    private RaccoonEntity leader;
    /**
     * Ticks until the next re-path. It starts at 0 so the first tick re-paths immediately.
     */
    private int recheck;

    public RaccoonFamilyGoal(PathfinderMob raccoon) {
        this.raccoon = raccoon;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Rolls 1 in 40 per check, so the area search runs rarely.
        if (this.raccoon.m_217043_().m_188503_(40) != 0) return false;
        List<RaccoonEntity> others = this.raccoon.m_9236_().m_6443_(
                RaccoonEntity.class,
                this.raccoon.m_20191_().m_82400_(16),
                r -> r != this.raccoon && r.m_6084_());
        if (others.isEmpty()) return false;
        // Puts Jimothy-flagged raccoons first. Java's list sort is stable, so the others keep
        // their search order.
        others.sort(Comparator.comparingInt(r -> r.isJimothy() ? -1 : 0));
        this.leader = others.get(0);
        // Starts only beyond 6 blocks, since the squared distance must exceed 36.
        return this.raccoon.m_20280_(this.leader) > 36;
    }

    @Override
    public boolean m_8045_() {
        // Continues until within 4 blocks (squared 16). The gap between 6 and 4 blocks keeps the
        // goal from starting and stopping repeatedly at one edge.
        return this.leader != null && this.leader.m_6084_()
                && this.raccoon.m_20280_(this.leader) > 16;
    }

    @Override
    public void m_8056_() {
        this.recheck = 0;
        this.raccoon.m_21573_().m_5624_(this.leader, 1.15);
    }

    @Override
    public void m_8037_() {
        // Post-decrement check. After a re-path the counter counts 10 down to 0, so the next
        // re-path comes 11 ticks later.
        if (this.recheck-- <= 0) {
            this.recheck = 10;
            this.raccoon.m_21573_().m_5624_(this.leader, 1.15);
        }
    }

    @Override
    public void m_8041_() {
        this.leader = null;
        this.raccoon.m_21573_().m_26573_();
    }
}
