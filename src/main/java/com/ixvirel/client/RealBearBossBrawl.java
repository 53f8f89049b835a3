/*
 * Adds brawl-move body language on top of a bear boss model that has already been posed for the
 * frame. pose reads which move the entity is running and its tick count, turns that into a
 * progress value and hands it to one routine per move. Each routine splits progress into phases
 * and shapes each phase with easeOut, easeInOut or drive. It then blends the arms toward targets
 * through blendArm, adds offsets to whatever the bear, torso and head parts already hold, and, for
 * the hop and roll, overwrites the back-leg angles and moves the claws through RealBearBossClaws.
 */
package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * Body language for the brawling moves: arm blends and whole-body beats, split out of the
 * main pose. Does nothing while no move is running.
 */
public final class RealBearBossBrawl {
    private static final float JAB_COCK_X = 0.34f;
    private static final float JAB_OUT_X = -1.42f;
    private static final float JAB_ACROSS_Y = -0.16f;
    /** Share of the jab spent throwing the punch; past it the arm comes back. */
    private static final float JAB_OUT_SHARE = 0.42f;
    private static final float CLAW_RAISE_X = -0.95f;
    private static final float CLAW_RAISE_Z = 1.05f;
    private static final float CLAW_END_X = -0.62f;
    private static final float CLAW_END_Y = -1.0f;
    private static final float CLAW_END_Z = 0.05f;
    private static final float CLAW_RAISE_SHARE = 0.4f;
    /** Where the settle begins: past this share the rake is done. */
    private static final float CLAW_RAKE_SHARE = 0.62f;
    private static final float SPIN_ARMS_X = -0.35f;
    private static final float SPIN_ARMS_Z = 1.32f;
    private static final float SPIN_WIND = -0.55f;
    private static final float SPIN_LEAN = 0.16f;
    private static final float SPIN_LOAD_SHARE = 0.42f;
    private static final float BARGE_LEAN = 0.46f;
    private static final float BARGE_ARMS_BACK = 0.78f;
    private static final float BARGE_SHOULDER = 0.3f;
    private static final float BARGE_SINK = 2.2f;
    private static final float HOP_CROUCH = 4.4f;
    private static final float HOP_LEGS = 0.55f;
    private static final float HOP_ARMS = -1.25f;
    private static final float HOP_LEAN = -0.34f;
    private static final float ROLL_WAY = 1.0f;
    private static final float ROLL_TUCK_SINK = 4.5f;
    private static final float ROLL_HALF = 20.0f;
    private static final float ROLL_LEGS = 1.55f;
    private static final float ROLL_TOES = 0.85f;
    private static final float ROLL_ARMS = 1.35f;
    private static final float ROLL_ARMS_IN = 0.45f;
    private static final float ROLL_CURL = 0.55f;
    private static final float GRAB_ARM_X = -1.48f;
    private static final float GRAB_ARM_Y = -0.22f;
    private static final float GRAB_ARM_Z = 0.3f;
    private static final float GRAB_THROW_X = -0.95f;
    private static final float GRAB_TURN = -0.34f;
    private static final float GRAB_LEAN = 0.18f;
    private static final float GRAB_SINK = 1.1f;
    private static final float SNAP_UP_SHARE = 0.2f;
    private static final float SNAP_ARM_X = -1.55f;
    private static final float SNAP_ARM_Z = 0.18f;
    private static final float SNAP_KICK = 0.3f;

    private RealBearBossBrawl() {
    }

