package com.ixvirel.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;

/**
 * Retaliation that knows who you are: a pet never turns on its own owner, even
 * if the owner is the one who hurt it.
 */
public class BearHurtByTargetGoal extends HurtByTargetGoal {
    private final PathfinderMob bear;

    public BearHurtByTargetGoal(PathfinderMob bear, Class<?>... excluded) {
        super(bear, excluded);
        this.bear = bear;
    }

    @Override
    public boolean m_8036_() {
        // The parent's checks run first. The goal is then refused when there is no attacker or
        // when the attacker is the pet's owner.
        if (!super.m_8036_()) return false;
        LivingEntity attacker = bear.m_21188_();
        return attacker != null && !PetHelper.isMyOwner(bear, attacker);
    }
}
