// Stand-in for Minecraft 1.20.1's LivingEntityRenderer: poses the model from the entity, draws it, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    /** getModel */
    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        float headYaw = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
        float netHeadYaw = Mth.m_14177_(headYaw - bodyYaw);
        float headPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        float ageInTicks = entity.f_19797_ + partialTick;
        m_7523_(entity, poseStack, ageInTicks, bodyYaw, partialTick);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, poseStack, partialTick);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);
        float limbSpeed = 0.0F;
        float limbPosition = 0.0F;
        // Vanilla also skips limb swing for an entity sitting in a vehicle and triples the limb
        // position for babies; this stub does neither.
        if (entity.m_6084_()) {
            limbSpeed = Math.min(entity.f_267362_.m_267711_(partialTick), 1.0F);
            limbPosition = entity.f_267362_.m_267590_(partialTick);
        }
        f_115290_.m_6973_(entity, limbPosition, limbSpeed, ageInTicks, netHeadYaw, headPitch);
        int overlay = OverlayTexture.m_118093_(0, entity.f_20916_ > 0 || entity.f_20919_ > 0 ? 3 : 10);
        f_115290_.m_7695_(poseStack, buffer.m_6299_(f_115290_.m_103119_(m_5478_(entity))), packedLight, overlay,
                1.0F, 1.0F, 1.0F, 1.0F);
        // These layers are drawn for spectators too, whereas vanilla skips a spectator's layers.
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(poseStack, buffer, packedLight, entity, limbPosition, limbSpeed, partialTick, ageInTicks,
                    netHeadYaw, headPitch);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /** setupRotations: face the body's yaw; a dying entity tips over onto its side. */
    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float bodyYaw, float partialTick) {
        // Only the yaw turn and the death tip are applied here; vanilla also adds the shaking
        // jitter, sleeping, spin-attack and upside-down rotations.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        if (entity.f_20919_ > 0) {
            float fall = (float) Math.sqrt((entity.f_20919_ + partialTick - 1.0F) / 20.0F * 1.6F);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(Math.min(fall, 1.0F) * m_6441_(entity)));
        }
    }

    /** getFlipDegrees */
    protected float m_6441_(T entity) {
        return 90.0F;
    }

    /** scale: the entity's own scaling, none by default. */
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }
}