    public static void pose(RealBearBossModel<?> model, RealBearBossEntity bear, float ageInTicks) {
        int move = bear.getBrawlMove();
        if (move == RealBearBossEntity.BRAWL_NONE) {
            return;
        }
        int ticks = bear.getBrawlTicks();
        float partial = ageInTicks - Mth.m_14143_(ageInTicks);
        // Adding partial to ticks - 1 gives a fractional progress value. Math.max stops it from
        // going negative; for example, ticks = 0 with partial = 0.3 would give -0.7, which becomes
        // 0.
        float t = Math.max(0.0f, ticks - 1.0f + partial);

        // Each move's progress is its tick count over the move's length; the grab runs on raw ticks.
        switch (move) {
            case RealBearBossEntity.BRAWL_JAB -> jab(model, t / RealBearBossEntity.JAB_TOTAL);
            case RealBearBossEntity.BRAWL_SWIPE -> swipe(model, t / RealBearBossEntity.SWIPE_TOTAL);
            case RealBearBossEntity.BRAWL_SPIN -> spin(model, t / RealBearBossEntity.SPIN_TOTAL);
            case RealBearBossEntity.BRAWL_BARGE -> barge(model, t / RealBearBossEntity.BARGE_TOTAL);
            case RealBearBossEntity.BRAWL_BACKHOP -> backhop(model, t / RealBearBossEntity.BACKHOP_TOTAL);
            case RealBearBossEntity.BRAWL_ROLL -> roll(model, t / RealBearBossEntity.ROLL_TOTAL);
            case RealBearBossEntity.BRAWL_SNAP -> snap(model, t / RealBearBossEntity.SNAP_TOTAL);
            // The grab's phases are fixed tick windows inside grab: reach over 0–9, hold over 9–30
            // and recover over 30–40.
            case RealBearBossEntity.BRAWL_GRAB -> grab(model, t);
            // Any other move id adds nothing to the pose.
            default -> {
            }
        }
    }

    /** Jab: cock the arm back, punch straight out, bring it home. */
    private static void jab(RealBearBossModel<?> model, float move) {
        move = Mth.m_14036_(move, 0.0f, 1.0f);
        // The punch ratio move / 0.42 reaches 1 at 42% of the jab. The return ratio (move - 0.42)
        // / 0.58 starts from 0 at that same point, so extend rises to 1 and then falls back to 0
        // by the end. For example, move = 0.21 gives out = easeOut(0.5) = 0.875.
        float out = easeOut(Mth.m_14036_(move / JAB_OUT_SHARE, 0.0f, 1.0f));
        float back = easeInOut(Mth.m_14036_((move - JAB_OUT_SHARE) / (1.0f - JAB_OUT_SHARE), 0.0f, 1.0f));
        float extend = out * (1.0f - back);
        // The cock ratio reaches 1 at move = 0.147, early in the punch phase, moving the arm's x
        // target off JAB_COCK_X.
        float cock = Mth.m_14036_(move / 0.147f, 0.0f, 1.0f);
        float armX = Mth.m_14179_(cock, JAB_COCK_X, JAB_OUT_X * extend);
        // The weight is extend itself, so the base arm pose shows fully at the start and end and
        // is fully overridden at full reach.
        blendArm(model, true, armX, JAB_ACROSS_Y * extend, 0.12f * extend, extend);
        model.bear.f_104204_ += 0.10f * extend;
        model.torso.f_104204_ += 0.16f * extend;
    }

    /** Claw swipe: raise, rake across, settle. */
    private static void swipe(RealBearBossModel<?> model, float move) {
        move = Mth.m_14036_(move, 0.0f, 1.0f);
        float raise = easeOut(Mth.m_14036_(move / CLAW_RAISE_SHARE, 0.0f, 1.0f));
        // The rake phase covers move 0.4–0.62 and uses drive, so it starts slowly and finishes
        // hard; halfway through, at move 0.51, it is only 0.25.
        float rake = drive(Mth.m_14036_((move - CLAW_RAISE_SHARE) / (CLAW_RAKE_SHARE - CLAW_RAISE_SHARE),
                0.0f, 1.0f));
        // The settle covers move 0.62–1, and active = 1 - settle fades every swipe offset and the
        // arm weight to 0 by the end.
        float settle = easeInOut(Mth.m_14036_((move - CLAW_RAKE_SHARE) / (1.0f - CLAW_RAKE_SHARE), 0.0f, 1.0f));
        float active = 1.0f - settle;
        float armX = Mth.m_14179_(rake, CLAW_RAISE_X * raise, CLAW_END_X);
        float armY = CLAW_END_Y * rake;
        float armZ = Mth.m_14179_(rake, CLAW_RAISE_Z * raise, CLAW_END_Z);
        blendArm(model, true, armX * active, armY * active, armZ * active, active);
        // The torso turns one way as the claw rises (+0.20) and further the other way as it rakes
        // (-0.46), for -0.26 at full raise and rake. The head turns opposite by 0.6 of that
        // amount.
        float torso = (0.20f * raise - 0.46f * rake) * active;
        model.bear.f_104204_ += torso;
        model.torso.f_104204_ += torso * 0.5f;
        model.head.f_104204_ -= torso * 0.6f;
        model.bear.f_104201_ += 1.1f * rake * active;
    }

