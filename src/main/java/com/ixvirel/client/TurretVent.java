/*
 * Bends the turret into an overheat slump over a 76-tick timeline, adding to the pose left by
 * earlier animations: the head droops and turns, the body sinks and breathes, and the legs splay.
 */
package com.ixvirel.client;

import com.ixvirel.entity.TurretEntity;

import net.minecraft.util.Mth;

/**
 * Overheat: head droops + steam-vent heaving.
 */
public final class TurretVent {

    private static final float OVERHEAT_TOTAL = 76.0F;

    private static final float VENT_DROP = 0.55F;
    private static final float VENT_CANT = 0.20F;
    private static final float VENT_LOLL = 9.0F;

    private static final float VENT_SLUMP = 3.4F;
    private static final float VENT_SPREAD = 0.13F;
    private static final float VENT_BUCKLE = 0.10F;

    private static final float VENT_HEAVE = 2.2F;
    private static final float VENT_HEAVE_SPEED = 0.4F;
    private static final float VENT_HEAVE_TIP = 0.045F;

    private static final float VENT_TRIP = 1.5F;
    private static final float VENT_TRIP_SPEED = 2.2F;

    private static final float DEG_TO_RAD = 0.017453292F;

    private TurretVent() {}

    public static void pose(TurretModel<?> model, TurretEntity turret, float ageInTicks) {
        int vent = turret.getOverheatTicks();
        if (vent <= 0) return;

        float partial = ageInTicks - turret.f_19797_;
        // t counts ticks since the overheat began, interpolated within the current tick, and p
        // maps it onto 0 to 1 over OVERHEAT_TOTAL, so t=38 gives p=0.5.
        float t = Math.max(0.0F, vent - 1.0F + partial);
        float p = Mth.m_14036_(t / OVERHEAT_TOTAL, 0.0F, 1.0F);

        float down = easeOut(Mth.m_14036_(p / 0.16F, 0.0F, 1.0F));
        float up = easeInOut(Mth.m_14036_((p - 0.80F) / 0.20F, 0.0F, 1.0F));
        // w rises over the first 16% of the timeline and falls over the last 20%: at p=0.08, down
        // is 0.875, and at p=0.9, up is 0.5, so w is 0.5. Between p=0.16 and p=0.80 it holds at 1.
        float w = down * (1.0F - up);

        float heave = Mth.m_14031_(t * VENT_HEAVE_SPEED);

        // Head droops forward, turns and cants to one side.
        model.head.f_104203_ = Mth.m_14179_(w,
                model.head.f_104203_,
                0.6111F + VENT_HEAVE_TIP * heave);
        model.head.f_104204_ += VENT_LOLL * DEG_TO_RAD * w;
        model.head.f_104205_ += VENT_CANT * w;

        // Turret settles + small breathing pitch.
        model.turret.f_104201_ += (VENT_SLUMP + VENT_HEAVE * heave) * w;
        model.turret.f_104203_ += VENT_HEAVE_TIP * heave * w;
        // A fast sine whose size decays as exp(-14p), down to about a quarter by p=0.1, so this
        // jolt shows only at the start.
        model.turret.f_104201_ += Mth.m_14031_(t * VENT_TRIP_SPEED) * VENT_TRIP * (float) Math.exp(-p * 14.0F); // vent click

        // Legs splay outward + buckle.
        model.leftLeg.f_104205_ += VENT_SPREAD * w;
        model.rightLeg.f_104205_ -= VENT_SPREAD * w;
        model.leftLeg.f_104203_ -= VENT_BUCKLE * w;
        model.rightLeg.f_104203_ -= VENT_BUCKLE * w;
    }

    private static float easeOut(float t) { return 1.0F - (float) Math.pow(1.0F - t, 3.0); }
    private static float easeInOut(float t) {
        return t < 0.5F
                ? 4.0F * t * t * t
                : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0) / 2.0F;
    }
}
