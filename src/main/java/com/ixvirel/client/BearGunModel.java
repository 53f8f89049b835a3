package com.ixvirel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The bear gun as code: one "bone" part holding all cubes. After firing, the first fifth of
 * the cooldown plays a recoil kick, the rest a gentle dip and return.
 */
public class BearGunModel extends Model {

    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("ixvirel", "bear_gun"), "main");

    /**
     * A progress of 0.9 means 0.1 has elapsed and t is 0.5. That gives a full kick: 2 on f_104202_
     * and 0.35 on f_104203_.
     */
    private static final float FIRE_PHASE_END = 0.2F; // cooldown fraction spent kicking back

    private final ModelPart bone;

    public BearGunModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.bone = root.m_171324_("bone");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();
        parts.m_171599_("bone", CubeListBuilder.m_171558_()
            .m_171514_(26, 32).m_171488_(-5.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 28).m_171488_(-5.0F, 2.0F, -10.0F, 2.0F, 2.0F, 11.0F, new CubeDeformation(0.0F))
            .m_171514_(26, 28).m_171488_(-3.0F, 2.0F, -12.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)) // muzzle
            .m_171514_(0, 0).m_171488_(-3.0F, 0.0F, -10.0F, 2.0F, 2.0F, 12.0F, new CubeDeformation(0.0F))
            .m_171514_(34, 26).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 14).m_171488_(-1.0F, 2.0F, -10.0F, 2.0F, 2.0F, 12.0F, new CubeDeformation(0.0F))
            .m_171514_(28, 0).m_171488_(-3.0F, 4.0F, -10.0F, 2.0F, 2.0F, 11.0F, new CubeDeformation(0.0F))
            .m_171514_(28, 13).m_171488_(-3.0F, 6.0F, -10.0F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.0F)), // grip
            PartPose.m_171419_(2.0F, -7.5F, 5.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** progress: remaining fraction of the player's item cooldown. */
    public void setupAnim(float progress) {
        this.bone.m_233569_();
        // Values outside 0 to 1 are clamped. A progress of 1 gives t 0 and no kick, and a progress
        // of 0 gives t 1 and the sine of π, so both ends rest.
        progress = Mth.m_14036_(progress, 0.0F, 1.0F);
        float sinceFire = 1.0F - progress; // elapsed fraction of the cooldown
        // At the 0.2 boundary both branches give 0, so the pose does not jump.
        if (sinceFire < FIRE_PHASE_END) {
            // recoil: push back along local +Z and tilt up
            float t = sinceFire / FIRE_PHASE_END;
            float kick = Mth.m_14031_(t * (float) Math.PI);
            // Offsets are added, not assigned, so they build on the values the bone holds after
            // m_233569_.
            this.bone.f_104202_ += 2.0F * kick;
            this.bone.f_104203_ += 0.35F * kick;
        } else {
            // settle: a slow dip and return over the rest of the cooldown
            float t = (sinceFire - FIRE_PHASE_END) / (1.0F - FIRE_PHASE_END);
            // A progress of 0.4 means 0.6 has elapsed and t is 0.5, so dip is 1. That adds 2 to
            // f_104201_ and 0.5 to f_104205_, and takes 0.25 from f_104203_.
            float dip = Mth.m_14031_(t * (float) Math.PI);
            this.bone.f_104201_ += 2.0F * dip;
            this.bone.f_104205_ += 0.5F * dip;
            this.bone.f_104203_ -= 0.25F * dip;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        this.bone.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
