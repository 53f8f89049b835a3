/*
 * Poses the rescue bear's part hierarchy each frame from the entity's idle and walk animation
 * states. It first resets every part so that only the current frame's keyframes apply.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearRescueEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

public class BearRescueModel extends HierarchicalModel<BearRescueEntity> {
    private final ModelPart root;

    public BearRescueModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(BearRescueEntity bear, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        /* Reset every part before applying the animations so transforms don't carry
         * over from the previous frame. */
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);

        // Both animations are applied in this order at speed 1. Which one shows depends on which
        // animation state the entity has started.
        this.m_233385_(bear.idleAnimationState, BearAnimations.IDLE, ageInTicks, 1.0f);
        this.m_233385_(bear.walkAnimationState, BearAnimations.WALK, ageInTicks, 1.0f);
    }
}
