/*
 * Draws the bear worker as a mob on the shared BearModel layer and bear texture. On top it adds
 * two render layers: a hat with its own baked part and a hammer.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearWorkerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the bear worker with its hat and hammer layers.
 */
public class BearWorkerRenderer extends MobRenderer<BearWorkerEntity, BearWorkerModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("ixvirel", "textures/entity/bear.png");

    public BearWorkerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx,
                new BearWorkerModel(ctx.m_174023_(BearModel.LAYER_LOCATION)),
                0.4F);
        // Both layers get this renderer. Only the hat also gets a part baked from
        // WorkerHatLayer.LAYER_LOCATION. The hat is added first, then the hammer.
        this.m_115326_(new WorkerHatLayer(this, ctx.m_174023_(WorkerHatLayer.LAYER_LOCATION)));
        this.m_115326_(new WorkerHammerLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(BearWorkerEntity worker) {
        return TEXTURE;
    }
}
