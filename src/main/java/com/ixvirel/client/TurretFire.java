package com.ixvirel.client;

import com.ixvirel.entity.TurretEntity;
import com.ixvirel.entity.TurretGunPose;

import net.minecraft.util.Mth;

/**
 * Charge-and-fire poses for the turret's gun attacks: spin-up, bolts and beam.
 * {@link #pose} runs during animation setup and adds onto the current pose for whichever
 * attack timers are still running.
 *
 * <p>One vocabulary throughout — a gun that is bringing up a shot draws back, jitters with the
 * effort, braces its legs, and kicks when the shot is out.
 */
public final class TurretFire {
    // Spin-up: a small draw-back and a jitter that rises in pitch over the whole charge.
    private static final float SPIN_DRAW   = 4.2f,   // draw-back at full spin-up
                               SPIN_SHAKE  = 0.85f,
                               SPIN_ROLL   = 0.010f,
                               SPIN_FREQ_LOW  = 0.55f,
                               SPIN_FREQ_HIGH = 1.90f,
                               SPIN_SET    = 1.6f,   // turret offset at full spin-up
                               SPIN_BRACE  = 0.075f;

    // Bolt: each shot kicks the head, rocks and shoves the carriage, over a held draw-back.
    private static final float BOLT_SLIDE = 2.8f,
                               BOLT_KICK  = 0.016f,
                               BOLT_ROCK  = 0.011f,
                               BOLT_SHOVE = 0.80f,    // carriage shove per shot
                               BOLT_SQUAT = 0.70f,    // turret drop per shot
                               BOLT_FLEX  = 0.045f,
                               BOLT_BUZZ  = 0.25f,    // steady tremor while firing
                               BOLT_BUZZ_SPEED = 1.6f,
                               BOLT_HOLD  = 2.2f,     // draw-back held for the whole volley
                               BOLT_SET   = 1.1f,     // constant turret offset while firing
                               BOLT_BRACE = 0.075f,
                               BOLT_SWING_LOAD = 0.06f; // extra kick per unit of aim slew, capped at double

    // Beam: the charge draws back with a rising jitter, the shot punches forward and settles into
    // a held pose, then the pose rings out and fades.
    private static final float BEAM_DRAW   = 7.0f,  // draw-back at full charge
                               BEAM_SLAM   = 3.2f,  // forward punch as the beam fires
                               BEAM_HELD   = 1.2f,  // draw-back held while firing
                               BEAM_CHARGE_SHAKE = 1.1f,
                               BEAM_FIRE_SHAKE   = 0.5f,
                               BEAM_FIRE_SHAKE_SPEED = 2.6f,
                               BEAM_ROLL       = 0.012f,
                               BEAM_ROLL_SPEED = 3.1f,
                               BEAM_LOAD_TIP = 0.016f,
                               BEAM_PUSH_TIP = 0.016f,
                               BEAM_PUSH   = 2.4f,  // carriage shove on ignition
                               BEAM_SET    = 1.4f,
                               BEAM_BRACE  = 0.11f,
                               BEAM_SPREAD = 0.075f;

    private TurretFire() {}

    /**
     * The three attacks add onto the pose independently, so several timers can stack in one frame;
     * a timer of zero or less skips its attack.
     */
    public static void pose(TurretModel<?> model, TurretEntity bot, float ageInTicks) {
        float partialTick = ageInTicks - bot.f_19797_;
        boolean enraged = bot.isEnraged();

        // spin-up: draw-back and jitter grow together with the charge's progress
        int spin = bot.getSpinupTicks();
        // age is the timer minus one plus partialTick, floored at 0: a timer of 1 with partialTick
        // 0.3 gives 0.3. spinupTotal must be above zero, since progress and phase both divide by
        // it.
        if (spin > 0) spinup(model, Math.max(0f, spin - 1f + partialTick), enraged, bot.spinupTotal());

        // bolt: one kick per shot on top of a held draw-back
        int bolts = bot.getBoltTicks();
        if (bolts > 0) bolts(model, bot, Math.max(0f, bolts - 1f + partialTick), enraged, bot.boltEvery());

        // beam: charge, fire, then ring out; firing lasts 50 ticks after the charge
        int beams = bot.getBeamTicks();
        if (beams > 0) {
            float chargeEnd = bot.beamChargeEnd();
            beam(model, Math.max(0f, beams - 1f + partialTick), enraged,
                 chargeEnd, chargeEnd + TurretEntity.BEAM_FIRE_TICKS, bot.beamTotal());
        }
    }

