package com.ixvirel.client;

import com.ixvirel.entity.TurretEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.Mth;

/**
 * The turret model's aim and live posture.
 * <ol>
 *   <li><b>Aim.</b> Glide the head toward the yaw/pitch the entity reports,
 *       relative to the body, with an idle scan while not alert.</li>
 *   <li><b>Weight.</b> The turret hums, leans into fast turns, settles onto the
 *       floor under the turning load and spreads its legs when alert.</li>
 * </ol>
 *
 * <p>Each turret keeps a persistent
 * {@code {yaw, yawVel, pitch, pitchVel, alert, rage, lastAge}} spring. While
 * firing, the head snaps to the target and the velocities track the target's
 * motion; otherwise a second-order spring per component eases toward it, with
 * yaw taking the shortest path. Alert and rage are eased weights.
 */
public final class TurretAim {
    private static final float DEG_TO_RAD = (float) Math.PI / 180F;

    // Spring stiffness/damping while hunting (not alert) and locked on (alert).
    private static final float STIFF_HUNT = 0.055F;
    private static final float DAMP_HUNT = 0.55F;
    private static final float STIFF_LOCK = 0.42F;
    private static final float DAMP_LOCK = 0.78F;
    private static final float STIFF_RAGE = 0.62F;
    private static final float BLEND_TICKS = 6F; // ease time for the alert/rage weights
    private static final float SCAN_SWEEP = 14F; // deg of broad idle sweep
    private static final float SCAN_SPEED = 0.028F;
    private static final float SCAN_WOBBLE = 3.5F;
    private static final float SCAN_WOBBLE_SPEED = 0.073F;
    private static final float SCAN_NOD = 2.5F;
    private static final float SCAN_NOD_SPEED = 0.019F;
    private static final float HUM_LIFT = 0.12F; // px
    private static final float HUM_SPEED = 0.31F;
    private static final float HUM_SWAY = 0.004F; // rad
    private static final float HUM_SWAY_SPEED = 0.037F;
    private static final float RAGE_HUM = 2.6F;

    // Momentum read: the hull answers its own turning rate.
    private static final float BRACE_FULL = 9F; // slew (deg/tick) reading as full brace
    private static final float SLEW_TAU = 2.5F; // ticks
    private static final float BRACE_LEAN = 0.022F; // rad — cant into the turn
    private static final float BRACE_RAKE = 0.035F; // rad — legs rake with the turn
    private static final float BRACE_TWIST = 0.014F; // rad — body twists into the load
    private static final float BRACE_SET = 0.55F; // px — settle under the load
    private static final float ALERT_SET = 0.9F; // px — settle when alert
    private static final float ALERT_SPREAD = 0.03F; // rad outward — legs spread when alert
    private static final int YAW = 0, YAW_VEL = 1, PITCH = 2, PITCH_VEL = 3, ALERT = 4, RAGE = 5, LAST_AGE = 6;

    private TurretAim() {}

    // {yaw, yawVel, pitch, pitchVel, alert, rage, lastAgeInTicks} per turret.
    private static final Map<TurretEntity, float[]> SPRINGS = new WeakHashMap<>();

