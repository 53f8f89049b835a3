package com.ixvirel.client;

import com.ixvirel.entity.RaccoonEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws whatever a raccoon holds in its main hand, attached to its head bone so the
 * item sits at its snout and moves with the head.
 */
public class RaccoonHeldItemLayer extends RenderLayer<RaccoonEntity, RaccoonModel> {

    public RaccoonHeldItemLayer(RenderLayerParent<RaccoonEntity, RaccoonModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       RaccoonEntity raccoon, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack held = raccoon.m_21205_();
        // An empty hand draws nothing.
        if (held.m_41619_()) return;

        poseStack.m_85836_();
        // From here on, all offsets are in the head's local space. The matching pop at the end
        // keeps them from reaching later layers.
        this.m_117386_().headPart().m_104299_(poseStack);

        // Out in front of the snout.
        poseStack.m_85837_(-0.62D, 0.05D, 0.0D);
        // Turn the item to lie across the snout.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
        // The rotations apply in order, Y then X. Swapping them would leave the item facing a
        // different way.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));

        // GROUND renders it as a dropped item would look.
        Minecraft.m_91087_().m_91291_().m_269128_(held, ItemDisplayContext.GROUND,
                packedLight, OverlayTexture.f_118083_, poseStack, buffer, raccoon.m_9236_(), 0);

        poseStack.m_85849_();
    }
}