    private static void spinup(TurretModel<?> t, float age, boolean enraged, float total) {
        float p = Mth.m_14036_(age / total, 0f, 1f);         // spin-up progress
        float effort = enraged ? 1.35f : 1f;                 // enraged works harder
        // phase of a jitter whose frequency climbs from SPIN_FREQ_LOW to SPIN_FREQ_HIGH over the spin-up
        float worked = SPIN_FREQ_LOW * age + (SPIN_FREQ_HIGH - SPIN_FREQ_LOW) * age * age / (2f * total);
        // Quadratic, so at half progress the jitter is a quarter of full.
        float grind = p * p * effort;
        // easeOut puts most of the draw-back early: at p = 0.5 it is 4.2 × 0.875 ≈ 3.68.
        TurretFire.slide(t, SPIN_DRAW * easeOut(p));
        // jitter grows with progress
        t.head.f_104205_ += Mth.m_14031_(worked) * SPIN_ROLL * grind;
        t.turret.f_104201_ += Mth.m_14089_(worked * 0.5f) * SPIN_SHAKE * grind + SPIN_SET * p;
        float braced = SPIN_BRACE * p * effort;
        t.leftLeg.f_104203_  += braced;
        t.rightLeg.f_104203_ += braced;
    }

    /** Held draw-back with a steady buzz; each shot is a sharp kick that eases out before the next. */
    private static void bolts(TurretModel<?> t, TurretEntity bot, float age, boolean enraged, int every) {
        float sinceShot = TurretGunPose.sinceShot(age, every);
        // every must be above zero; with every = 10 the kick peaks 1.2 ticks after a shot and is
        // down to 0.125 by 5.6 ticks.
        float k = sinceShot < 0f ? 0f : hit(sinceShot / every);           // 0 before the first shot, peaks just after each shot
        float effort = enraged ? 1.30f : 1f;
        // The factor is 1 + min(1, |slew| × 0.06): a slew of 10 gives 1.6, and anything from about
        // 16.7 up gives the cap of 2.
        float tracking = 1f + Math.min(1f, Math.abs(TurretAim.slew(bot)) * BOLT_SWING_LOAD);
        float work = k * effort * tracking;
        // BOLT_HOLD has no factor, so 2.2 of draw-back stays even before the first shot, up to 2.2
        // + 2.8 × 1.3 × 2 = 9.48. Sliding before the head kick keeps the draw-back on the aim
        // rather than the kick.
        slide(t, BOLT_SLIDE * work + BOLT_HOLD);
        t.head.f_104203_  -= BOLT_KICK * work;         // head kick
        t.turret.f_104203_ -= BOLT_ROCK * work;          // carriage rock
        t.turret.f_104202_ += BOLT_SHOVE * work;         // carriage shoved back
        t.turret.f_104201_ += BOLT_SET + BOLT_SQUAT * work + Mth.m_14031_(age * BOLT_BUZZ_SPEED) * BOLT_BUZZ * effort;
        float braced = BOLT_BRACE + BOLT_FLEX * work;
        t.leftLeg.f_104203_  += braced;
        t.rightLeg.f_104203_ += braced;
    }

