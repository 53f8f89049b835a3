/*
 * Points a pet at whatever owner.m_21188_() returns, with the owner found through PetHelper. The
 * goal remembers the owner's m_21213_ value when it starts and will not start again until that
 * value changes, so each change causes at most one retarget. The stored attacker is cleared when
 * the goal stops.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

public class CandyOwnerHurtByTargetGoal extends TargetGoal {
    private LivingEntity attacker;
    private int lastHurtByMobTimestamp;

    public CandyOwnerHurtByTargetGoal(PathfinderMob pet) {
        super(pet, false);
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    public boolean m_8036_() {
        Player owner = PetHelper.owner(this.f_26135_);
        if (owner == null) return false;
        this.attacker = owner.m_21188_();
        // The timestamp comparison runs first, so PetHelper.isFairTarget and the targeting test
        // are skipped while the value still matches the last start.
        return owner.m_21213_() != this.lastHurtByMobTimestamp && PetHelper.isFairTarget(this.f_26135_, this.attacker)
                && this.m_26150_(this.attacker, TargetingConditions.f_26872_);
    }

    public void m_8056_() {
        this.f_26135_.m_6710_(this.attacker);
        Player owner = PetHelper.owner(this.f_26135_);
        if (owner != null) this.lastHurtByMobTimestamp = owner.m_21213_();
        super.m_8056_();
    }

    public void m_8041_() {
        this.attacker = null;
        super.m_8041_();
    }
}
