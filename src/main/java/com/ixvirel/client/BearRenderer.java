/*
 * Draws the bear mob with the shared bear texture and a ground shadow, and stacks an extra armor
 * layer on top that is handed its own armor texture path.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BearRenderer extends MobRenderer<BearEntity, BearModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("ixvirel", "textures/entity/bear.png");

    public BearRenderer(EntityRendererProvider.Context context) {
        // The model is baked from BearModel's layer location, and 0.30 is the shadow radius, which
        // BearRescueRenderer scales up.
        super(context, new BearModel(context.m_174023_(BearModel.LAYER_LOCATION)), 0.30F);
        this.m_115326_(new BearArmorLayer<>(this, new ResourceLocation("ixvirel", "textures/entity/bear_armor.png")));
    }

    @Override
    public ResourceLocation m_5478_(BearEntity entity) {
        return TEXTURE;
    }
}
