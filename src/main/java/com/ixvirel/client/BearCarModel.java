/*
 * Builds and animates the bear car's entity model from code. createBodyLayer makes one still
 * "body" part and four wheel parts that share one cube. The constructor then finds the wheel parts
 * again by those same names, so a name changed in one place must be changed in the other. Each
 * animation pass first puts every part back to its resting pose, then gives all four wheels the
 * same X rotation, taken from the limb swing.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearCarEntity;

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

/** The bear car: a static body mesh plus four wheel parts spun from the limb swing. */
public class BearCarModel extends HierarchicalModel<BearCarEntity> {

    /**
     * This key ties the layer built by createBodyLayer to the baked root part that is later passed
     * to the constructor.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("ixvirel", "bear_car"), "main");

    /**
     * This is the baked root holding every part; returning it as the hierarchy root lets the body
     * and wheels render and reset together.
     */
    private final ModelPart root;
    private final ModelPart wheelFrontLeft;
    private final ModelPart wheelFrontRight;
    private final ModelPart wheelRearLeft;
    private final ModelPart wheelRearRight;

    public BearCarModel(ModelPart root) {
        this.root = root;
        // Each lookup uses a name given in createBodyLayer; a name that differs by one letter
        // there finds no child part.
        this.wheelFrontLeft = root.m_171324_("wheel_front_left");
        this.wheelFrontRight = root.m_171324_("wheel_front_right");
        this.wheelRearLeft = root.m_171324_("wheel_rear_left");
        this.wheelRearRight = root.m_171324_("wheel_rear_right");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();

        // The body pivot sits 24 units down, and model Y points downward, so cubes with negative Y
        // rise above that pivot.
        parts.m_171599_("body", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171488_(-18.0F, -8.0F, -31.0F, 34.0F, 6.0F, 7.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 0).m_171488_(-18.0F, -12.0F, -24.0F, 34.0F, 10.0F, 12.5F, new CubeDeformation(0.0F))
            .m_171514_(0, 100).m_171488_(-18.0F, -31.0F, -11.5F, 34.0F, 19.0F, 13.5F, new CubeDeformation(0.0F))
            .m_171514_(0, 0).m_171488_(-18.0F, -6.0F, 2.0F, 34.0F, 4.0F, 17.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 0).m_171488_(-18.0F, -14.0F, 2.0F, 4.0F, 8.0F, 17.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 0).m_171488_(12.0F, -14.0F, 2.0F, 4.0F, 8.0F, 17.0F, new CubeDeformation(0.0F))
            .m_171514_(0, 0).m_171488_(-18.0F, -14.0F, 16.0F, 34.0F, 8.0F, 3.0F, new CubeDeformation(0.0F))
            // front lights
            .m_171514_(160, 16).m_171488_(-12.0F, -11.0F, -32.0F, 4.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(160, 16).m_171488_(8.0F, -11.0F, -32.0F, 4.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
            // rear lights
            .m_171514_(160, 32).m_171488_(-16.0F, -11.0F, 19.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
            .m_171514_(160, 32).m_171488_(13.0F, -11.0F, 19.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
            // small cubes on top of the housing
            .m_171514_(160, 0).m_171488_(-16.0F, -34.0F, -11.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
            .m_171514_(160, 0).m_171488_(13.0F, -34.0F, -11.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
            PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // One shared wheel cube, pivoted at its centre so X rotation reads as rolling.
        CubeListBuilder wheelCube = CubeListBuilder.m_171558_()
            .m_171514_(200, 0).m_171488_(-2.5F, -4.0F, -4.0F, 5.0F, 8.0F, 8.0F, new CubeDeformation(0.0F));
        // Left wheels sit at X -17 and right wheels at 13; front wheels sit at Z -10 and rear
        // wheels at 8. All four reuse the centred wheel cube.
        parts.m_171599_("wheel_front_left", wheelCube, PartPose.m_171419_(-17.0F, 19.5F, -10.0F));
        parts.m_171599_("wheel_front_right", wheelCube, PartPose.m_171419_(13.0F, 19.5F, -10.0F));
        parts.m_171599_("wheel_rear_left", wheelCube, PartPose.m_171419_(-17.0F, 19.5F, 8.0F));
        parts.m_171599_("wheel_rear_right", wheelCube, PartPose.m_171419_(13.0F, 19.5F, 8.0F));

        // The 256 by 256 texture leaves room for the highest UV offsets used, such as the wheel at
        // U 200.
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(BearCarEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
        float netHeadYaw, float headPitch) {
        // The reset comes first so rotations from earlier frames never pile up; only the wheels
        // are changed after it.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        // Wheel roll follows the limb swing.
        float spin = limbSwing * 0.7F;
        // The angle is in radians and keeps growing with limbSwing, so a swing of 10 gives 7 rad.
        // All four wheels get the same value, so both sides roll together.
        this.wheelFrontLeft.f_104203_ = spin;
        this.wheelFrontRight.f_104203_ = spin;
        this.wheelRearLeft.f_104203_ = spin;
        this.wheelRearRight.f_104203_ = spin;
    }
}
