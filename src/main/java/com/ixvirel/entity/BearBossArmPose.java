package com.ixvirel.entity;

import net.minecraft.util.Mth;

/**
 * The boss bear's arm-pose math.
 *
 * Both attacks are multi-phase: wind up, commit, fire, recover. The laser
 * wind-up raises the arm over the first 65% of its travel and whips it past
 * straight up over the last 35%, snaps it down to the aimed pose, and the
 * raised arm shudders for the whole fire window; the beam charge raises the
 * arm with a growing shake, fires with a constant-amplitude side sweep, then
 * drops back to rest.
 *
 * All angles are radians, all times in animation ticks.
 */
public final class BearBossArmPose {

    private BearBossArmPose() {}

    // ---- eye lasers -------------------------------------------------------
    private static final float L_WIND_UP_END = 18F;   // rise: whip to full height
    private static final float L_SNAP_END = 22F;      // snap: down to the aimed pose
    private static final float L_FIRE_END = 56F;      // aim: lock, shudder, fire
    private static final float L_RECOVER_END = 70F;   // lower the arm

    private static final float L_CLIMB_SHARE = 0.65F;
    /** ~-87.5°: end of the slow rise. */
    private static final float L_RISEN = (float) Math.toRadians(-87.5);
    /** ~-200°: the whip's peak, well past straight up. */
    private static final float L_COCKED = (float) Math.toRadians(-200F);
    /** ~-95°: the held pose while firing. */
    private static final float L_AIMED = (float) Math.toRadians(-95F);
    /** Outward splay: the whip opens away from the body before it levels in. */
    private static final float L_SWING_OUT = -0.22F;

    /** Laser timeline speed multiplier while enraged. */
    public static final float LASER_SPEED_ENRAGED = 1.6F;

    /** Map (firingTicks, partialTick) to the pose timeline, enraged speed-up included. */
    public static float laserTime(int laserTicks, boolean enraged, float partial) {
        // Tick 1 at partial 0 maps to t = 0. When enraged, the 70-tick timeline is covered in 70 /
        // 1.6 ≈ 44 ticks.
        float t = laserTicks - 1F + partial;
        return enraged ? t * LASER_SPEED_ENRAGED : t;
    }

    /** True once the animation has fully recovered. */
    public static boolean laserDone(float poseTime) {
        return poseTime >= L_RECOVER_END;
    }

    public static float laserArmX(float t, boolean enraged, float wobbleClock) {
        if (t < L_WIND_UP_END) {
            float p = t / L_WIND_UP_END;
            // The climb ends at p = 0.65 (t ≈ 11.7) exactly on L_RISEN, which is where the whip
            // starts, so the pose has no jump at the handoff.
            if (p < L_CLIMB_SHARE) {
                // Slow rise toward RISEN.
                return L_RISEN * easeInOutCubic(p / L_CLIMB_SHARE);
            }
            // The crack: whip hard from RISEN up over to the COCKED recoil.
            float whip = (p - L_CLIMB_SHARE) / (1F - L_CLIMB_SHARE);
            return Mth.m_14179_(easeOutCubic(whip), L_RISEN, L_COCKED);
        }
        // At t = 18 the whip has reached L_COCKED, the snap's starting angle.
        if (t < L_SNAP_END) {
            // Snap from COCKED down to AIMED.
            float p = (t - L_WIND_UP_END) / (L_SNAP_END - L_WIND_UP_END);
            return Mth.m_14179_(easeOutQuint(p), L_COCKED, L_AIMED);
        }
        if (t < L_FIRE_END) {
            // Fire window: a decaying recoil kick plus a fading shudder.
            float f = t - L_SNAP_END;
            float settle = f / (L_FIRE_END - L_SNAP_END);
            // The kick is 0.20 rad at f = 0 and about 0.009 by f = 7 (0.2 · e^-3.15). By f = 34
            // the kick and the shudder are both near zero, so the lowering phase starts from
            // L_AIMED.
            float recoil = 0.20F * (float) Math.exp(-f * 0.45F);
            float shudder = (enraged ? 0.090F : 0.055F) * (1F - settle);
            return L_AIMED - recoil - Mth.m_14031_(f * 2.6F) * shudder;
        }
        // Lower the arm back to rest.
        float p = (t - L_FIRE_END) / (L_RECOVER_END - L_FIRE_END);
        return L_AIMED * (1F - easeInOutCubic(p));
    }

    public static float laserArmZ(float t, float wobbleClock) {
        if (t < L_WIND_UP_END) {
            return L_SWING_OUT * easeInOutCubic(t / L_WIND_UP_END);
        }
        if (t < L_SNAP_END) {
            float in = (t - L_WIND_UP_END) / (L_SNAP_END - L_WIND_UP_END);
            // The splay returns linearly and is 0 at t = 22, where the fire window begins.
            return L_SWING_OUT * (1F - in);
        }
        if (t < L_FIRE_END) {
            // The shudder's roll component decays with the shudder itself.
            float f = t - L_SNAP_END;
            float settle = f / (L_FIRE_END - L_SNAP_END);
            float shudder = 0.055F * (1F - settle);
            // Roll peaks at 0.055 · 0.6 = 0.033 rad at f = 0 and is the same whether or not the
            // bear is enraged.
            return Mth.m_14089_(f * 3.7F) * shudder * 0.6F;
        }
        return 0F;
    }

