/*
 * Defines a raccoon's block model and animates it every frame. createBodyLayer lays out seven
 * parts (body, head, tail and four legs) directly under one root on a 128x128 texture. The
 * constructor then finds six of those parts by name in the baked tree and keeps them in fields.
 * The per-frame pose method first resets every part. It then sets the head from the look inputs,
 * swings the legs in diagonal pairs and sways the tail over time; while the entity reports
 * dancing, it layers a bounce, head bob, faster tail wag and leg kicks on top.
 */
package com.ixvirel.client;

import com.ixvirel.entity.RaccoonEntity;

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
import net.minecraft.util.Mth;

public class RaccoonModel extends HierarchicalModel<RaccoonEntity> {
    // Layer location identifies this model for registration.
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("ixvirel", "raccoon"), "main"
    );

    private final ModelPart root;

    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart legRearLeft;
    private final ModelPart legRearRight;
    private final ModelPart legFrontLeft;
    private final ModelPart legFrontRight;

    public RaccoonModel(ModelPart root) {
        this.root = root;

        // These must match the names in createBodyLayer exactly.
        this.head = root.m_171324_("head");
        this.tail = root.m_171324_("tail");
        this.legRearLeft = root.m_171324_("leg_rear_left");
        this.legRearRight = root.m_171324_("leg_rear_right");
        this.legFrontLeft = root.m_171324_("leg_front_left");
        this.legFrontRight = root.m_171324_("leg_front_right");
    }

    /**
     * Model geometry. Body = 21x10x14, legs = 2x4x2, head = 4x8x12 plus snout and ears,
     * tail = 15x7x12.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Every part is added straight under this root, so all seven are siblings and none
        // inherits another's motion. That is why the dance bounce has to be applied to each part
        // separately.
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-8.0F, -14.0F, -7.0F, 21.0F, 10.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // The head carries four cubes: the main block, a 5x5x10 block reaching further along
        // negative x, and two 1x2x2 cubes on top at z = 4 and z = -6. All four share the pivot at
        // x = -8, y = 15, so yaw and pitch turn them together.
        root.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171480_()
                        .m_171514_(0, 43)
                        .m_171488_(-4.0F, -4.0F, -6.0F, 4.0F, 8.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171514_(32, 43)
                        .m_171488_(-8.0F, -1.0F, -5.0F, 5.0F, 5.0F, 10.0F, new CubeDeformation(0.0F))
                        .m_171514_(40, 58)
                        .m_171488_(-3.0F, -6.0F, 4.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(46, 58)
                        .m_171488_(-3.0F, -6.0F, -6.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-8.0F, 15.0F, 0.0F));

        // The tail cube starts at its pivot and runs 15 units toward positive x. Rotating it
        // therefore swings the far end while the root end stays at x = 13, the body's far edge (-8
        // + 21).
        root.m_171599_("tail", CubeListBuilder.m_171558_()
                        .m_171514_(0, 24)
                        .m_171488_(0.0F, -4.0F, -6.0F, 15.0F, 7.0F, 12.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(13.0F, 15.0F, 0.0F));

        // Each leg cube hangs 4 units down from its pivot at y = 20, so rotating it swings the
        // foot while the hip stays put. The pivots sit at x = 11 or -6, with z = 6, -5 or -6.
        root.m_171599_("leg_rear_left", CubeListBuilder.m_171558_()
                        .m_171514_(54, 24)
                        .m_171488_(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(11.0F, 20.0F, 6.0F));

        root.m_171599_("leg_rear_right", CubeListBuilder.m_171558_()
                        .m_171514_(54, 30)
                        .m_171488_(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(11.0F, 20.0F, -5.0F));

        root.m_171599_("leg_front_left", CubeListBuilder.m_171558_()
                        .m_171514_(54, 36)
                        .m_171488_(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-6.0F, 20.0F, 6.0F));

        root.m_171599_("leg_front_right", CubeListBuilder.m_171558_()
                        .m_171514_(32, 58)
                        .m_171488_(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-6.0F, 20.0F, -6.0F));

        // The two 128s are the texture size; every texture offset used above, up to 54 and 58,
        // must fit inside it.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    public ModelPart headPart() {
        return head;
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    @Override
    public void m_6973_(RaccoonEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // Reset all parts each frame.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);

        // Head looks where the raccoon looks.
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        // netHeadYaw and headPitch arrive in degrees, and π/180 turns them into radians, so a 90°
        // yaw becomes about 1.571. Pitch goes into the z angle with its sign flipped.
        head.f_104205_ = -headPitch * ((float) Math.PI / 180F);

        // Alternate diagonal legs — that's the trot.
        float legSwing = 1.2F * Mth.m_14089_(limbSwing * 0.6662F) * limbSwingAmount;
        // Adding π puts the second pair half a cycle behind the first, so one diagonal pair is
        // forward while the other is back. 0.6662 sets the stride rate against limbSwing, 1.2
        // scales the angle, and a limbSwingAmount of 0 gives no swing at all.
        float legSwingOpposite = 1.2F * Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * limbSwingAmount;
        // Front-left pairs with rear-right, and front-right with rear-left.
        legFrontLeft.f_104205_ = legSwing;
        legRearRight.f_104205_ = legSwing;
        legFrontRight.f_104205_ = legSwingOpposite;
        legRearLeft.f_104205_ = legSwingOpposite;

        // Lazy tail sway.
        tail.f_104204_ = Mth.m_14031_(ageInTicks * 0.12F) * 0.12F;
        tail.f_104205_ = 0.15F + Mth.m_14031_(ageInTicks * 0.08F) * 0.06F;

        // The dance is layered on after the normal pose. The tail angles are overwritten, while
        // the head and leg angles are added to, so the look and the trot still show through.
        if (entity.isDancing()) {
            float dance = ageInTicks * 0.7F;
            float bounce = Math.abs(Mth.m_14031_(dance)) * 3.0F;
            // Each part is shifted because none of them is parented to another, and the reset at
            // the top of the method clears this offset on the next frame.
            this.m_142109_().m_171331_().forEach(part -> part.f_104201_ -= bounce);

            head.f_104204_ += Mth.m_14031_(dance * 2.0F) * 0.5F;
            head.f_104205_ += Mth.m_14089_(dance) * 0.25F;

            tail.f_104204_ = Mth.m_14031_(dance * 3.0F) * 0.8F;
            tail.f_104205_ = 0.5F + Mth.m_14089_(dance * 3.0F) * 0.4F;

            // One kick value drives all four legs: front-left and rear-right gain it, and the
            // other two lose it, matching the trot's diagonal pairs.
            float kick = Mth.m_14031_(dance) * 0.9F;
            legFrontLeft.f_104205_ += kick;
            legFrontRight.f_104205_ -= kick;
            legRearLeft.f_104205_ -= kick;
            legRearRight.f_104205_ += kick;
        }
    }
}
