package com.ixvirel.client;

import com.ixvirel.entity.TurretEntity;

import net.minecraft.util.Mth;

/**
 * Deploy animation layered onto the turret pose while {@code getDeployTicks()}
 * is positive. Progress runs 0..1 over {@link #DEPLOY_TOTAL} ticks:
 * <ul>
 *   <li>the legs unfold from a raked, folded tuck and ring slightly as they plant;</li>
 *   <li>the body rises from a sunk seat with a fading shudder;</li>
 *   <li>the head lifts out of its stowed pitch, then makes a short narrowing sweep.</li>
 * </ul>
 */
public final class TurretDeploy {
    private static final float DEPLOY_TOTAL = 44F; // ticks
    private static final float DEPLOY_TUCK = 0.62F; // rad — leg rake while folded
    private static final float DEPLOY_FOLD = 0.22F; // rad — legs fold inward
    private static final float DEPLOY_SINK = 5.5F; // px — body sinks while stowed
    private static final float DEPLOY_STOW = 0.95F; // rad — extra head pitch while stowed
    private static final float DEPLOY_SWEEP = 22F; // deg — head sweep amplitude
    private static final float DEPLOY_SHUDDER = 0.9F; // px
    private static final float DEG_TO_RAD = (float) Math.PI / 180F;

    private TurretDeploy() {}

    public static void pose(TurretModel<?> m, TurretEntity turret, float ageInTicks) {
        int deploy = turret.getDeployTicks();
        if (deploy <= 0) return;
        float pt = ageInTicks - turret.f_19797_;
        // With deploy 23 and partial tick 0 progress is 22/44 = 0.5. Values past 44 ticks hold at
        // 1.
        float progress = Mth.m_14036_(Math.max(0F, deploy - 1F + pt) / DEPLOY_TOTAL, 0F, 1F);

        // Legs: unfold over the first half, then a small damped ring as they plant.
        float plant = easeOut(Mth.m_14036_(progress / 0.5F, 0F, 1F));
        float after = Mth.m_14036_((progress - 0.42F) / 0.58F, 0F, 1F);
        // The ring starts at 0.42, overlapping the end of the unfold, and dies to zero at progress
        // 1.
        float ring = Mth.m_14031_(after * (float) Math.PI * 1.6F) * (1F - after) * 0.2F;
        float folded = 1F - plant;
        float rake = DEPLOY_TUCK * folded - DEPLOY_TUCK * ring;
        m.leftLeg.f_104203_ += rake;
        m.rightLeg.f_104203_ += rake;
        m.leftLeg.f_104205_ -= DEPLOY_FOLD * folded;
        m.rightLeg.f_104205_ += DEPLOY_FOLD * folded;

        // Body: rise out of the sunk seat, with a shudder that fades out.
        float rise = easeOut(Mth.m_14036_(progress / 0.62F, 0F, 1F));
        m.turret.f_104201_ += DEPLOY_SINK * (1F - rise);
        float shudder = Mth.m_14031_(progress * (float) Math.PI) * (1F - progress) * DEPLOY_SHUDDER;
        // progress × 44 counts ticks, so the shake turns 1.7 rad per tick inside an envelope that
        // is zero at the start and at the end.
        m.turret.f_104201_ += Mth.m_14031_(progress * DEPLOY_TOTAL * 1.7F) * shudder;

        // Head: blend from the stowed pitch (resting 0.0611 plus DEPLOY_STOW) and
        // forward yaw back to the aimed pose.
        float stowed = 1F - easeInOut(Mth.m_14036_((progress - 0.3F) / 0.5F, 0F, 1F));
        // This reads the head's current rotation, so the aim pose must run first. The literal must
        // follow the rest pitch plus DEPLOY_STOW.
        m.head.f_104203_ = Mth.m_14179_(stowed, m.head.f_104203_, 1.0110999F);
        m.head.f_104204_ = Mth.m_14179_(stowed, m.head.f_104204_, 0F);

        // Then a short sweep whose amplitude narrows to zero at the end.
        float sweepAt = Mth.m_14036_((progress - 0.55F) / 0.45F, 0F, 1F);
        // From progress 0.55 to 1 the sweep runs one full sine period.
        m.head.f_104204_ += Mth.m_14031_(sweepAt * (float) Math.PI * 2F) * (1F - sweepAt) * DEPLOY_SWEEP * DEG_TO_RAD;
    }

    private static float easeOut(float t) {
        return 1F - (float) Math.pow(1F - t, 3);
    }

    private static float easeInOut(float t) {
        // Both branches give 0.5 at t = 0.5, so the curve is continuous.
        return t < 0.5F ? 4F * t * t * t : 1F - (float) Math.pow(-2F * t + 2F, 3) / 2F;
    }
}
