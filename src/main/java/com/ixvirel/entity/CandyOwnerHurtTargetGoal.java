/*
 * Points a pet at whatever owner.m_21214_() returns, with the owner found through PetHelper. The
 * goal remembers the owner's m_21215_ value when it starts and will not start again until that
 * value changes, so each change causes at most one retarget. The stored victim is cleared when the
 * goal stops.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

public class CandyOwnerHurtTargetGoal extends TargetGoal {
    private LivingEntity victim;
    private int lastHurtMobTimestamp;

    public CandyOwnerHurtTargetGoal(PathfinderMob pet) {
        super(pet, false);
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    public boolean m_8036_() {
        Player owner = PetHelper.owner(this.f_26135_);
        if (owner == null) return false;
        this.victim = owner.m_21214_();
        // The timestamp comparison runs first, so PetHelper.isFairTarget and the targeting test
        // are skipped while the value still matches the last start.
        return owner.m_21215_() != this.lastHurtMobTimestamp && PetHelper.isFairTarget(this.f_26135_, this.victim)
                && this.m_26150_(this.victim, TargetingConditions.f_26872_);
    }

    public void m_8056_() {
        this.f_26135_.m_6710_(this.victim);
        Player owner = PetHelper.owner(this.f_26135_);
        if (owner != null) this.lastHurtMobTimestamp = owner.m_21215_();
        super.m_8056_();
    }

    public void m_8041_() {
        this.victim = null;
        super.m_8041_();
    }
}
