/*
 * Renders BearBossEntity by drawing the baked model stored under BOSS_MODEL, rotated to the
 * entity's yaw and offset to its position, using the block-atlas render type. The push and pop
 * bracket only the model. The parent render call then runs with the untouched pose and draws the
 * nameplate.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Renders the boss from its baked model instead of an entity model.
 */
public class BearBossRenderer extends EntityRenderer<BearBossEntity> {

    public static final ResourceLocation BOSS_MODEL =
            new ResourceLocation("ixvirel", "entity/bear_boss");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("ixvirel", "textures/item/obj_bear_boss.png");

    public BearBossRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 3.5F;
    }

    @Override
    public void m_7392_(BearBossEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // Face the way the boss turns.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw + 180.0F));
        // Shift the model to line up with the entity's position.
        poseStack.m_85837_(-0.0312, 3.0625, 0.0938);

        // The model is looked up from the model manager on every render, so BOSS_MODEL must match
        // the location the baked model was loaded under.
        BakedModel model = Minecraft.m_91087_().m_91304_().getModel(BOSS_MODEL);
        // A baked model's quads reference sprites on the block atlas, so that atlas is bound here
        // rather than the TEXTURE path.
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_));
        // A colour of 1, 1, 1 leaves the quads untinted. packedLight carries the world lighting,
        // and the overlay is the default no-overlay value.
        Minecraft.m_91087_().m_91289_().m_110937_().renderModel(
                poseStack.m_85850_(), buffer, null, model, 1.0F, 1.0F, 1.0F, packedLight,
                OverlayTexture.f_118083_, ModelData.EMPTY, null);
        // Popping before the super call keeps the rotation and offset from moving the nameplate.
        poseStack.m_85849_();
        // Nameplate the usual way.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BearBossEntity entity) {
        // Returned for the parent's use. The baked model above draws from the atlas and does not
        // read this value.
        return TEXTURE;
    }
}
