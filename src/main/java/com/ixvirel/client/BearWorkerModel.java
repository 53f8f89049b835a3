package com.ixvirel.client;

import com.ixvirel.entity.BearWorkerEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Hierarchical model for the bear worker: idle and walk clips from
 * BearAnimations, plus a forward body lean while the worker swings.
 */
public class BearWorkerModel extends HierarchicalModel<BearWorkerEntity> {

    /** How far the whole body leans forwards at the strike. Larger = bow from the waist. */
    private static final float SWING_LEAN = 0.55f;

    private final ModelPart root;
    private final ModelPart body;

    public BearWorkerModel(ModelPart root) {
        this.root = root;
        // Cache the part carrying the swing lean once, so m_6973_ doesn't re-resolve it every frame.
        this.body = root.m_171324_("bone");
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    /** The part that leans during the swing. */
    public ModelPart bodyPart() {
        return body;
    }

    @Override
    public void m_6973_(BearWorkerEntity worker, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);

        this.m_233385_(worker.idleAnimationState, BearAnimations.IDLE, ageInTicks, 1.0f);
        this.m_233385_(worker.walkAnimationState, BearAnimations.WALK, ageInTicks, 1.0f);

        // The body leans forwards through the swing: rise, crest, then back.
        int ticks = worker.getSwingTicks();
        // With no swing running, the pose stays exactly as the clips left it.
        if (ticks <= 0) return;
        // ticks equal to SWING_TICKS gives p 0, and ticks of 1 gives p just under 1. If ticks went
        // above SWING_TICKS, p would fall below 0.
        float p = 1.0f - ticks / (float) BearWorkerEntity.SWING_TICKS; // 0 -> 1 across the swing
        // The lean is added on top of what the clips set, so it must stay after both clips are
        // applied.
        this.body.f_104203_ += Mth.m_14031_(p * (float) Math.PI) * SWING_LEAN;
    }
}
