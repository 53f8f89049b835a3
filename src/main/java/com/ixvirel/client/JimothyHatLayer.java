/*
 * Draws the extra hat model only on raccoons that report isJimothy(), placed through the parent
 * model's head part so the hat turns and tilts with the head.
 */
package com.ixvirel.client;

import com.ixvirel.entity.RaccoonEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Draws Jimothy's hat on the raccoon's head, only for the raccoon that is Jimothy. */
public class JimothyHatLayer extends RenderLayer<RaccoonEntity, RaccoonModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("ixvirel", "textures/entity/jimothy_hat.png");

    private final ModelPart hat;

    public JimothyHatLayer(RenderLayerParent<RaccoonEntity, RaccoonModel> parent, ModelPart root) {
        super(parent);
        // The hat is taken from the given root once, when the layer is built, so that root must
        // contain a child named "hat".
        this.hat = root.m_171324_("hat");
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       RaccoonEntity raccoon, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Other raccoons return here before anything is pushed, so they cost no drawing.
        if (!raccoon.isJimothy()) return;
        // The push, matched by the pop below, keeps the head transform from affecting later
        // layers.
        poseStack.m_85836_();
        // Moves the pose into the head's space so the hat sits on the head in every animation.
        this.m_117386_().headPart().m_104299_(poseStack);
        VertexConsumer vertex = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        hat.m_104301_(poseStack, vertex, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