    /** Spin punch: wind up, then turn the whole body with both arms out wide. */
    private static void spin(RealBearBossModel<?> model, float move) {
        move = Mth.m_14036_(move, 0.0f, 1.0f);
        float load = easeOut(Mth.m_14036_(move / SPIN_LOAD_SHARE, 0.0f, 1.0f));
        float turn = drive(Mth.m_14036_((move - SPIN_LOAD_SHARE) / (1.0f - SPIN_LOAD_SHARE), 0.0f, 1.0f));
        // settle stays 0 until move = 0.88 and grows to 1 at move = 1, so pose holds the wide-arm
        // stance through the turn and drops away only at the very end.
        float settle = Math.max(0.0f, (move - 0.88f) / 0.12f);
        float pose = Mth.m_14036_(load * 1.0f - settle, 0.0f, 1.0f);
        // Both arms out wide for the turn.
        blendArm(model, true, SPIN_ARMS_X * pose, 0.0f, SPIN_ARMS_Z * pose, pose);
        // The right arm mirrors the left with its z angle negated, so both arms spread outward.
        blendArm(model, false, SPIN_ARMS_X * pose, 0.0f, -SPIN_ARMS_Z * pose, pose);
        // Yaw first winds back by SPIN_WIND during the load, then turn adds 6.8331857 over the
        // second phase. At the end load = turn = 1, and the total is 6.2831857, about one full
        // turn in radians.
        model.bear.f_104204_ += SPIN_WIND * load + turn * 6.8331857f;
        model.bear.f_104203_ += SPIN_LEAN * pose;
        // The head takes 40% of the wind the other way (+0.22 at full load) and does not share in
        // the turn.
        model.head.f_104204_ -= SPIN_WIND * load * 0.4f;
        model.bear.f_104201_ += 1.6f * pose;
    }

    /** Shoulder barge: pack and coil, then drive forward with both arms braced back. */
    private static void barge(RealBearBossModel<?> model, float move) {
        move = Mth.m_14036_(move, 0.0f, 1.0f);
        float pack = easeOut(Mth.m_14036_(move / 0.32f, 0.0f, 1.0f));
        float drive = easeOut(Mth.m_14036_((move - 0.32f) / 0.28f, 0.0f, 1.0f));
        // pack covers move 0–0.32 and drive 0.32–0.6, then both hold at 1 until recover starts at
        // 0.78. Lean peaks at -0.14 + 0.6 = 0.46 before fading.
        float recover = easeInOut(Mth.m_14036_((move - 0.78f) / 0.22f, 0.0f, 1.0f));
        float active = 1.0f - recover;
        float lean = (-0.14f * pack + 0.6f * drive) * active;
        model.bear.f_104203_ += lean;
        model.bear.f_104201_ += BARGE_SINK * drive * active;
        model.bear.f_104204_ += BARGE_SHOULDER * drive * active;
        model.head.f_104203_ += 0.3f * drive * active;
        float arms = BARGE_ARMS_BACK * drive * active;
        // Both arms swing back by the same x angle with opposite z angles, weighted by drive *
        // active.
        blendArm(model, true, arms, 0.0f, -0.22f * drive * active, drive * active);
        blendArm(model, false, arms, 0.0f, 0.22f * drive * active, drive * active);
    }

