/*
 * Draws the rescue bear with the regular bear's baked model layer and texture, scaled up 4.5 times
 * on every axis.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearRescueEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BearRescueRenderer extends MobRenderer<BearRescueEntity, BearRescueModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("ixvirel", "textures/entity/bear.png");
    /* Size of the rescue bear relative to the regular bear model. */
    public static final float SCALE = 4.5f;

    public BearRescueRenderer(EntityRendererProvider.Context context) {
        // The shadow radius 1.35 is the regular bear's 0.30 times SCALE 4.5, so the shadow matches
        // the enlarged body.
        super(context, new BearRescueModel(context.m_174023_(BearModel.LAYER_LOCATION)), 1.35f);
    }

    @Override
    protected void m_7546_(BearRescueEntity bear, PoseStack poseStack, float partialTick) {
        // Scaling before the super call puts any base transform inside the enlarged space.
        poseStack.m_85841_(SCALE, SCALE, SCALE);
        super.m_7546_(bear, poseStack, partialTick);
    }

    @Override
    public ResourceLocation m_5478_(BearRescueEntity bear) {
        return TEXTURE;
    }
}
