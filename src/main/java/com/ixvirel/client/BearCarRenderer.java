package com.ixvirel.client;

import com.ixvirel.entity.BearCarEntity;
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

public class BearCarRenderer extends EntityRenderer<BearCarEntity> {

    // The body and the wheels are baked models rendered through the block model renderer.
    public static final ResourceLocation BODY_MODEL = new ResourceLocation("ixvirel", "entity/bear_car_body");
    public static final ResourceLocation WHEEL_MODEL = new ResourceLocation("ixvirel", "entity/bear_car_wheel");

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("ixvirel", "textures/item/obj_car.png");

    /**
     * Front wheel steering: the yaw change of the last tick, divided by this per-tick turn,
     * is clamped to [-1, 1] and scaled to the visual lock angle in degrees.
     */
    private static final float MAX_TURN_PER_TICK = 7.0F;
    private static final float VISUAL_LOCK = 26.0F;

    private static final double[][] WHEELS = { // {x, y, z} wheel positions, car-local
        { -0.9219, 0.2254, 0.9999 }, { -0.9219, 0.2254, -0.8751 }, { 0.2031, 0.2254, -0.8751 }, { 0.2031, 0.2254, 0.9999 }
    };

    public BearCarRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 1.2F;
    }

    @Override
    public void m_7392_(BearCarEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
        MultiBufferSource bufferSource, int packedLight) {
        // This outer m_85836_ is matched by the m_85849_ just before the super call, so the dip
        // and yaw never reach super.
        poseStack.m_85836_();
        if (entity.enterAnimTicks > 0) {
            // Sine dip over the 8-tick enter animation.
            float t = (entity.enterAnimTicks - partialTick) / 8.0F;
            // With enterAnimTicks 4 and partialTick 0, t is 0.5 and the dip peaks at 0.12. At t 0
            // or 1 it is 0.
            float dip = Mth.m_14031_(t * (float) Math.PI) * 0.12F;
            poseStack.m_85837_(0.0D, -dip, 0.0D);
        }
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw + 90.0F));

        // The body and the wheels draw into this one buffer.
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_));

        // Car body: a slow idle bob, and a faster bob plus a slight shake while ridden with fuel.
        BakedModel bodyModel = Minecraft.m_91087_().m_91304_().getModel(BODY_MODEL);
        // This inner m_85836_ keeps the bob, shake and offset off the wheels; it is popped right
        // after the body draw.
        poseStack.m_85836_();
        float idle = entity.f_19797_ + partialTick;
        // With fuel at 0 the car falls back to the idle bob even while ridden.
        boolean engineOn = entity.m_20160_() && entity.getFuel() > 0;
        float bobAmp = engineOn ? 0.022F : 0.008F;
        // Idle repeats about every 35 ticks (2π / 0.18) at amplitude 0.008. With the engine on it
        // repeats about every 11.4 ticks (2π / 0.55) at amplitude 0.022.
        float bob = Mth.m_14031_(idle * (engineOn ? 0.55F : 0.18F)) * bobAmp;
        float shake = engineOn ? Mth.m_14031_(idle * 1.3F) * 0.4F : 0.0F;
        poseStack.m_85837_(0.0D, bob, 0.0D);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(shake));
        // Centers the body model on the entity origin.
        poseStack.m_85837_(-0.421875D, 0.042D, 0.09375D);
        Minecraft.m_91087_().m_91289_().m_110937_().renderModel(poseStack.m_85850_(), buffer, null, bodyModel,
            1.0F, 1.0F, 1.0F, packedLight, OverlayTexture.f_118083_, ModelData.EMPTY, null);
        poseStack.m_85849_();

        // Wheels: spin from the walk animation, front pair steered by the last tick's turn.
        float spin = entity.f_267362_.m_267590_(partialTick) * 150.0F;
        // A turn of 3.5 gives 0.5 and a lock of 13. A turn of 7 or more clamps to 1 and gives the
        // full 26.
        float turned = Mth.m_14177_(entity.m_146908_() - entity.f_19859_);
        float lock = Mth.m_14036_(turned / MAX_TURN_PER_TICK, -1.0F, 1.0F) * VISUAL_LOCK;
        BakedModel wheelModel = Minecraft.m_91087_().m_91304_().getModel(WHEEL_MODEL);
        for (double[] wheel : WHEELS) {
            boolean flipped = wheel[2] < 0.0D; // wheels on this side are turned half around
            boolean front = wheel[0] < 0.0D; // front wheels sit at model -X
            poseStack.m_85836_();
            poseStack.m_85837_(wheel[0], wheel[1], wheel[2]);
            // Steering is applied before the half turn, so it stays in car space whether or not
            // the wheel is flipped.
            if (front) poseStack.m_252781_(Axis.f_252436_.m_252977_(-lock));
            if (flipped) poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            // Flipped wheels spin the other way so all of them roll the same direction.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(flipped ? spin : -spin));
            Minecraft.m_91087_().m_91289_().m_110937_().renderModel(poseStack.m_85850_(), buffer, null, wheelModel,
                1.0F, 1.0F, 1.0F, packedLight, OverlayTexture.f_118083_, ModelData.EMPTY, null);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();

        // This is called after the outer pop, so it sees the caller's pose.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BearCarEntity entity) {
        return TEXTURE;
    }
}
