package com.ixvirel.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/** Jimothy's top hat, drawn by JimothyHatLayer on the raccoon's head part. */
public class JimothyHatModel {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("ixvirel", "jimothy_hat"), "main");

    /** Where the hat sits relative to the head part: on top, between the ears. */
    private static final float HAT_X = -2.5F;
    private static final float HAT_Y = -4.0F;
    private static final float HAT_Z = 0.0F;

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // An empty pivot that holds the crown and the brim.
        PartDefinition hat = root.m_171599_("hat", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(HAT_X, HAT_Y, HAT_Z));
        // The tall crown.
        hat.m_171599_("crown", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-2.5F, -6.0F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);
        hat.m_171599_("brim", CubeListBuilder.m_171558_()
                .m_171514_(0, 10).m_171488_(-4.0F, -1.0F, -4.0F, 8.0F, 1.0F, 8.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);

        return LayerDefinition.m_171565_(mesh, 32, 32);
    }
}
