/*
 * Client model for BearEntity, built from one part named bone on a 64 by 64 texture. It keeps the
 * baked root it is given. Each frame it applies BearAnimations' idle and walk definitions to that
 * tree, driven by the entity's animation states.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The classic bear. Its layer is shared by the trader, worker and rescue bear models,
 * so every cube sits on the single "bone" part the animations and layers follow.
 */
public class BearModel extends HierarchicalModel<BearEntity> {

    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("ixvirel", "bear"), "main");

    private final ModelPart root;

    public BearModel(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The cubes pack into the 64-wide texture by the box layout. The 12 by 8 by 14 body
        // unwraps to 2*(14+12) = 52 by 14+8 = 22 texels, so the head starts at v = 22. The 7-cube
        // head takes 28 by 14, so the snout starts at v = 36. Each 3-cube leg takes 12 by 6, so
        // the legs sit at u 28 and 40, v 22 and 28.
        PartDefinition parts = mesh.m_171576_();

        // The body is centred on bone x = 5, so the pivot sits near the left feet and the
        // worker's hat (5, -13, -7.5) lands on the head.
        parts.m_171599_("bone", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171488_(-1.0F, -11.0F, -6.0F, 12.0F, 8.0F, 14.0F, new CubeDeformation(0.0F)) // body
            .m_171514_(0, 22).m_171488_(1.5F, -13.0F, -11.0F, 7.0F, 7.0F, 7.0F, new CubeDeformation(0.0F)) // head
            .m_171514_(0, 36).m_171488_(3.5F, -9.0F, -13.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)) // snout
            // ears
            .m_171514_(10, 36).m_171488_(1.5F, -15.0F, -8.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            .m_171514_(16, 36).m_171488_(6.5F, -15.0F, -8.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
            // legs
            .m_171514_(28, 22).m_171488_(0.0F, -3.0F, -5.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
            .m_171514_(40, 22).m_171488_(7.0F, -3.0F, -5.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
            .m_171514_(28, 28).m_171488_(0.0F, -3.0F, 4.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
            .m_171514_(40, 28).m_171488_(7.0F, -3.0F, 4.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
            .m_171514_(22, 36).m_171488_(4.0F, -9.0F, 8.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), // tail
            PartPose.m_171419_(-5.0F, 24.0F, 0.0F));

        // 64 is enough because the widest unwrap, the body's, is 52 texels.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(BearEntity bear, float limbSwing, float limbSwingAmount, float ageInTicks,
        float netHeadYaw, float headPitch) {
        // Every part under the root gets m_233569_ first. Idle is then applied before walk, both
        // with ageInTicks as the clock and a speed of 1.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        this.m_233385_(bear.idleAnimationState, BearAnimations.IDLE, ageInTicks, 1.0F);
        this.m_233385_(bear.walkAnimationState, BearAnimations.WALK, ageInTicks, 1.0F);
    }
}