    // ---- regeneration gas beam -------------------------------------------
    private static final float B_CHARGE_END = 30F;    // charge: arm raises, shaking
    private static final float B_FIRE_END = 90F;      // fire: constant-amplitude sweep
    private static final float B_RECOVER_END = 110F;  // recover: drop back to rest
    /** Ticks of the drop after firing, before the final settle. */
    private static final float B_FALL_TICKS = 12F;

    /** Held pose while firing. */
    private static final float B_HOLD_X = -1.45F;
    /** Slight overshoot past rest at the end of the drop. */
    private static final float B_FLOP_X = 0.175F;

    /** Rad amplitude of the fire-phase side sweep (paintbrush stroke radius). */
    private static final float B_SWEEP = 0.45F;
    private static final float B_SWEEP_ENRAGED = 0.75F;

    /** Back-and-forth passes over the fire window. */
    private static final float B_PASSES = 1F;
    private static final float B_PASSES_ENRAGED = 2F;

    private static final float B_CHARGE_SHAKE = 0.10F;
    private static final float B_FIRE_TREMOR = 0.035F;

    private static final float TWO_PI = (float) (2 * Math.PI);

    /** True once the animation has fully recovered (pose should be cleared). */
    public static boolean beamDone(int beamTicks) {
        // Zero or negative ticks also count as done, so an idle counter never poses the arm.
        return beamTicks <= 0 || beamTicks > B_RECOVER_END;
    }

    /** Map (firingTicks, partialTick) to the pose timeline ticks. */
    public static float beamTime(int beamTicks, boolean client, float partial) {
        // The server uses whole ticks without the −1 shift or the partial tick.
        return client ? beamTicks - 1F + partial : beamTicks;
    }

    /** Right arm: raised while charging → held while firing → drops down. */
    public static float beamArmX(float t, float wobbleClock) {
        if (t <= B_CHARGE_END) {
            float wind = t / B_CHARGE_END;
            // Quadratic shake that builds to the wind-up's peak.
            float shake = B_CHARGE_SHAKE * wind * wind * Mth.m_14031_(wobbleClock * 1.9F);
            return B_HOLD_X * easeInOutCubic(wind) - shake;
        }
        if (t <= B_FIRE_END) {
            // Fire window: a faint continuous tremor under the held pose.
            return B_HOLD_X - B_FIRE_TREMOR * Mth.m_14031_(wobbleClock * 0.9F);
        }
        float r = t - B_FIRE_END;
        if (r <= B_FALL_TICKS) {
            // The release: the arm drops, accelerating.
            float f = r / B_FALL_TICKS;
            // f² runs 0 → 1 over r = 0..12, ending on the overshoot B_FLOP_X rather than on rest.
            return Mth.m_14179_(f * f, B_HOLD_X, B_FLOP_X);
        }
        // Settle back to rest.
        float settle = (r - B_FALL_TICKS) / (B_RECOVER_END - B_FIRE_END - B_FALL_TICKS);
        // The settle fills the rest of the recover window: 110 − 90 − 12 = 8 ticks, from t = 102
        // to t = 110.
        return Mth.m_14179_(easeOutCubic(settle), B_FLOP_X, 0F);
    }

    /** Right arm: sweeps side to side while firing. */
    public static float beamArmY(float t, boolean enraged, float wobbleClock) {
        if (t <= B_CHARGE_END) {
            float wind = t / B_CHARGE_END;
            // Sideways half of the charge shake.
            return B_CHARGE_SHAKE * wind * wind * Mth.m_14031_(wobbleClock * 1.9F) * 0.5F;
        }
        if (t <= B_FIRE_END) {
            // Constant amplitude the whole window: a paintbrush stroke.
            // One pass starts head-on; the enraged double pass
            // returns to center for a second cross-sweep before the fall.
            float sweepTime = (t - B_CHARGE_END) / (B_FIRE_END - B_CHARGE_END);
            float amp = enraged ? B_SWEEP_ENRAGED : B_SWEEP;
            float passes = enraged ? B_PASSES_ENRAGED : B_PASSES;
            // sin is 0 at both ends of the window for one pass or two, so Y is back at 0 at t =
            // 90. One pass peaks at t = 45 (+amp) and t = 75 (−amp); two passes repeat every 30
            // ticks.
            return amp * Mth.m_14031_(sweepTime * passes * TWO_PI);
        }
        return 0F;
    }

    /** Right arm roll: follows the sweep during the fire window only. */
    public static float beamArmZ(float t, boolean enraged, float wobbleClock) {
        if (t <= B_CHARGE_END || t > B_FIRE_END) {
            return 0F;
        }
        // Roll is applied only between t = 30 and t = 90.
        float amp = enraged ? B_SWEEP_ENRAGED : B_SWEEP;
        // A fraction of the current sweep angle rolls the wrist along.
        return -0.25F * beamArmY(t, enraged, wobbleClock) / amp * amp;
    }

    // ---- easing -----------------------------------------------------------

    public static float easeInOutCubic(float p) {
        // Both branches give 0.5 at p = 0.5, and the curve maps 0 → 0 and 1 → 1. Inputs outside
        // [0, 1] are not clamped.
        return p < 0.5F ? 4F * p * p * p : 1F - (float) Math.pow(-2F * p + 2F, 3) / 2F;
    }

    public static float easeOutCubic(float p) {
        // Maps 0 → 0 and 1 → 1 with a fast start and a slow finish.
        return 1F - (float) Math.pow(1F - p, 3);
    }

    public static float easeOutQuint(float p) {
        return 1F - (float) Math.pow(1F - p, 5);
    }
}
