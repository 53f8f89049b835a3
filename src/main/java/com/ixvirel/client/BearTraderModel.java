/*
 * Gives the bear trader a hierarchical model that plays the same idle and walk clips from
 * BearAnimations as the worker. Each clip is driven by the trader's own animation state.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearTraderEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * The bear trader, animated with the same idle and walk clips as the worker.
 */
public class BearTraderModel extends HierarchicalModel<BearTraderEntity> {

    private final ModelPart root;

    public BearTraderModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    @Override
    public void m_6973_(BearTraderEntity trader, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        // Both clips take ageInTicks as their time and run at speed 1.0. Which clip shows depends
        // on which of the trader's two animation states is running.
        this.m_233385_(trader.idleAnimationState, BearAnimations.IDLE, ageInTicks, 1.0F);
        this.m_233385_(trader.walkAnimationState, BearAnimations.WALK, ageInTicks, 1.0F);
    }
}
