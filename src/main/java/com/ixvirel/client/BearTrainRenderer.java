/*
 * Draws the train from baked models: an engine body and one car body, each on four wheels, all
 * scaled by SCALE. The render method sets the shared turn and scale once and computes the smoothed
 * wheel spin. drawSegment is then called twice, each call placing its segment along the train's
 * length.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearTrainEntity;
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
 * Renders a BearTrainEntity: an engine and one car, each on four spinning
 * wheels, scaled down as a whole.
 */
public class BearTrainRenderer extends EntityRenderer<BearTrainEntity> {

    public static final ResourceLocation BODY_MODEL =
            new ResourceLocation("ixvirel", "entity/bear_train_body");
    public static final ResourceLocation CAR_MODEL =
            new ResourceLocation("ixvirel", "entity/bear_train_car");
    public static final ResourceLocation WHEEL_MODEL =
            new ResourceLocation("ixvirel", "entity/bear_train_wheel");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("ixvirel", "textures/item/obj_train.png");

    /**
     * The engine and car sit at equal and opposite offsets. These are in model units, applied
     * after scaling, so each lands 3.1187 * 0.42 ≈ 1.31 blocks from the entity's origin.
     */
    private static final double ENGINE_AT = -3.1187;
    private static final double CAR_AT = 3.1187;

    /** wheel axles on the bottom, {x, height, z} */
    private static final double[][] WHEELS = {
        {-2.1562, 0.1897,  2.9063}, {1.7812, 0.1897,  2.9063},
        {-2.1562, 0.1897, -2.9062}, {1.8438, 0.1897, -2.9062}
    };

    public static final float SCALE = 0.42F;

    public BearTrainRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 2.0F;
    }

    @Override
    public void m_7392_(BearTrainEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw + 90f));
        // The scale comes after the turn and before every translation, so segment and wheel
        // offsets are all shrunk by 0.42 too.
        poseStack.m_85841_(SCALE, SCALE, SCALE);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_));
        // One spin value serves both segments, so every wheel on the train turns in step.
        float spin = Mth.m_14179_(partialTick, entity.wheelSpinO, entity.wheelSpin);

        drawSegment(mc, poseStack, consumer, packedLight, BODY_MODEL, ENGINE_AT, spin);
        drawSegment(mc, poseStack, consumer, packedLight, CAR_MODEL, CAR_AT, spin);

        poseStack.m_85849_();
        // The pose is closed first, so whatever super draws is not scaled or turned with the
        // train.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /** One engine or car: a body drawn over four spinning wheels. */
    private void drawSegment(Minecraft mc, PoseStack poseStack, VertexConsumer consumer,
                             int packedLight, ResourceLocation bodyModel, double alongTrain, float spin) {
        // Both models are looked up again on each call, so the wheel model is fetched once per
        // segment.
        BakedModel body = mc.m_91304_().getModel(bodyModel);
        BakedModel wheel = mc.m_91304_().getModel(WHEEL_MODEL);

        poseStack.m_85836_();
        // Each segment moves only along x. WHEELS is then read relative to that segment's own
        // centre, which is why one table serves both engine and car.
        poseStack.m_85837_(alongTrain, 0.0, 0.0);
        mc.m_91289_().m_110937_().renderModel(
                poseStack.m_85850_(), consumer, null, body, 1f, 1f, 1f, packedLight,
                OverlayTexture.f_118083_, ModelData.EMPTY, null);
        for (double[] at : WHEELS) {
            poseStack.m_85836_();
            poseStack.m_85837_(at[0], at[1], at[2]);
            // Every wheel takes the same -spin. Unlike the traffic car, no wheel gets a half turn,
            // so none is mirrored.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-spin));
            mc.m_91289_().m_110937_().renderModel(
                    poseStack.m_85850_(), consumer, null, wheel, 1f, 1f, 1f, packedLight,
                    OverlayTexture.f_118083_, ModelData.EMPTY, null);
            poseStack.m_85849_();
        }
        // Closing this pose returns to the train's origin before the next segment. Without it, the
        // car's +3.1187 would add onto the engine's -3.1187 and the car would be drawn at 0.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(BearTrainEntity entity) {
        return TEXTURE;
    }
}