    /**
     * Charge until {@code chargeEnd}, fire until {@code fireEnd}, then ring out over the rest of
     * {@code total}.
     */
    private static void beam(TurretModel<?> t, float age, boolean enraged,
                                  float chargeEnd, float fireEnd, float total) {
        float effort = enraged ? 1.30f : 1f;

        // ---- charge: draw back with a jitter that rises in pitch ----
        float firstBurn = chargeEnd + 1f;
        // The charge covers one tick past chargeEnd, so firing starts at firstBurn and spans
        // fireEnd − chargeEnd ticks before the ring-out.
        float firstRing = fireEnd + 1f;
        if (age < firstBurn) {
            float q = Mth.m_14036_(age / chargeEnd, 0f, 1f);
            // This is the same rising-pitch phase as the spin-up, taken over chargeEnd, which must
            // be above zero. It shares the SPIN_FREQ constants, so changing them retunes both.
            float strain = SPIN_FREQ_LOW * age + (SPIN_FREQ_HIGH - SPIN_FREQ_LOW) * age * age / (2f * chargeEnd);
            slide(t, BEAM_DRAW * easeOut(q));
            t.head.f_104205_ += Mth.m_14031_(strain) * SPIN_ROLL * q * q * effort;
            t.turret.f_104201_ += Mth.m_14089_(strain * 0.5f) * BEAM_CHARGE_SHAKE * q * q * effort + BEAM_SET * q;
            t.turret.f_104203_ += BEAM_LOAD_TIP * q;
            float braced = BEAM_BRACE * q * effort;
            t.leftLeg.f_104203_  += braced;
            t.rightLeg.f_104203_ += braced;
            t.leftLeg.f_104205_  += BEAM_SPREAD * q;
            t.rightLeg.f_104205_ -= BEAM_SPREAD * q;
            return;
        }

        // ---- fire: punch forward, then settle into the held pose ----
        if (age < firstRing) {
            float since = age - firstBurn;
            // since / 2 reaches 1 two ticks into firing, and (since − 2) / 6 runs from 0 at since
            // = 2 to 1 at since = 8: the punch lands first, then the pose settles.
            float ignition = easeOut(Mth.m_14036_(since / 2f, 0f, 1f));
            float lock = easeInOut(Mth.m_14036_((since - 2f) / 6f, 0f, 1f));
            // The draw-back goes BEAM_DRAW, then -BEAM_SLAM, then BEAM_HELD. The charge ends at
            // BEAM_DRAW × easeOut(1) = 7.0, so the first stage carries on from it.
            slide(t, Mth.m_14179_(lock, Mth.m_14179_(ignition, BEAM_DRAW, -BEAM_SLAM), BEAM_HELD));
            t.head.f_104205_ += Mth.m_14031_(age * BEAM_ROLL_SPEED) * BEAM_ROLL * effort;
            t.turret.f_104201_ += BEAM_SET + Mth.m_14031_(age * BEAM_FIRE_SHAKE_SPEED) * BEAM_FIRE_SHAKE * effort;
            t.turret.f_104202_ += BEAM_PUSH * ignition;
            // This opens at BEAM_PUSH_TIP, equal to the charge's full BEAM_LOAD_TIP (both 0.016).
            // Keep them equal or the pitch steps when firing starts.
            t.turret.f_104203_ += Mth.m_14179_(ignition, BEAM_PUSH_TIP, -BEAM_PUSH_TIP);
            float braced = BEAM_BRACE * effort;
            t.leftLeg.f_104203_  += braced;
            t.rightLeg.f_104203_ += braced;
            t.leftLeg.f_104205_  += BEAM_SPREAD;
            t.rightLeg.f_104205_ -= BEAM_SPREAD;
            return;
        }

        // ---- ring-out: a decaying oscillation back to rest ----
        float s = Mth.m_14036_((age - firstRing) / (total - fireEnd), 0f, 1f);
        // (1 − s) brings the swing to zero at s = 1. The 2.5π factor gives one and a quarter
        // cycles, so the pose overshoots past rest before settling.
        float present = (1f - s) * Mth.m_14089_(s * (float) Math.PI * 2.5f);
        slide(t, BEAM_HELD * present);
        t.turret.f_104201_ += BEAM_SET * present + Mth.m_14031_(age * BEAM_FIRE_SHAKE_SPEED) * BEAM_FIRE_SHAKE * effort * (1f - s);
        t.turret.f_104202_ += BEAM_PUSH * present;
        t.turret.f_104203_ -= BEAM_PUSH_TIP * present;
        t.leftLeg.f_104203_  += BEAM_BRACE * present;
        t.rightLeg.f_104203_ += BEAM_BRACE * present;
        t.leftLeg.f_104205_  += BEAM_SPREAD * present;
        t.rightLeg.f_104205_ -= BEAM_SPREAD * present;
    }

    /**
     * Moves the head back along its own facing by {@code back}, using the head's current pitch and
     * yaw, so the draw-back follows wherever the gun is aimed.
     */
    static void slide(TurretModel<?> t, float back) {
        // The head's rotation is read at call time, so rotation added to the head after this call
        // does not steer the offset.
        float pitch = t.head.f_104203_, yaw = t.head.f_104204_;
        float flat = Mth.m_14089_(pitch); // horizontal share of the offset, used by both horizontal axes
        t.head.f_104200_ += back * flat * Mth.m_14031_(yaw);
        t.head.f_104201_ -= back * Mth.m_14031_(pitch);
        t.head.f_104202_ += back * flat * Mth.m_14089_(yaw);
    }

    /** Rises to 1 at 12% of the interval, then eases back to 0 by its end. */
    private static float hit(float u) {
        // Both branches give 1 at u = 0.12 and the second gives 0 at u = 1, so the curve is
        // continuous; u = 0.56 gives 0.125.
        return u < 0.12f ? u / 0.12f
                         : 1f - easeOut((u - 0.12f) / 0.88f);
    }

    /**
     * 0 gives 0, 0.5 gives 0.875, 1 gives 1: fast start, slow finish.
     */
    private static float easeOut(float t)   { return 1f - (float) Math.pow(1f - t, 3); }
    /**
     * The two cubic halves meet at 0.5 → 0.5; 0.25 gives 0.0625 and 0.75 gives 0.9375.
     */
    private static float easeInOut(float t) { return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f; }
}