    /**
     * @param ageInTicks entity age + partial tick.
     */
    public static void pose(TurretModel<?> m, TurretEntity turret, float ageInTicks) {
        // Since ageInTicks is age plus partial tick, this recovers the partial tick for the
        // interpolated reads below.
        float pt = ageInTicks - turret.f_19797_;
        float bodyYaw = Mth.m_14189_(pt, turret.f_20884_, turret.f_20883_);

        // The aim is made relative to the body at the same partial tick and wrapped, so it can be
        // compared with the stored yaw.
        float wantYaw = Mth.m_14177_(turret.aimYaw(pt) - bodyYaw);
        float wantPitch = turret.aimPitch(pt);
        // Here `busy` means a bolt or beam is active. The scan gate below reads isBusy() instead.
        boolean busy = turret.getBoltTicks() > 0 || turret.getBeamTicks() > 0;

        // Order matters: a new spring stores this age, so step returns dt 0 and a fresh turret
        // holds still on its first frame. fade needs the dt that step returns.
        float[] s = spring(turret, ageInTicks, wantYaw, wantPitch);
        float dt = step(s, ageInTicks);
        fade(s, dt, turret.isAlert() ? 1F : 0F, turret.isEnraged() ? 1F : 0F);
        float alert = s[ALERT];
        float rage = s[RAGE];

        // Idle sweep rides on the spring's target, not its position, so it never
        // injects a velocity directly. It fades out as alert rises and stops
        // while the turret is busy.
        float scanAmt = (1F - alert) * (turret.isBusy() ? 0F : 1F);
        // The sweep spans ±14° with ±3.5° of wobble and ±2.5° of nod. The broad sweep repeats
        // about every 224 ticks.
        if (scanAmt > 0F) {
            wantYaw += (Mth.m_14031_(ageInTicks * SCAN_SPEED) * SCAN_SWEEP
                    + Mth.m_14031_(ageInTicks * SCAN_WOBBLE_SPEED + 1.3F) * SCAN_WOBBLE) * scanAmt;
            wantPitch += Mth.m_14031_(ageInTicks * SCAN_NOD_SPEED + 0.7F) * SCAN_NOD * scanAmt;
        }

        if (busy) {
            // While firing, snap to the target; the stored velocities decay and
            // pick up the target's motion so the release carries on smoothly.
            float dec = (float) Math.exp(-dt / SLEW_TAU);
            // With a target 5° ahead the velocity picks up 2°/tick, which the spring carries on
            // with once firing stops.
            s[YAW_VEL] = s[YAW_VEL] * dec + Mth.m_14177_(wantYaw - s[YAW]) / SLEW_TAU;
            s[PITCH_VEL] = s[PITCH_VEL] * dec + (wantPitch - s[PITCH]) / SLEW_TAU;
            s[YAW] = wantYaw;
            s[PITCH] = wantPitch;
        } else {
            // Damped spring toward the target; stiffness and damping rise with
            // alert, stiffness further with rage.
            float stiff = Mth.m_14179_(alert, STIFF_HUNT, Mth.m_14179_(rage, STIFF_LOCK, STIFF_RAGE));
            float damp = Mth.m_14179_(alert, DAMP_HUNT, DAMP_LOCK);
            float dYaw = Mth.m_14177_(wantYaw - s[YAW]);
            // The velocity is updated before the position uses it. A 20° error while hunting adds
            // 1.1°/tick in the first one-tick frame.
            s[YAW_VEL] += (dYaw * stiff - s[YAW_VEL] * damp) * dt;
            s[YAW] = Mth.m_14177_(s[YAW] + s[YAW_VEL] * dt);
            float dPitch = wantPitch - s[PITCH];
            s[PITCH_VEL] += (dPitch * stiff - s[PITCH_VEL] * damp) * dt;
            s[PITCH] += s[PITCH_VEL] * dt;
        }

        // The head always carries the spring; pitch rests about 3.5 deg up.
        m.head.f_104204_ = s[YAW] * DEG_TO_RAD;
        m.head.f_104203_ = TurretModel.HEAD_REST_PITCH + s[PITCH] * DEG_TO_RAD;

        // Idle hum: a small lift, stronger under rage, and a slight sway.
        float hum = Mth.m_14179_(rage, 1F, RAGE_HUM);
        // Body and legs take += offsets on top of their current pose, while the head rotation
        // above is assigned outright.
        m.turret.f_104201_ += Mth.m_14031_(ageInTicks * HUM_SPEED) * HUM_LIFT * hum;
        m.turret.f_104205_ += Mth.m_14031_(ageInTicks * HUM_SWAY_SPEED) * HUM_SWAY;

        // The momentum read: the spring's yaw velocity cants the turret into the
        // turn, twists it into the load, settles it and rakes the legs.
        float slew = Mth.m_14036_(s[YAW_VEL] / BRACE_FULL, -1F, 1F);
        float load = Math.abs(slew);

        m.turret.f_104205_ += BRACE_LEAN * slew;

        m.turret.f_104204_ += BRACE_TWIST * slew;

        m.turret.f_104201_ += BRACE_SET * load;
        m.leftLeg.f_104203_ += BRACE_RAKE * slew;
        m.rightLeg.f_104203_ -= BRACE_RAKE * slew;
        // When alert, the body settles and the legs spread outward together.
        m.turret.f_104201_ += ALERT_SET * alert;
        m.leftLeg.f_104205_ += ALERT_SPREAD * alert;
        m.rightLeg.f_104205_ -= ALERT_SPREAD * alert;
    }

    /**
     * The yaw velocity of the turret's aim spring (deg/tick), or 0 if the
     * turret has not been posed yet.
     */
    public static float slew(TurretEntity turret) {
        // Only pose updates this value, so it is the velocity from the last frame the turret was
        // drawn.
        float[] s = SPRINGS.get(turret);
        return s == null ? 0F : s[YAW_VEL];
    }

    /**
     * The turret's persistent spring, seeded on the current target so a fresh
     * or re-seen turret starts still instead of swinging in from zero.
     */
    private static float[] spring(TurretEntity turret, float ageInTicks, float wantYaw, float wantPitch) {
        float[] s = SPRINGS.get(turret);
        if (s == null) {
            s = new float[] { wantYaw, 0F, wantPitch, 0F, turret.isAlert() ? 1F : 0F, turret.isEnraged() ? 1F : 0F, ageInTicks };
            SPRINGS.put(turret, s);
        }
        return s;
    }

    /** Per-frame step, clamped so a long gap or a paused clock can't explode the spring. */
    private static float step(float[] s, float ageInTicks) {
        // dt is held to 0..1 tick, so a stall or a backward clock never advances the spring by
        // more than one tick.
        float dt = Mth.m_14036_(ageInTicks - s[LAST_AGE], 0F, 1F);
        s[LAST_AGE] = ageInTicks;
        return dt;
    }

    /**
     * Ease the alert/rage weights toward the entity's current state over
     * {@link #BLEND_TICKS}, so every posture change is smooth.
     */
    private static void fade(float[] s, float dt, float wantAlert, float wantRage) {
        float t = Mth.m_14036_(dt / BLEND_TICKS, 0F, 1F);
        s[ALERT] = Mth.m_14179_(t, s[ALERT], wantAlert);
        s[RAGE] = Mth.m_14179_(t, s[RAGE], wantRage);
    }
}
