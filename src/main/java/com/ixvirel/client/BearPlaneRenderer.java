package com.ixvirel.client;

import com.ixvirel.entity.BearPlaneEntity;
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
 * Renders the plane from separate baked models - body, four wheels, propeller and fin -
 * so the moving parts can be posed individually.
 */
public class BearPlaneRenderer extends EntityRenderer<BearPlaneEntity> {
    public static final ResourceLocation PLANE_MODEL = new ResourceLocation("ixvirel", "entity/bear_plane");
    public static final ResourceLocation WHEEL_MODEL = new ResourceLocation("ixvirel", "entity/bear_plane_wheel");
    public static final ResourceLocation PROP_MODEL = new ResourceLocation("ixvirel", "entity/bear_plane_prop");
    /* The tail fin, rotated about its own pivot. */
    public static final ResourceLocation FIN_MODEL = new ResourceLocation("ixvirel", "entity/bear_plane_fin");
    private static final ResourceLocation TEXTURE = new ResourceLocation("ixvirel", "textures/item/obj_bear_plane.png");

    /** Model units to entity units. */
    public static final float SCALE = 0.34f;
    private static final float LIFT = 0.48f;
    private static final double WHEEL_Y = 0.4d;

    /* Wheel positions in model units: front pair first, then the rear pair. */
    private static final double[][] WHEELS = {
            {-3.875d, WHEEL_Y, 0.9375d}, {-3.875d, WHEEL_Y, -3.0625d},
            {5.0625d, WHEEL_Y, 1.0625d}, {5.1875d, WHEEL_Y, -2.9375d},
    };

    public BearPlaneRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 1.2f;
    }

    @Override
    public void m_7392_(BearPlaneEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        // Every part draws into this one buffer, so they all share one render type and texture
        // atlas.
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_));

        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw + 180.0F));
        /* Level on the ground; pitched and banked in the air. */
        float pitch = entity.m_20096_() ? 0.0F : -entity.m_146909_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.getBank()));
        // The scale comes before the translate, so LIFT and every offset after it are in model
        // units: 0.48 × 0.34 ≈ 0.16 blocks.
        poseStack.m_85841_(SCALE, SCALE, SCALE);
        poseStack.m_85837_(0.3438d, LIFT, 0.9375d);
        BakedModel body = mc.m_91304_().getModel(PLANE_MODEL);
        mc.m_91289_().m_110937_().renderModel(poseStack.m_85850_(), buffer, null, body, 1.0f, 1.0f, 1.0f, packedLight, OverlayTexture.f_118083_, ModelData.EMPTY, null);

        /* The wheels, one model drawn at each wheel position and spun. */
        BakedModel wheel = mc.m_91304_().getModel(WHEEL_MODEL);
        // Blending the last two tick values keeps the spin smooth between ticks. The propeller
        // below does the same.
        float wheelSpin = Mth.m_14179_(partialTick, entity.wheelSpinO, entity.wheelSpin);
        for (double[] w : WHEELS) {
            // Wheels with negative x count as the left side.
            boolean leftSide = w[0] < 0D;
            // Each wheel gets its own push and pop, so one wheel's offset and spin never stack
            // onto the next.
            poseStack.m_85836_();
            poseStack.m_85837_(w[0], w[1], w[2]);
            /* Left wheels are the same model turned a half turn, so they spin the other way. */
            if (leftSide) {
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            }
            poseStack.m_252781_(Axis.f_252529_.m_252977_(leftSide ? -wheelSpin : wheelSpin));
            mc.m_91289_().m_110937_().renderModel(poseStack.m_85850_(), buffer, null, wheel, 1.0f, 1.0f, 1.0f, packedLight, OverlayTexture.f_118083_, ModelData.EMPTY, null);
            poseStack.m_85849_();
        }

        /* The propeller, spinning about its z axis. */
        BakedModel prop = mc.m_91304_().getModel(PROP_MODEL);
        float propSpin = Mth.m_14179_(partialTick, entity.propSpinO, entity.propSpin);
        poseStack.m_85836_();
        // This is the propeller pivot, in model units.
        poseStack.m_85837_(0.5625d, 1.1875d, -6.3125d);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(propSpin));
        mc.m_91289_().m_110937_().renderModel(poseStack.m_85850_(), buffer, null, prop, 1.0f, 1.0f, 1.0f, packedLight, OverlayTexture.f_118083_, ModelData.EMPTY, null);
        poseStack.m_85849_();

        /* The tail fin: a slow flutter plus a deflection following the yaw rate,
         * clamped to +/-25 degrees. */
        BakedModel fin = mc.m_91304_().getModel(FIN_MODEL);
        float age = entity.f_19797_ + partialTick;
        // This is the yaw change over the last tick, times 4. For example, 5 degrees per tick
        // gives 20 degrees, clamped to ±25.
        float turn = Mth.m_14036_((entity.m_146908_() - entity.f_19859_) * 4f, -25f, 25f);
        // The flutter is ±10 degrees with a period of about 42 ticks (2π / 0.15). Together with
        // the turn, the fin can reach ±35 degrees.
        float tailOffset = Mth.m_14031_(age * 0.15f) * 10f + turn;

        poseStack.m_85836_();
        poseStack.m_85837_(0.375d, 1.4375d, 5.375d);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(tailOffset));
        mc.m_91289_().m_110937_().renderModel(poseStack.m_85850_(), buffer, null, fin, 1.0f, 1.0f, 1.0f, packedLight, OverlayTexture.f_118083_, ModelData.EMPTY, null);
        poseStack.m_85849_();

        // The outer transform is popped before super, so the base renderer works in the entity's
        // unscaled space.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BearPlaneEntity entity) {
        return TEXTURE;
    }
}
