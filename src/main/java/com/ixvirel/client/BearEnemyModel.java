/*
 * Draws the bear enemy as one "bone" part that holds every cube, with no separate limbs to pose by
 * hand. Motion comes from the entity's idle and walk animation states. Each frame, the keyframe
 * definitions in BearEnemyAnimations are replayed on those states after the parts are reset, so
 * the model keeps no rotation of its own from one frame to the next.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearEnemyEntity;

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

public class BearEnemyModel extends HierarchicalModel<BearEnemyEntity> {

    /**
     * This key links the mesh built below to the root part that the renderer bakes and passes into
     * the constructor.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("ixvirel", "bear_enemy"), "main");

    /**
     * The root is kept whole; the animations reach the "bone" part through it, so no child lookup
     * is needed here.
     */
    private final ModelPart root;

    public BearEnemyModel(ModelPart root) {
        this.root = root;
    }

    /**
     * The whole bear is offset by -7 on Y and -6 on Z from the part pivot, so the cubes' Y values
     * near 27 to 31 put the paws at the bottom.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();

        // All cubes share the single "bone" part.
        parts.m_171599_("bone", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171488_(-8.0F, 7.0F, -2.0F, 16.0F, 20.0F, 16.0F, new CubeDeformation(0.0F)) // body
            .m_171514_(0, 41).m_171488_(-6.0F, -3.0F, 1.0F, 11.0F, 10.0F, 11.0F, new CubeDeformation(0.0F)) // head
            // paws
            .m_171514_(52, 48).m_171488_(-8.0F, 27.0F, 12.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(44, 54).m_171488_(-8.0F, 27.0F, -2.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(44, 48).m_171488_(6.0F, 27.0F, 12.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(60, 41).m_171488_(-1.0F, 25.0F, 14.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)) // tail
            .m_171514_(52, 54).m_171488_(6.0F, 27.0F, -2.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(44, 41).m_171488_(-3.0F, 1.0F, -2.0F, 5.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)) // snout
            .m_171514_(0, 0).m_171488_(4.0F, -4.0F, 4.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)) // ears
            .m_171514_(0, 0).m_171488_(-7.0F, -4.0F, 3.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(-2, 0).m_171488_(-12.0F, 15.0F, 5.0F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)) // arms
            .m_171514_(2, 0).m_171488_(8.0F, 14.0F, 5.0F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
            PartPose.m_171419_(0.0F, -7.0F, -6.0F));

        // The 128 by 128 texture size must match the layout of the bear's texture, since every UV
        // above is read against it.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(BearEnemyEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
        float netHeadYaw, float headPitch) {
        // Every part is reset first, so keyframe values from the last frame are not carried over.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        // Both states are replayed against ageInTicks at speed 1. Which one shows motion depends
        // on which state the entity has started.
        this.m_233385_(entity.idleAnimationState, BearEnemyAnimations.IDLE, ageInTicks, 1.0F);
        this.m_233385_(entity.walkAnimationState, BearEnemyAnimations.WALK, ageInTicks, 1.0F);
    }
}
