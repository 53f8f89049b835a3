/*
 * Defines the turret's part tree and poses it each frame. createBodyLayer bakes a cube-less turret
 * root carrying the head and two legs, each with tilted box groups, and the constructor pulls
 * those parts back out by name. Each pose pass first writes the rest constants back through
 * restPose, then hands the public parts to six animation helpers in a fixed order, each adjusting
 * whatever the earlier ones left. Rendering passes only the root, with head and legs hanging
 * beneath it.
 */
package com.ixvirel.client;

import com.ixvirel.entity.TurretEntity;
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
 * The turret: a {@code turret} body carrying the {@code head} pipe and two legs.
 *
 * <p>Every part's rest pose is stored as constants (pivot + rotation in radians),
 * so {@link #m_6973_} just resets each part to its constants, then applies the
 * animations.
 */
public class TurretModel<T extends TurretEntity> extends EntityModel<T> {

    /**
     * The renderer hands this key to its context to obtain the baked root that is passed to the
     * constructor.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("ixvirel", "turret"), "main");

    /**
     * Public and mutable so the animation helpers can write pivots and rotations straight onto
     * them; restPose overwrites all four parts each frame.
     */
    public final ModelPart turret;
    public final ModelPart head;
    public final ModelPart leftLeg;
    public final ModelPart rightLeg;

    // Parent-relative rest pose (pivot, rotation in radians) per part.
    public static final float TURRET_REST_X = 0.45F, TURRET_REST_Y = -3.499F, TURRET_REST_Z = -2.8652F;
    /**
     * The 0.0611 rad head pitch is the baseline that the overheat droop in TurretVent eases away
     * from and back to.
     */
    public static final float HEAD_REST_X = 1.4F, HEAD_REST_Y = -11.4655F, HEAD_REST_Z = -1.5263F,
            HEAD_REST_PITCH = 0.0611F;
    /**
     * The legs share Z and pitch; the right leg sits 19.0 further along X than the left and 1.0
     * less on Y.
     */
    public static final float LEFT_LEG_REST_X = -8.6643F, LEFT_LEG_REST_Y = -8.6025F;
    public static final float RIGHT_LEG_REST_X = 10.3357F, RIGHT_LEG_REST_Y = -9.6025F;
    /**
     * 0.7854 rad is a 45-degree tilt, and TurretWalk swings each leg's pitch around this value.
     */
    public static final float LEG_REST_Z = 1.9788F, LEG_REST_PITCH = 0.7854F;

    /**
     * Child names must match those registered in createBodyLayer, and head and legs are looked up
     * under turret rather than root because that is where they are nested.
     */
    public TurretModel(ModelPart root) {
        this.turret = root.m_171324_("turret");
        this.head = this.turret.m_171324_("head");
        this.leftLeg = this.turret.m_171324_("left_leg");
        this.rightLeg = this.turret.m_171324_("right_leg");
    }

    // ---- Geometry ----
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The turret part holds no boxes of its own, only a pivot, and it gets no rotation, which
        // matches the zero rotations restPose writes.
        PartDefinition turret = root.m_171599_("turret",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(TURRET_REST_X, TURRET_REST_Y, TURRET_REST_Z));

        // Uses the same rest constants as restPose, so the baked pose and the per-frame reset
        // agree.
        PartDefinition head = turret.m_171599_("head",
                CubeListBuilder.m_171558_(),
                PartPose.m_171423_(HEAD_REST_X, HEAD_REST_Y, HEAD_REST_Z, HEAD_REST_PITCH, 0.0F, 0.0F));

        // Each box group is a child with its own fixed pivot and small tilt, so animation moves
        // the head as a whole while these offsets never change.
        head.m_171599_("cube_r1", CubeListBuilder.m_171558_()
                .m_171514_(96, 57).m_171488_(1.0F, -2.0F, -36.0F, 2.0F, 1.0F, 27.0F,
                        new CubeDeformation(0.0F))
                .m_171514_(88, 139).m_171488_(1.0F, 0.0F, -39.0F, 2.0F, 5.0F, 7.0F,
                        new CubeDeformation(0.0F))
                .m_171514_(124, 149).m_171488_(1.0F, 6.0F, -24.0F, 2.0F, 6.0F, 5.0F,
                        new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(0.0F, -1.0F, -38.0F, 4.0F, 7.0F, 50.0F,
                        new CubeDeformation(0.0F))
                .m_171514_(108, 0).m_171488_(-3.0F, -3.0F, -4.0F, 9.0F, 10.0F, 16.0F,
                        new CubeDeformation(0.0F))
                .m_171514_(0, 57).m_171488_(-6.0F, -5.0F, -1.0F, 14.0F, 14.0F, 34.0F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(-1.85F, -6.2676F, -24.9386F, -0.0436F, 0.0F, 0.0F));

        head.m_171599_("cube_r2", CubeListBuilder.m_171558_()
                .m_171514_(74, 137).m_171488_(-1.0F, -21.0F, -2.5F, 2.0F, 29.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.15F, 7.267F, -36.7872F, -1.6581F, 0.0F, 0.0F));

        head.m_171599_("cube_r3", CubeListBuilder.m_171558_()
                .m_171514_(134, 137).m_171488_(-2.0F, -3.0F, -2.5F, 4.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.15F, 4.517F, -45.5372F, -2.2253F, 0.0F, 0.0F));

        head.m_171599_("cube_r4", CubeListBuilder.m_171558_()
                .m_171514_(106, 139).m_171488_(-2.0F, -3.0F, -2.5F, 4.0F, 6.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.15F, 7.7504F, -16.2536F, -0.6545F, 0.0F, 0.0F));

        // cube_r5 repeats the third box of cube_r1 with the same tilt, its pivot shifted by +2 on
        // Y and +32 on Z, which places a second copy further back.
        head.m_171599_("cube_r5", CubeListBuilder.m_171558_()
                .m_171514_(138, 149).m_171488_(1.0F, 6.0F, -24.0F, 2.0F, 6.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-1.85F, -4.2676F, 7.0614F, -0.0436F, 0.0F, 0.0F));

        PartDefinition leftLeg = turret.m_171599_("left_leg",
                CubeListBuilder.m_171558_(),
                PartPose.m_171423_(LEFT_LEG_REST_X, LEFT_LEG_REST_Y, LEG_REST_Z, LEG_REST_PITCH, 0.0F, 0.0F));

        leftLeg.m_171599_("cube_r6", CubeListBuilder.m_171558_()
                .m_171514_(98, 114).m_171488_(1.0F, -4.0F, 12.0F, 6.0F, 13.0F, 12.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-4.7857F, 1.8111F, -22.2242F, 0.3491F, 0.0F, 0.0F));

        leftLeg.m_171599_("cube_r7", CubeListBuilder.m_171558_()
                .m_171514_(106, 150).m_171488_(6.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(150, 38).m_171488_(8.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(150, 26).m_171488_(10.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-9.7857F, 25.8111F, -25.7242F, 0.829F, 0.0F, 0.0F));

        leftLeg.m_171599_("cube_r8", CubeListBuilder.m_171558_()
                .m_171514_(96, 85).m_171488_(-1.0F, -3.0F, -8.0F, 8.0F, 9.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-3.7857F, 21.8111F, -17.7242F, 0.6981F, 0.0F, 0.0F));

        leftLeg.m_171599_("cube_r9", CubeListBuilder.m_171558_()
                .m_171514_(110, 28).m_171488_(0.0F, -3.0F, -1.0F, 6.0F, 8.0F, 13.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-3.7857F, 18.8111F, -11.2242F, 2.0071F, 0.0F, 0.0F));

        leftLeg.m_171599_("cube_r10", CubeListBuilder.m_171558_()
                .m_171514_(0, 134).m_171488_(1.0F, -3.0F, -3.0F, 4.0F, 8.0F, 15.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-3.7857F, 6.8111F, -16.2242F, 0.9599F, 0.0F, 0.0F));

        // The right leg's five children use the same boxes and tilts as the left leg's, with each
        // pivot shifted by (+1, +0.7071, -0.7071) from its left counterpart and with different
        // texture offsets.
        PartDefinition rightLeg = turret.m_171599_("right_leg",
                CubeListBuilder.m_171558_(),
                PartPose.m_171423_(RIGHT_LEG_REST_X, RIGHT_LEG_REST_Y, LEG_REST_Z, LEG_REST_PITCH, 0.0F, 0.0F));

        rightLeg.m_171599_("cube_r11", CubeListBuilder.m_171558_()
                .m_171514_(38, 137).m_171488_(1.0F, -4.0F, 12.0F, 6.0F, 13.0F, 12.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-3.7857F, 2.5182F, -22.9313F, 0.3491F, 0.0F, 0.0F));

        rightLeg.m_171599_("cube_r12", CubeListBuilder.m_171558_()
                .m_171514_(88, 151).m_171488_(6.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(118, 150).m_171488_(8.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(112, 150).m_171488_(10.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-8.7857F, 26.5182F, -26.4313F, 0.829F, 0.0F, 0.0F));

        rightLeg.m_171599_("cube_r13", CubeListBuilder.m_171558_()
                .m_171514_(0, 105).m_171488_(-1.0F, -3.0F, -8.0F, 8.0F, 9.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-2.7857F, 22.5182F, -18.4313F, 0.6981F, 0.0F, 0.0F));

        rightLeg.m_171599_("cube_r14", CubeListBuilder.m_171558_()
                .m_171514_(58, 116).m_171488_(0.0F, -3.0F, -1.0F, 6.0F, 8.0F, 13.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-2.7857F, 19.5182F, -11.9313F, 2.0071F, 0.0F, 0.0F));

        rightLeg.m_171599_("cube_r15", CubeListBuilder.m_171558_()
                .m_171514_(134, 114).m_171488_(1.0F, -3.0F, -3.0F, 4.0F, 8.0F, 15.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-2.7857F, 7.5182F, -16.9313F, 0.9599F, 0.0F, 0.0F));

        // The texture offsets above assume this 256 by 256 sheet.
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }

    /**
     * TurretWalk and TurretVent add to several of these values, so without this reset each frame's
     * offsets would pile onto the last. For each part, the first three fields take the pivot and
     * the next three take the rotation.
     */
    private void restPose() {
        // Changing a rest constant moves both the baked pose and this reset, keeping them in step.
        turret.f_104200_ = TURRET_REST_X; turret.f_104201_ = TURRET_REST_Y; turret.f_104202_ = TURRET_REST_Z;
        turret.f_104203_ = 0.0F; turret.f_104204_ = 0.0F; turret.f_104205_ = 0.0F;

        head.f_104200_ = HEAD_REST_X; head.f_104201_ = HEAD_REST_Y; head.f_104202_ = HEAD_REST_Z;
        head.f_104203_ = HEAD_REST_PITCH; head.f_104204_ = 0.0F; head.f_104205_ = 0.0F;

        leftLeg.f_104200_ = LEFT_LEG_REST_X; leftLeg.f_104201_ = LEFT_LEG_REST_Y; leftLeg.f_104202_ = LEG_REST_Z;
        leftLeg.f_104203_ = LEG_REST_PITCH; leftLeg.f_104204_ = 0.0F; leftLeg.f_104205_ = 0.0F;

        rightLeg.f_104200_ = RIGHT_LEG_REST_X; rightLeg.f_104201_ = RIGHT_LEG_REST_Y; rightLeg.f_104202_ = LEG_REST_Z;
        rightLeg.f_104203_ = LEG_REST_PITCH; rightLeg.f_104204_ = 0.0F; rightLeg.f_104205_ = 0.0F;
    }

    @Override
    public void m_6973_(T turretEntity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // The reset must come first so that every helper starts from the rest pose.
        restPose();
        // TurretWalk assigns leg pitch outright rather than adding to it, so any leg pitch set
        // before it would be lost, while helpers after it, such as TurretVent, add on top of its
        // swing. It also returns early while deploy or stow ticks are positive.
        TurretWalk.pose(this, turretEntity, limbSwing, limbSwingAmount, ageInTicks);
        TurretAim.pose(this, turretEntity, ageInTicks);
        TurretFire.pose(this, turretEntity, ageInTicks);
        TurretHeavy.pose(this, turretEntity, ageInTicks);
        TurretVent.pose(this, turretEntity, ageInTicks);
        TurretDeploy.pose(this, turretEntity, ageInTicks);
    }

    @Override
    public void m_7695_(PoseStack stack, VertexConsumer vc, int light, int overlay,
                        float r, float g, float b, float a) {
        // Only the root is passed; head and legs are not rendered separately here because they are
        // nested under it in the part tree.
        turret.m_104306_(stack, vc, light, overlay, r, g, b, a);
    }
}
