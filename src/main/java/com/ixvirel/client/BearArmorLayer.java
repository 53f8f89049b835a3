package com.ixvirel.client;

import com.ixvirel.entity.ArmoredBear;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Draws the parent model again with the armor texture while the bear wears its armor. */
public class BearArmorLayer<T extends LivingEntity & ArmoredBear, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private final ResourceLocation texture;

    public BearArmorLayer(RenderLayerParent<T, M> parent, ResourceLocation texture) {
        super(parent);
        this.texture = texture;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       T bear, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!bear.isArmored()) return;
        // The model is already posed for this frame; draw the same pose over it.
        VertexConsumer vertex = buffer.m_6299_(RenderType.m_110458_(texture));
        this.m_117386_().m_7695_(poseStack, vertex, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
