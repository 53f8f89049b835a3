package com.ixvirel.client;

import com.ixvirel.entity.TurretEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class TurretRenderer extends MobRenderer<TurretEntity, TurretModel<TurretEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("ixvirel", "textures/entity/turret.png");

    // Hitscan beam (heavy) width.
    private static final float BEAM_WIDTH = 0.20F;

    // Rapid bolts: thin, short tracers.
    private static final float BOLT_WIDTH = 0.10F;
    private static final double BOLT_SPEED = 3.2D;     // blocks/tick
    private static final double BOLT_LENGTH = 1.6D;    // tracer length in blocks

    public TurretRenderer(EntityRendererProvider.Context context) {
        // 0.9F is the shadow radius passed to MobRenderer.
        super(context,
                new TurretModel<>(context.m_174023_(TurretModel.LAYER_LOCATION)),
                0.9F);
    }

    @Override
    public void m_7392_(TurretEntity turret, float entityYaw, float partialTick,
                        PoseStack stack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(turret, entityYaw, partialTick, stack, buffer, packedLight);

        Vec3 origin = turret.m_20182_();
        drawBolts(turret, stack, buffer, origin, partialTick);
        drawBeam(turret, stack, buffer, origin, partialTick);
    }

    /**
     * Rapid-fire bolts: a set of short tracer segments spaced along a flight line in
     * front of the pipe, each advancing by {@link #BOLT_SPEED} blocks/tick. The newest
     * bolt sits just past the barrel end; older ones trail further out. Purely visual.
     */
    private void drawBolts(TurretEntity turret, PoseStack stack, MultiBufferSource buffer,
                           Vec3 origin, float partialTick) {
        int boltTicks = turret.getBoltTicks();
        if (boltTicks <= 0) return;
        float clock = turret.clock(boltTicks, partialTick);

        int interval = turret.boltEvery();
        // An interval of zero or less would keep n from ever advancing in the loop below, so it
        // would never end.
        if (interval <= 0) return;

        Vec3 muzzle = turret.barrelMuzzle(partialTick);
        Vec3 dir = turret.aimDirection(partialTick);
        double reach = turret.clearRange(muzzle, dir, TurretEntity.BOLT_RANGE);

        // Bolts spawn at the muzzle once per `interval` ticks and fly at BOLT_SPEED.
        // At animation-time `clock`, the bolt fired at tick `n` is positioned
        // `(clock - n) * BOLT_SPEED` out from the muzzle. Render every spawned bolt
        // whose tail hasn't yet passed `reach`.
        for (float n = 1F; n <= Math.min(clock, TurretEntity.BOLT_TOTAL); n += interval) {
            double traveled = (clock - n) * BOLT_SPEED;
            // A bolt fired at the current clock value has not left the muzzle yet.
            if (traveled <= 0.0D) continue;
            if (traveled - BOLT_LENGTH > reach) continue;
            double tail = Math.max(0.0D, traveled - BOLT_LENGTH);
            // Clamp so the bolt head doesn't pass the clear range.
            double headClamped = Math.min(reach, traveled);
            // This catches a tail that lands exactly on reach, or a reach of 0, either of which
            // would give an empty segment.
            if (headClamped <= tail) continue;
            Vec3 from = muzzle.m_82549_(dir.m_82490_(tail));
            Vec3 to = muzzle.m_82549_(dir.m_82490_(headClamped));
            BossBeamRenderer.draw(stack, buffer, from, to, origin,
                    BOLT_WIDTH, 1.0F, 0.18F, 0.12F);
        }
    }

    /**
     * Continuous beam (heavy): drawn from the muzzle to the beam end while the beam
     * burns.
     */
    private void drawBeam(TurretEntity turret, PoseStack stack, MultiBufferSource buffer,
                          Vec3 origin, float partialTick) {
        int beamTicks = turret.getBeamTicks();
        if (beamTicks <= 0) return;
        float clock = turret.clock(beamTicks, partialTick);
        // Example: if beamChargeEnd() returns 40, the beam is drawn while clock is in [41, 41 +
        // BEAM_FIRE_TICKS).
        float charging = turret.beamChargeEnd() + 1.0F;
        // Drawn only for the 50 ticks after the charge ends.
        if (clock < charging || clock >= charging + TurretEntity.BEAM_FIRE_TICKS) return;

        Vec3 from = turret.barrelMuzzle(partialTick);
        Vec3 to = turret.beamEnd(partialTick);
        BossBeamRenderer.draw(stack, buffer, from, to, origin, BEAM_WIDTH, 1.0F, 0.45F, 0.10F);
    }

    @Override
    public ResourceLocation m_5478_(TurretEntity entity) {
        return TEXTURE;
    }
}
