/*
 * Draws the traffic car from baked models instead of a model class. It reuses the body and wheel
 * models that BearCarRenderer names, all under one pose turned by the entity's yaw. Wheel spin is
 * smoothed between ticks from the entity's wheelSpinO and wheelSpin.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearTrafficCarEntity;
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
import net.minecraft.util.Mth;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Renders a BearTrafficCarEntity: the car body plus four wheels spinning with
 * the entity's wheel rotation.
 */
public class BearTrafficCarRenderer extends EntityRenderer<BearTrafficCarEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("ixvirel", "textures/item/obj_car.png");

    /** wheel positions relative to the car: {x, y, z} */
    private static final double[][] WHEELS = {
        {-0.9219, 0.2254,  0.9999}, {-0.9219, 0.2254, -0.8751},
        { 0.2031, 0.2254, -0.8751}, { 0.2031, 0.2254,  0.9999}
    };

    public BearTrafficCarRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 1.2F;
    }

    @Override
    public void m_7392_(BearTrafficCarEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        poseStack.m_85836_();
        // The turn is applied before any inner pose, so the body and all four wheels share it.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw + 90f));

        // One consumer over TextureAtlas.f_118259_ is fetched once and shared by the body and
        // every wheel draw.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_));

        // body, offset into place
        BakedModel body = mc.m_91304_().getModel(BearCarRenderer.BODY_MODEL);
        poseStack.m_85836_();
        // This offset sits inside its own pose, which is closed before the wheels, so it moves
        // only the body.
        poseStack.m_85837_(-0.421875, 0.042, 0.09375);
        mc.m_91289_().m_110937_().renderModel(
                poseStack.m_85850_(), consumer, null, body, 1f, 1f, 1f, packedLight,
                OverlayTexture.f_118083_, ModelData.EMPTY, null);
        poseStack.m_85849_();

        // four wheels, each spinning on its own axle
        BakedModel wheel = mc.m_91304_().getModel(BearCarRenderer.WHEEL_MODEL);
        // The spin is blended by the partial tick so the wheel rotation moves smoothly between
        // game ticks, not in tick-sized jumps.
        float spin = Mth.m_14179_(partialTick, entity.wheelSpinO, entity.wheelSpin);
        for (double[] w : WHEELS) {
            // A negative z marks a right-side wheel. In WHEELS that is the second and third
            // entries (z -0.8751); the other two have z 0.9999.
            boolean right = w[2] < 0.0;
            poseStack.m_85836_();
            poseStack.m_85837_(w[0], w[1], w[2]);
            // The half turn on the first axis reverses the direction of the second axis. Right
            // wheels therefore take +spin, so all four roll the same way.
            if (right) poseStack.m_252781_(Axis.f_252436_.m_252977_(180f));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(right ? spin : -spin));
            mc.m_91289_().m_110937_().renderModel(
                    poseStack.m_85850_(), consumer, null, wheel, 1f, 1f, 1f, packedLight,
                    OverlayTexture.f_118083_, ModelData.EMPTY, null);
            poseStack.m_85849_();
        }

        // The outer pose is closed before super is called, so nothing super draws is rotated with
        // the car.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BearTrafficCarEntity entity) {
        return TEXTURE;
    }
}
