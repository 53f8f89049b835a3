/*
 * Renders the bear enemy as a mob, using BearEnemyModel baked from its registered layer and one
 * fixed texture.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearEnemyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BearEnemyRenderer extends MobRenderer<BearEnemyEntity, BearEnemyModel> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("ixvirel", "textures/entity/bear_enemy.png");

    public BearEnemyRenderer(EntityRendererProvider.Context context) {
        // The layer must already be registered under LAYER_LOCATION; 0.7 sets the shadow radius.
        super(context, new BearEnemyModel(context.m_174023_(BearEnemyModel.LAYER_LOCATION)), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(BearEnemyEntity entity) {
        return TEXTURE;
    }
}
