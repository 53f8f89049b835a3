/*
 * Builds the Real Bear boss geometry and poses it each frame. createBodyLayer registers one "bear"
 * root at height 24 with eight named children. The constructor binds fields to those children by
 * the same strings. m_6973_ resets everything through restPose, then runs ten pose classes in a
 * fixed order, each reading the boss's own tick counters. m_7695_ draws only the root, which
 * carries every child with it.
 */
package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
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
 * The Real Bear boss model. Every part hangs under one "bear" node; the animation is split across
 * the per-mode pose classes, which run in order on top of the rest pose each frame.
 */
public class RealBearBossModel<T extends RealBearBossEntity> extends EntityModel<T> {

    /**
     * Key pairing the "ixvirel"/"real_bear_boss" location with "main"; the renderer's constructor
     * fetches the baked part tree with it, so it must name the layer built by createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("ixvirel", "real_bear_boss"), "main");

    // Root node of the whole body.
    public final ModelPart bear;
    // Back legs and their claws.
    public final ModelPart leftBackLeg;
    public final ModelPart leftBackClaws;
    public final ModelPart rightBackLeg;
    public final ModelPart rightBackClaws;
    // Rest offsets of the back claws.
    private static final float CLAW_REST_Y = -0.75f;
    /**
     * createBodyLayer places both claw parts at these offsets, and restPose writes them back every
     * frame. Claws moved by a pose class therefore return to rest once that mode ends.
     */
    private static final float CLAW_REST_Z = -3.25f;
    public final ModelPart torso;
    public final ModelPart leftArm;
    public final ModelPart rightArm;
    public final ModelPart head;