    /** Backward hop: squat, push off the back legs with the arms thrown up, land. */
    private static void backhop(RealBearBossModel<?> model, float move) {
        move = Mth.m_14036_(move, 0.0f, 1.0f);
        float coil = easeOut(Mth.m_14036_(move / 0.18f, 0.0f, 1.0f));
        float rise = easeOut(Mth.m_14036_((move - 0.18f) / 0.25f, 0.0f, 1.0f));
        // The coil covers move 0–0.18, the rise 0.18–0.43 and the landing 0.62–1. At full coil the
        // body shifts y by 4.4, and at full rise by 4.4 - 3.52 = 0.88.
        float land = easeInOut(Mth.m_14036_((move - 0.62f) / 0.38f, 0.0f, 1.0f));
        float active = 1.0f - land;
        model.bear.f_104201_ += (HOP_CROUCH * coil - HOP_CROUCH * 0.8f * rise) * active;
        model.bear.f_104203_ += HOP_LEAN * rise * active;
        // Back legs fold in the squat and kick out on the push; the claws follow them.
        float backLegX = (0.3f * coil - HOP_LEGS * rise) * active;
        // The back-leg angles are assigned rather than added, replacing the base pose's values for
        // this frame. At full coil and rise they sit at 0.3 - 0.55 = -0.25.
        model.leftBackLeg.f_104203_ = backLegX;
        model.rightBackLeg.f_104203_ = backLegX;
        // The toe angle is 0.4 times the leg angle, so the claws stay partly flexed while
        // following the leg.
        RealBearBossClaws.carry(model.leftBackClaws, backLegX, backLegX * 0.4f);
        RealBearBossClaws.carry(model.rightBackClaws, backLegX, backLegX * 0.4f);
        float arms = HOP_ARMS * rise * active;
        blendArm(model, true, arms, 0.0f, -0.2f * rise * active, rise * active);
        blendArm(model, false, arms, 0.0f, 0.2f * rise * active, rise * active);
    }

    /**
     * Roll: one full turn about z around a 20-unit radius, tucking legs and arms in on a
     * half-sine over the turn.
     */
    private static void roll(RealBearBossModel<?> model, float move) {
        move = Mth.m_14036_(move, 0.0f, 1.0f);
        float roll = easeOut(Mth.m_14036_(move / 0.72f, 0.0f, 1.0f));
        // The turn completes at move = 0.72, while the tuck's sine argument runs from 0 to π over
        // move 0–0.85.
        float tuck = Mth.m_14031_(Mth.m_14036_(move / 0.85f, 0.0f, 1.0f) * 3.1415927f);
        float spin = 6.2831855f * roll * ROLL_WAY;
        model.bear.f_104205_ += spin;
        // The x and y offsets carry the body around a circle of radius ROLL_HALF as it turns, so
        // the turn is not made about the part's own pivot. After one full turn, only the tuck sink
        // is left in y.
        model.bear.f_104200_ += -ROLL_HALF * Mth.m_14031_(spin);
        model.bear.f_104201_ += -ROLL_HALF * (1.0f - Mth.m_14089_(spin)) + ROLL_TUCK_SINK * tuck;
        float backLegX = -ROLL_LEGS * tuck;
        model.leftBackLeg.f_104203_ = backLegX;
        model.rightBackLeg.f_104203_ = backLegX;
        RealBearBossClaws.carry(model.leftBackClaws, backLegX, ROLL_TOES * tuck);
        RealBearBossClaws.carry(model.rightBackClaws, backLegX, ROLL_TOES * tuck);
        // Arms tucked in for the roll.
        blendArm(model, true, -ROLL_ARMS * tuck, 0.0f, ROLL_ARMS_IN * tuck, tuck);
        blendArm(model, false, -ROLL_ARMS * tuck, 0.0f, -ROLL_ARMS_IN * tuck, tuck);
        model.torso.f_104203_ += ROLL_CURL * tuck;
        model.head.f_104203_ += 0.55f * tuck;
    }

    /** Snap: the right arm whips up with a short kick at the top, then settles back down. */
    private static void snap(RealBearBossModel<?> model, float move) {
        move = Mth.m_14036_(move, 0.0f, 1.0f);
        float rise = drive(Mth.m_14036_(move / SNAP_UP_SHARE, 0.0f, 1.0f));
        float settle = easeInOut(Mth.m_14036_((move - SNAP_UP_SHARE) / (1.0f - SNAP_UP_SHARE), 0.0f, 1.0f));
        float snap = rise * (1.0f - settle);
        // bite peaks at 0.3 exactly at move = 0.2, where the rise ends, and decays fast: at move =
        // 0.3 it is 0.3 * e^-2.6, about 0.022.
        float bite = SNAP_KICK * (float) Math.exp(-Math.abs(move - SNAP_UP_SHARE) * 26.0f);
        // The snap drives the right arm (left = false); bite is subtracted so the kick pushes
        // further in the direction of SNAP_ARM_X at the peak.
        blendArm(model, false, SNAP_ARM_X * snap - bite, 0.0f, -SNAP_ARM_Z * snap, snap);
        model.torso.f_104204_ -= 0.10f * snap;
        model.bear.f_104201_ += 0.5f * snap;
    }

