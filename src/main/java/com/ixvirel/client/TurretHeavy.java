package com.ixvirel.client;

import com.ixvirel.entity.TurretEntity;
import com.ixvirel.entity.TurretGunPose;

import net.minecraft.util.Mth;

/**
 * Wind-up and strike poses for the heavy attacks: the stomp and the mortar.
 * {@link #pose} runs during animation setup and adds onto the current pose while either
 * attack timer is running.
 */
public final class TurretHeavy {
    // Slam: the coil up with a straining tremor, then the landing jolt and a decaying bounce.
    private static final float SLAM_COIL  = 5.2f,   // turret lifts while coiling...
                               SLAM_DRIVE = 8.0f,   // ...then drives down on the landing
                               SLAM_RAKE  = 0.32f,  // legs rake while coiling
                               SLAM_TUCK  = 0.20f,  // legs tuck in while coiling
                               SLAM_SPLAY = 0.22f,  // legs splay out on the landing
                               SLAM_STAMP = 0.15f,  // leg stamp on the landing, also the turret's landing jolt
                               SLAM_TIP   = 0.075f, // turret pitch while coiling
                               SLAM_JOLT  = 0.09f,  // head jolt on the landing
                               SLAM_STRAIN = 0.55f, // tremor while coiling
                               SLAM_STRAIN_SPEED = 0.9f;

    // Mortar: draw back and sit while loading, then the shot punches forward and rings out as it
    // fades. The reach follows the head's pitch and yaw through TurretFire.slide.
    private static final float SHELL_LOAD  = 5.0f,   // draw-back while loading
                               SHELL_PUNCH = 3.4f,   // forward punch on the shot
                               SHELL_SIT   = 1.7f,   // turret drop while loading and firing
                               SHELL_HEEL  = 2.0f,   // carriage shove on the shot
                               SHELL_ROCK  = 0.016f,
                               SHELL_BRACE = 0.095f,
                               SHELL_SPREAD = 0.06f,
                               SHELL_RING  = 1.3f,   // ring-out bounce
                               SHELL_RING_SPEED = 1.9f;

    private TurretHeavy() {}

    public static void pose(TurretModel<?> model, TurretEntity bot, float ageInTicks) {
        // A stomp and a mortar add onto the pose independently and can overlap; age floors at 0 as
        // in TurretFire.
        float pt = ageInTicks - bot.f_19797_;

        int stomp = bot.getStompTicks();
        if (stomp > 0) slam(model, Math.max(0f, stomp - 1f + pt), bot.isEnraged());

        int mortar = bot.getMortarTicks();
        if (mortar > 0) shell(model, Math.max(0f, mortar - 1f + pt), bot.isEnraged());
    }

