/*
 * Draws Bear2Entity with a Bear2Model baked from its layer location, a fixed texture and a 0.4
 * shadow radius, plus a BearArmorLayer that draws a second texture over the same model.
 */
package com.ixvirel.client;

import com.ixvirel.entity.Bear2Entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class Bear2Renderer extends MobRenderer<Bear2Entity, Bear2Model> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("ixvirel", "textures/entity/bear2.png");

    public Bear2Renderer(EntityRendererProvider.Context context) {
        super(context, new Bear2Model(context.m_174023_(Bear2Model.LAYER_LOCATION)), 0.4F);
        // Armor overlay drawn over the same model.
        this.m_115326_(new BearArmorLayer<>(this,
                new ResourceLocation("ixvirel", "textures/entity/bear2_armor.png")) );
    }

    @Override
    public ResourceLocation m_5478_(Bear2Entity entity) {
        // Every entity gets this one texture. The armor texture comes only from the layer added in
        // the constructor.
        return TEXTURE;
    }
}