    private static void grab(RealBearBossModel<?> model, float t) {
        float extend = Mth.m_14036_(t / 9.0f, 0.0f, 1.0f);
        float hold = Mth.m_14036_((t - 9.0f) / 21.0f, 0.0f, 1.0f);
        float recover = Mth.m_14036_((t - 30.0f) / 10.0f, 0.0f, 1.0f);
        // out rises over ticks 0–9, holds through tick 30, then falls as recover grows over ticks
        // 30–40.
        float out = easeOut(extend) * (1.0f - recover);
        // The whip: once the pull is over the arm snaps up and the torso swings around.
        float arc = drive(recover) * GRAB_THROW_X;
        // During recovery out = 1 - recover, so max(out, recover) never drops below 0.5 (at t =
        // 35) and returns to 1 at t = 40. At that point the arm sits fully at the arc, drive(1) *
        // GRAB_THROW_X = -0.95.
        blendArm(model, true, GRAB_ARM_X * out + arc, GRAB_ARM_Y * out, GRAB_ARM_Z * out,
                Math.max(out, recover));
        blendArm(model, false, 0.35f * out, 0.0f, -GRAB_ARM_Z * out, out);
        // The hold-phase lean fades out during recovery and is replaced by an opposite lean of up
        // to 1.6 * GRAB_LEAN = 0.288, alongside the GRAB_TURN yaw.
        model.bear.f_104203_ += GRAB_LEAN * hold * (1.0f - recover) - GRAB_LEAN * 1.6f * drive(recover);
        model.bear.f_104204_ += GRAB_TURN * drive(recover);
        model.bear.f_104201_ += GRAB_SINK * hold * (1.0f - recover);
        model.head.f_104203_ += 0.25f * out;
    }

    /** Blends one arm's rotation toward a target by weight. */
    private static void blendArm(RealBearBossModel<?> model, boolean left, float x, float y, float z,
                                 float weight) {
        weight = Mth.m_14036_(weight, 0.0f, 1.0f);
        // left selects leftArm, otherwise rightArm; all three angles share one weight so the arm
        // moves as a unit.
        if (left) {
            model.leftArm.f_104203_ = Mth.m_14179_(weight, model.leftArm.f_104203_, x);
            model.leftArm.f_104204_ = Mth.m_14179_(weight, model.leftArm.f_104204_, y);
            model.leftArm.f_104205_ = Mth.m_14179_(weight, model.leftArm.f_104205_, z);
        } else {
            model.rightArm.f_104203_ = Mth.m_14179_(weight, model.rightArm.f_104203_, x);
            model.rightArm.f_104204_ = Mth.m_14179_(weight, model.rightArm.f_104204_, y);
            model.rightArm.f_104205_ = Mth.m_14179_(weight, model.rightArm.f_104205_, z);
        }
    }

    private static float easeOut(float t) {
        // Cubic ease-out with a fast start and slow finish: 0 maps to 0, 1 maps to 1 and 0.5 maps
        // to 0.875.
        return 1.0f - (float) Math.pow(1.0f - t, 3.0);
    }

    private static float easeInOut(float t) {
        // Cubic ease-in-out, symmetric about 0.5: easeInOut(0.25) = 0.0625, easeInOut(0.5) = 0.5
        // and easeInOut(0.75) = 0.9375.
        return t < 0.5f ? 4.0f * t * t * t : 1.0f - (float) Math.pow(-2.0f * t + 2.0f, 3.0) / 2.0f;
    }

    /** Accelerating ease: slow start, hard finish. */
    private static float drive(float t) {
        // For example, drive(0.5) = 0.25, so half of a phase yields only a quarter of its motion.
        return t * t;
    }
}
