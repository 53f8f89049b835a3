/*
 * Draws a small hat made of two boxes on a bear worker and makes it follow the model's body part.
 * createLayer builds the mesh, and the constructor takes the baked root and looks up its hat child
 * by name. Each render call pushes the pose, applies the body part's transform, draws the hat with
 * a block texture and pops the pose again.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearWorkerEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class WorkerHatLayer extends RenderLayer<BearWorkerEntity, BearWorkerModel> {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("ixvirel", "worker_hat"), "main");

    /**
     * The hat reuses a block texture rather than having one of its own.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("ixvirel",
            "textures/block/bear_sand.png");

    /** Where the hat sits relative to the body part. */
    private static final float HAT_X = 5.0F;
    private static final float HAT_Y = -13.0F;
    private static final float HAT_Z = -7.5F;

    /**
     * The empty pivot part; drawing it also draws the dome and the brim attached beneath it.
     */
    private final ModelPart hat;

    public WorkerHatLayer(RenderLayerParent<BearWorkerEntity, BearWorkerModel> renderer,
                          ModelPart root) {
        super(renderer);
        // The name must match the child added in createLayer, or the lookup fails.
        this.hat = root.m_171324_("hat");
    }

    /**
     * The pivot sits at (5, -13, -7.5) model units from the body part. The dome spans y -3 to 0
     * above it and is 7 by 7 wide. The brim spans y -0.5 to 0.5, so it overlaps the dome's base by
     * half a unit.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // An empty pivot that holds the dome and the brim.
        PartDefinition hat = root.m_171599_("hat", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(HAT_X, HAT_Y, HAT_Z));
        // The crown.
        hat.m_171599_("dome", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-3.5F, -3.0F, -3.5F, 7.0F, 3.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);
        // The brim is 9 by 9, but it runs from z -5 to 4, so it sticks out one unit further on the
        // negative Z side. Both boxes sample the texture from UV 0,0.
        hat.m_171599_("brim", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-4.5F, -0.5F, -5.0F, 9.0F, 1.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);

        // UVs are mapped as if the texture were 16 by 16 pixels.
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    @Override
    public void m_6494_(PoseStack stack, MultiBufferSource bufferSource, int packedLight,
                       BearWorkerEntity entity, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The push and its matching pop keep the body part transform from leaking into later
        // layers.
        stack.m_85836_();
        // Follow the body part so the hat moves with it.
        this.m_117386_().bodyPart().m_104299_(stack);

        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110458_(TEXTURE));
        hat.m_104301_(stack, buffer, packedLight, OverlayTexture.f_118083_);

        stack.m_85849_();
    }
}