    /** Coil up until {@code land}, then the landing with its jolt and a decaying bounce. */
    private static void slam(TurretModel<?> t, float age, boolean enraged) {
        // STOMP_LAND must be above zero and STOMP_TOTAL above it, since both divide below.
        float land = TurretEntity.STOMP_LAND;
        float effort = enraged ? 1.25f : 1f; // enraged strains harder
        if (age < land) {
            float coil = Mth.m_14036_(age / land, 0f, 1f);
            coil = coil * coil;               // slow start, fast finish
            float strain = Mth.m_14031_(age * SLAM_STRAIN_SPEED) * SLAM_STRAIN * coil * effort;
            // At full coil the turret is lifted 5.2. The landing switches straight to 8.0 the
            // other way, a 13.2 jump in one step that makes the jolt.
            t.turret.f_104201_ -= SLAM_COIL * coil;
            t.turret.f_104201_ += strain;
            t.turret.f_104203_ -= SLAM_TIP * coil;
            float coiled = SLAM_RAKE * coil;
            t.leftLeg.f_104203_  += coiled;
            t.rightLeg.f_104203_ += coiled;
            // The tuck runs opposite to the landing splay, so the feet swing from tucked in to
            // opened out.
            t.leftLeg.f_104205_  -= SLAM_TUCK * coil;
            t.rightLeg.f_104205_ += SLAM_TUCK * coil;
        } else {
            float total = TurretEntity.STOMP_TOTAL - land;
            float tl = Mth.m_14036_((age - land) / total, 0f, 1f);
            // swing fades to 0 at STOMP_TOTAL. The 2.2π factor gives 1.1 cycles, crossing rest
            // near tl ≈ 0.23 and 0.68.
            float swing = 1f - tl, present = swing * Mth.m_14089_(tl * (float) Math.PI * 2.2f);
            // (age − land) / 3 reaches 1 three ticks after landing, so the stamp and head jolt are
            // short beside the bounce.
            float spent = 1f - TurretGunPose.easeOutCubic(Mth.m_14036_((age - land) / 3f, 0f, 1f));
            // the turret drives down into the floor (+y is down)
            t.turret.f_104201_ += SLAM_DRIVE * present;
            t.turret.f_104203_ += SLAM_STAMP * spent;
            t.head.f_104203_ -= SLAM_JOLT * spent;
            float stamp = SLAM_STAMP * present;
            // The legs rake +0.32 at full coil and the landing subtracts the stamp instead, so
            // they swing about 0.47 in one step.
            t.leftLeg.f_104203_  -= stamp;
            t.rightLeg.f_104203_ -= stamp;
            float splay = SLAM_SPLAY * present;
            t.leftLeg.f_104205_  += splay;     // feet open out from the tuck
            t.rightLeg.f_104205_ -= splay;
        }
    }

    /**
     * Load until {@code launch}: draw back, sit and brace. Then the shot punches forward, the
     * carriage heels back, and the whole pose rings out as it fades.
     */
    private static void shell(TurretModel<?> t, float age, boolean enraged) {
        // The launch tick is fixed here rather than taken from TurretEntity; MORTAR_TOTAL must
        // exceed 14, since it divides below.
        float launch = 14f;
        float effort = enraged ? 1.25f : 1f;
        if (age < launch) {
            float load = TurretGunPose.easeOutCubic(Mth.m_14036_(age / launch, 0f, 1f));
            TurretFire.slide(t, SHELL_LOAD * load);
            t.turret.f_104201_ += SHELL_SIT * load;
            float braced = SHELL_BRACE * load * effort;
            t.leftLeg.f_104203_  += braced;
            t.rightLeg.f_104203_ += braced;
            t.leftLeg.f_104205_  += SHELL_SPREAD * load;
            t.rightLeg.f_104205_ -= SHELL_SPREAD * load;
            return;
        }
        float total = TurretEntity.MORTAR_TOTAL - launch;
        float tl = Mth.m_14036_((age - launch) / total, 0f, 1f);
        // The 1.9π factor gives 0.95 cycles, crossing rest near tl ≈ 0.26 and 0.79.
        float swing = 1f - tl, present = swing * Mth.m_14089_(tl * (float) Math.PI * SHELL_RING_SPEED);
        // the shot: punch forward over two ticks, everything fading out with swing
        float throwP = TurretGunPose.easeOutCubic(Mth.m_14036_((age - launch) / 2f, 0f, 1f));
        // Every term after launch is scaled by swing, so the whole pose reaches rest at
        // MORTAR_TOTAL with no separate ending.
        TurretFire.slide(t, Mth.m_14179_(throwP, SHELL_LOAD, -SHELL_PUNCH) * swing);
        t.turret.f_104201_ += (SHELL_SIT + SHELL_RING * present) * swing;
        t.turret.f_104202_ += SHELL_HEEL * throwP * swing;  // carriage heels back on the shot
        t.turret.f_104203_ -= SHELL_ROCK * throwP * swing;
        float braced = SHELL_BRACE * swing * effort;
        t.leftLeg.f_104203_  += braced;
        t.rightLeg.f_104203_ += braced;
        t.leftLeg.f_104205_  += SHELL_SPREAD * swing;
        t.rightLeg.f_104205_ -= SHELL_SPREAD * swing;
    }

}