    /**
     * Each string must match a name given in createBodyLayer. All eight parts are direct children
     * of "bear", not of the torso, so turning the torso leaves the arms and head where they are.
     */
    public RealBearBossModel(ModelPart root) {
        this.bear = root.m_171324_("bear");
        this.leftBackLeg = bear.m_171324_("left_back_leg");
        this.leftBackClaws = bear.m_171324_("left_back_claws");
        this.rightBackLeg = bear.m_171324_("right_back_leg");
        this.rightBackClaws = bear.m_171324_("right_back_claws");
        this.torso = bear.m_171324_("torso");
        this.leftArm = bear.m_171324_("left_arm");
        this.rightArm = bear.m_171324_("right_arm");
        this.head = bear.m_171324_("head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The root sits at y 24, the same default restPose restores. Pose classes derive body
        // height from it, for example the taunt's 24 - 3.4 * blend gives 20.6 at full rear, so
        // this value and theirs must change together.
        PartDefinition bear = root.m_171599_("bear", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0f, 24.0f, 0.0f));

        bear.m_171599_("left_back_leg", CubeListBuilder.m_171558_()
                        .m_171514_(70, 73).m_171488_(-4.5f, -0.5f, -1.8333f, 9.0f, 11.0f, 3.0f, new CubeDeformation(0.0f))
                        .m_171514_(82, 18).m_171488_(-2.5f, -0.5f, -1.8333f, 5.0f, 11.0f, 5.0f, new CubeDeformation(0.0f))
                        .m_171514_(66, 0).m_171488_(-3.5f, -1.5f, -2.8333f, 7.0f, 13.0f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-4.5f, -11.5f, 0.8333f));
        // The claws are siblings of the legs, not their children, so rotating a leg never moves
        // them. The pose classes pass each claw part the leg's angle separately to keep them
        // attached.
        bear.m_171599_("left_back_claws", CubeListBuilder.m_171558_()
                        .m_171514_(62, 55).m_171488_(1.5f, -0.25f, -1.75f, 1.0f, 1.0f, 2.0f, new CubeDeformation(0.0f))
                        .m_171514_(0, 92).m_171488_(1.5f, -1.25f, 0.25f, 1.0f, 2.0f, 1.0f, new CubeDeformation(0.0f))
                        .m_171514_(4, 92).m_171488_(-0.5f, -1.25f, 0.25f, 1.0f, 2.0f, 1.0f, new CubeDeformation(0.0f))
                        .m_171514_(62, 58).m_171488_(-0.5f, -0.25f, -1.75f, 1.0f, 1.0f, 2.0f, new CubeDeformation(0.0f))
                        .m_171514_(50, 89).m_171488_(-2.5f, -0.25f, -1.75f, 1.0f, 1.0f, 2.0f, new CubeDeformation(0.0f))
                        .m_171514_(8, 92).m_171488_(-2.5f, -1.25f, 0.25f, 1.0f, 2.0f, 1.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-4.5f, CLAW_REST_Y, CLAW_REST_Z));
        // The back legs pivot at x -4.5 and 6.5, centred on x 1.0, which is the torso's pivot:
        // (-4.5 + 6.5) / 2 = 1.0.
        bear.m_171599_("right_back_leg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 78).m_171488_(-4.5f, -0.5f, -1.8333f, 9.0f, 11.0f, 3.0f, new CubeDeformation(0.0f))
                        .m_171514_(70, 55).m_171488_(-3.5f, -1.5f, -2.8333f, 7.0f, 13.0f, 5.0f, new CubeDeformation(0.0f))
                        .m_171514_(82, 34).m_171488_(-2.5f, -0.5f, -1.8333f, 5.0f, 11.0f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(6.5f, -11.5f, 0.8333f));
        bear.m_171599_("right_back_claws", CubeListBuilder.m_171558_()
                        .m_171514_(90, 9).m_171488_(1.5f, -0.25f, -1.75f, 1.0f, 1.0f, 2.0f, new CubeDeformation(0.0f))
                        .m_171514_(12, 92).m_171488_(1.5f, -1.25f, 0.25f, 1.0f, 2.0f, 1.0f, new CubeDeformation(0.0f))
                        .m_171514_(16, 92).m_171488_(-0.5f, -1.25f, 0.25f, 1.0f, 2.0f, 1.0f, new CubeDeformation(0.0f))
                        .m_171514_(90, 12).m_171488_(-0.5f, -0.25f, -1.75f, 1.0f, 1.0f, 2.0f, new CubeDeformation(0.0f))
                        .m_171514_(90, 15).m_171488_(-2.5f, -0.25f, -1.75f, 1.0f, 1.0f, 2.0f, new CubeDeformation(0.0f))
                        .m_171514_(20, 92).m_171488_(-2.5f, -1.25f, 0.25f, 1.0f, 2.0f, 1.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(6.5f, CLAW_REST_Y, CLAW_REST_Z));

        bear.m_171599_("torso", CubeListBuilder.m_171558_()
                        .m_171514_(0, 29).m_171488_(-10.0f, -10.75f, -5.5f, 20.0f, 20.0f, 11.0f, new CubeDeformation(0.0f))
                        .m_171514_(0, 0).m_171488_(-12.0f, -9.75f, -4.5f, 24.0f, 20.0f, 9.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(1.0f, -22.25f, 0.5f));

        bear.m_171599_("left_arm", CubeListBuilder.m_171558_()
                        .m_171514_(40, 61).m_171488_(-4.0833f, -2.0f, -3.3333f, 8.0f, 15.0f, 7.0f, new CubeDeformation(0.0f))
                        // Paw boxes at the end of the arm.
                        .m_171514_(66, 18).m_171488_(-4.0833f, 13.0f, -3.3333f, 1.0f, 3.0f, 7.0f, new CubeDeformation(0.0f))
                        .m_171514_(88, 87).m_171488_(2.9167f, 13.0f, -3.3333f, 1.0f, 3.0f, 6.0f, new CubeDeformation(0.0f))
                        .m_171514_(82, 50).m_171488_(-3.0833f, 13.0f, 2.6667f, 7.0f, 3.0f, 1.0f, new CubeDeformation(0.0f))
                        .m_171514_(90, 0).m_171488_(-2.0833f, 13.0f, -1.3333f, 4.0f, 3.0f, 3.0f, new CubeDeformation(0.0f))
                        .m_171514_(90, 6).m_171488_(-3.0833f, 13.0f, -3.3333f, 6.0f, 3.0f, 0.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-14.9167f, -27.0f, 0.3333f));
        // The x pivot is the constant sum 14.375. It does not mirror the left arm's -14.9167, and
        // the two arms use different box sets.
        bear.m_171599_("right_arm", CubeListBuilder.m_171558_()
                        .m_171514_(62, 29).m_171488_(-1.375f, -1.25f, -3.5f, 3.0f, 19.0f, 7.0f, new CubeDeformation(0.0f))
                        .m_171514_(38, 89).m_171488_(1.625f, 1.75f, -1.5f, 3.0f, 8.0f, 3.0f, new CubeDeformation(0.0f))
                        .m_171514_(56, 83).m_171488_(1.625f, 12.75f, -1.5f, 3.0f, 1.0f, 3.0f, new CubeDeformation(0.0f))
                        .m_171514_(24, 78).m_171488_(4.625f, -0.25f, -2.5f, 2.0f, 18.0f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(12.0f + 2.375f, -27.75f, 0.5f));

        // The head pivots at y -34.25, 12 above the torso pivot at -22.25, so head rotations turn
        // about that point and not the body's centre.
        bear.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(0, 61).m_171488_(-5.6875f, -6.75f, -3.375f, 11.0f, 8.0f, 9.0f, new CubeDeformation(0.0f))
                        .m_171514_(38, 83).m_171488_(-3.4375f, -2.75f, -5.375f, 7.0f, 4.0f, 2.0f, new CubeDeformation(0.0f))
                        .m_171514_(56, 87).m_171488_(3.5625f, -7.75f, -0.375f, 4.0f, 3.0f, 4.0f, new CubeDeformation(0.0f))
                        .m_171514_(72, 87).m_171488_(-7.4375f, -7.75f, -0.375f, 4.0f, 3.0f, 4.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(1.4375f, -34.25f, -0.625f));

        // Sets the 128 by 128 sheet that the integer pairs before each box are laid out in; every
        // pair above stays below 128.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    /**
     * Put the model in its resting pose: all rotations cleared, claws back at their rest offsets and
     * the body node at its default height. Runs first every frame so each mode pose starts from here.
     */
    private void restPose() {
        head.f_104203_ = head.f_104204_ = head.f_104205_ = 0.0f;
        bear.f_104203_ = bear.f_104204_ = bear.f_104205_ = 0.0f;
        leftArm.f_104204_ = rightArm.f_104204_ = 0.0f;
        torso.f_104203_ = torso.f_104204_ = torso.f_104205_ = 0.0f;
        leftArm.f_104203_ = leftArm.f_104204_ = leftArm.f_104205_ = 0.0f;
        rightArm.f_104203_ = rightArm.f_104204_ = rightArm.f_104205_ = 0.0f;
        // Legs and claws get only this one rotation cleared. The shown pose classes write only
        // this axis on them, so a pose that turned them on another axis would keep that angle into
        // later frames.
        leftBackLeg.f_104203_ = rightBackLeg.f_104203_ = 0.0f;
        leftBackClaws.f_104203_ = rightBackClaws.f_104203_ = 0.0f;
        // Restores the claw offsets, which the pose classes may have moved while carrying the
        // claws along with a leg.
        leftBackClaws.f_104201_ = rightBackClaws.f_104201_ = CLAW_REST_Y;
        leftBackClaws.f_104202_ = rightBackClaws.f_104202_ = CLAW_REST_Z;
        // Clears any sideways shift of the whole body, so the height on the next line is the only
        // non-zero offset at rest.
        bear.f_104200_ = 0.0f;
        bear.f_104201_ = 24.0f; // the mode poses offset the body height from this default
    }

    @Override
    public void m_6973_(T boss, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // This must run first. A pose class whose counter is zero returns without touching
        // anything, and without this reset the parts would keep the last frame's angles instead of
        // returning to neutral.
        restPose();

        // Later poses overwrite whatever parts earlier ones set.
        RealBearBossWalk.pose(this, boss, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Only the walk pose gets the limb and head inputs. Each later class reads its own counter
        // from the boss, so when two modes overlap, for example stagger and taunt, the later one's
        // values win for every part both of them set.
        RealBearBossJump.pose(this, boss, ageInTicks);
        RealBearBossLaserArm.pose(this, boss, ageInTicks);
        RealBearBossBeamArm.pose(this, boss, ageInTicks);
        RealBearBossHook.pose(this, boss, ageInTicks);
        RealBearBossBrawl.pose(this, boss, ageInTicks);
        RealBearBossFlinch.pose(this, boss, ageInTicks);
        RealBearBossStagger.pose(this, boss, ageInTicks);
        RealBearBossTaunt.pose(this, boss, ageInTicks);
        // Death runs last, so whatever parts it sets override every other mode.
        RealBearBossDeath.pose(this, boss, ageInTicks);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        // Drawing the root draws all eight children through it. The renderer has already applied
        // the yaw and the death roll to the pose stack, so the whole model turns and topples
        // together.
        bear.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
