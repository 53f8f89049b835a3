/*
 * Draws the bear trader as a mob on the same BearModel layer as the other bears, always with the
 * shared bear texture.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearTraderEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the bear trader with the shared bear model layer and texture.
 */
public class BearTraderRenderer extends MobRenderer<BearTraderEntity, BearTraderModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("ixvirel", "textures/entity/bear.png");

    public BearTraderRenderer(EntityRendererProvider.Context ctx) {
        // The 0.4F is the shadow radius handed to the mob renderer, the same value
        // BearWorkerRenderer passes.
        super(ctx,
                new BearTraderModel(ctx.m_174023_(BearModel.LAYER_LOCATION)),
                0.4F);
    }

    @Override
    public ResourceLocation m_5478_(BearTraderEntity trader) {
        return TEXTURE;
    }
}
