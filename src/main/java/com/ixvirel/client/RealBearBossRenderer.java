package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the Real Bear boss: the living-mob render plus its laser bolts and sustained beam, and a
 * delayed death topple.
 */
public class RealBearBossRenderer
        extends MobRenderer<RealBearBossEntity, RealBearBossModel<RealBearBossEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("ixvirel", "textures/entity/real_bear_boss.png");

    /** Death tick at which the topple starts. */
    private static final float TOPPLE_FROM = 44.0F;

    /** Bolt travel speed in blocks/tick and bolt length in blocks. */
    private static final double BOLT_SPEED = 2.7D;
    private static final double BOLT_LENGTH = 1.3D;

    public RealBearBossRenderer(EntityRendererProvider.Context context) {
        // 1.2F is the shadow radius passed to MobRenderer.
        super(context, new RealBearBossModel<>(context.m_174023_(RealBearBossModel.LAYER_LOCATION)), 1.2F);
    }

    /**
     * Turns the body by its yaw; while dying, the roll onto the side only starts once the death
     * time passes {@link #TOPPLE_FROM} and eases in over the following 16 ticks.
     */
    @Override
    protected void m_7523_(RealBearBossEntity boss, PoseStack poseStack, float ageInTicks,
                          float bodyYaw, float partialTick) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        // A living boss only gets the yaw turn; the roll below applies only once the death counter
        // is above zero.
        if (boss.f_20919_ <= 0) {
            return;
        }
        // fall runs from 0 to 1 over the 16 ticks after TOPPLE_FROM and is squared, so the roll
        // starts slowly: at a counter of 52, fall is 0.5 and the roll is a quarter of the m_6441_
        // angle.
        float fall = Mth.m_14036_((boss.f_20919_ + partialTick - TOPPLE_FROM) / 16.0F, 0.0F, 1.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(fall * fall * m_6441_(boss)));
    }

    @Override
    public void m_7392_(RealBearBossEntity boss, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight) {
        super.m_7392_(boss, entityYaw, partialTick, poseStack, buffers, packedLight);
        // Laser bolts, then the sustained beam while it fires.
        Vec3 at = boss.m_20182_();
        drawBolts(boss, poseStack, buffers, at, partialTick);
        if (boss.isBeamFiring()) {
            BossBeamRenderer.draw(poseStack, buffers, boss.beamMuzzle(partialTick),
                    boss.beamEnd(partialTick), at, 0.42F, 1.0F, 0.5F, 0.05F);
        }
    }

    /** One green bolt per shot tick, flying along laserDirection() at {@link #BOLT_SPEED}, cut off
     *  at the clear range. */
    private void drawBolts(RealBearBossEntity boss, PoseStack pose, MultiBufferSource buffers,
                           Vec3 at, float partialTick) {
        // A counter of zero or below means no burst, so nothing is drawn.
        int ticks = boss.getLaserTicks();
        if (ticks <= 0) {
            return;
        }
        boolean rage = boss.isEnraged();
        int first = rage ? RealBearBossEntity.LASER_FIRE_START_ENRAGED : RealBearBossEntity.LASER_FIRE_START;   // first and last shot onsets of the burst
        int last = rage ? RealBearBossEntity.LASER_FIRE_END_ENRAGED : RealBearBossEntity.LASER_FIRE_END;
        int step = rage ? RealBearBossEntity.LASER_BOLT_EVERY_ENRAGED : RealBearBossEntity.LASER_BOLT_EVERY;   // a bolt every N ticks
        Vec3 muzzle = boss.laserMuzzle();
        Vec3 dir = boss.laserDirection();
        double range = boss.clearRange(muzzle, dir, RealBearBossEntity.LASER_RANGE);
        // Adding partialTick moves the bolts smoothly between ticks.
        float now = ticks + partialTick;
        // Onsets rise by step from first to last, so the first onset not yet reached ends the
        // loop.
        for (int shot = first; shot <= last; shot += step) {
            if (shot > ticks) {
                break;
            }
            // How far the bolt's front has travelled from the muzzle: a shot at tick 10 seen at
            // 12.5 gives 2.5 × 2.7 = 6.75 blocks, with the tail at 5.45.
            double leadReach = (now - shot) * BOLT_SPEED;
            // Skips a bolt not yet launched and one whose tail has already passed the clear range.
            if (leadReach <= 0 || leadReach - BOLT_LENGTH > range) {
                continue;
            }
            double tailReach = Math.max(0.0D, leadReach - BOLT_LENGTH);
            // The head stops at the clear range, so a bolt shortens there instead of running past
            // it.
            double headReach = Math.min(range, leadReach);
            // Skips a zero-length segment, for example when the clear range is zero.
            if (headReach <= tailReach) {
                continue;
            }
            BossBeamRenderer.draw(pose, buffers, muzzle.m_82549_(dir.m_82490_(tailReach)),
                    muzzle.m_82549_(dir.m_82490_(headReach)), at,
                    0.11F, 1.0F, 0.16F, 0.1F);
        }
    }

    @Override
    public ResourceLocation m_5478_(RealBearBossEntity entity) {
        return TEXTURE;
    }
}
