/*
 * Client model for Bear2Entity. createBodyLayer builds a mesh whose cubes all hang on one part
 * named bone. The model keeps the baked root it is constructed with. Each frame it applies
 * Bear2Animations' idle and walk definitions to that part tree, driven by the bear's two animation
 * states. Unlike BearModel, whose bone is offset by -5, the body here is centred on x = 0.
 */
package com.ixvirel.client;

import com.ixvirel.entity.Bear2Entity;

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

/** The Bear 2.0: a bigger bear on one "bone" part, animated with Bear2Animations. */
public class Bear2Model extends HierarchicalModel<Bear2Entity> {

    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("ixvirel", "bear2"), "main");

    private final ModelPart root;

    public Bear2Model(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();

        // UV offsets follow the box layout. The body's 19 by 12 by 22 box unwraps to 2*(22+19) =
        // 82 by 22+12 = 34 texels, so the head starts at v = 34. The head's 11 by 9 by 9 box takes
        // 2*(9+11) = 40 by 18, ending at v = 52, where the legs start.
        parts.m_171599_("bone", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171488_(-9.5F, -17.0F, -10.0F, 19.0F, 12.0F, 22.0F, new CubeDeformation(0.0F)) // body
            .m_171514_(0, 34).m_171488_(-5.5F, -20.0F, -18.0F, 11.0F, 9.0F, 9.0F, new CubeDeformation(0.0F)) // head
            .m_171514_(40, 34).m_171488_(-3.0F, -15.0F, -21.0F, 6.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)) // snout
            // ears
            .m_171514_(60, 34).m_171488_(-5.5F, -22.0F, -14.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(60, 38).m_171488_(2.5F, -22.0F, -14.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
            // legs
            .m_171514_(0, 52).m_171488_(-8.5F, -5.0F, -9.0F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
            .m_171514_(20, 52).m_171488_(3.5F, -5.0F, -9.0F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
            .m_171514_(40, 52).m_171488_(-8.5F, -5.0F, 6.0F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
            .m_171514_(60, 52).m_171488_(3.5F, -5.0F, 6.0F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
            .m_171514_(80, 52).m_171488_(-1.5F, -15.0F, 12.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), // tail
            PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // 128 is needed because the body's 82-texel-wide unwrap would not fit a texture 64 wide.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(Bear2Entity bear, float limbSwing, float limbSwingAmount, float ageInTicks,
        float netHeadYaw, float headPitch) {
        // Every part under the root, not just bone, gets m_233569_ before the animations run. Idle
        // is applied before walk, both from the entity's states, with ageInTicks as the clock and
        // a speed of 1.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        this.m_233385_(bear.idleAnimationState, Bear2Animations.IDLE, ageInTicks, 1.0F);
        this.m_233385_(bear.walkAnimationState, Bear2Animations.WALK, ageInTicks, 1.0F);
    }
}
