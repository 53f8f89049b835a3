/*
 * Draws raccoon entities with RaccoonModel and a single texture, adding a held-item layer and a
 * hat layer. It turns the model a quarter turn to match the entity's facing and draws Jimothy
 * raccoons larger.
 */
package com.ixvirel.client;

import com.ixvirel.entity.RaccoonEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RaccoonRenderer extends MobRenderer<RaccoonEntity, RaccoonModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("ixvirel", "textures/entity/raccoon.png");

    public RaccoonRenderer(EntityRendererProvider.Context context) {
        // The model is baked from the part tree registered under its layer location; 0.5F is
        // MobRenderer's shadow radius.
        super(context, new RaccoonModel(context.m_174023_(RaccoonModel.LAYER_LOCATION)), 0.5F);
        this.m_115326_(new RaccoonHeldItemLayer(this));
        this.m_115326_(new JimothyHatLayer(this, context.m_174023_(JimothyHatModel.LAYER_LOCATION)));
    }

    @Override
    protected void m_7523_(RaccoonEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // The model is built sideways; a quarter turn about Y lines it up with the entity's facing.
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
    }

    @Override
    public ResourceLocation m_5478_(RaccoonEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(RaccoonEntity entity, PoseStack poseStack, float partialTick) {
        if (entity.isJimothy()) {
            // Scaling the pose stack before the base call enlarges a Jimothy raccoon 1.45 times on
            // every axis.
            poseStack.m_85841_(1.45F, 1.45F, 1.45F);
        }
        super.m_7546_(entity, poseStack, partialTick);
    }
}
