package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Procedural locomotion for {@link RealBearBossModel}: swinging hind legs with
 * their claws carried along, a fore-limb shuffle, a body bob, lean and roll, a
 * breathing posture and a clamped head look. It reads {@code isRunning()},
 * {@code isEnraged()}, {@code isFlatOut()}, {@code isRightArmAwake()} and the
 * sprint flag from the boss, and eases the run / rage / flat-out weights per
 * entity so a gait change never pops.
 */
public final class RealBearBossWalk {
    private static final float DEG_TO_RAD = (float) Math.PI / 180F;

    private static final float HEAD_YAW_LIMIT = 55F;
    private static final float HEAD_PITCH_LIMIT = 35F;
    // Base model coordinates used to carry the claws with the hind legs.
    private static final float HIP_Y = -11.5F; // hind hip pivot
    private static final float HIP_Z = 0.8333F;
    private static final float CLAW_REST_Y = -0.75F;
    private static final float CLAW_REST_Z = -3.25F;
    private static final float CLAW_ARM_Y = 10.75F; // claw offset from the hip pivot
    private static final float CLAW_ARM_Z = -4.0833F;

    // Stride feel.
    private static final float STRIDE = 0.62F; // limb swing to gait phase
    private static final float LEG_SWING_WALK = 0.50F;
    private static final float LEG_SWING_RUN = 0.85F;
    private static final float LEG_SWING_SPRINT = 0.98F;
    private static final float GEAR_LEAN = 0.26F; // flat-out: torso low
    private static final float GEAR_BOB = 1.5F;
    private static final float GEAR_ARM = 0.22F;
    private static final float GEAR_HEAD = 0.2F; // flat-out: snout down
    private static final float GEAR_BLEND = 9F;
    private static final float ARM_SWING_SPRINT = 0.62F;
    private static final float SPRINT_LEAN = 0.3F;
    private static final float SPRINT_BOB = 2.6F;
    private static final float ARM_SWING_WALK = 0.18F;
    private static final float ARM_SWING_RUN = 0.30F;
    private static final float BOB_WALK = 0.7F;
    private static final float BOB_RUN = 1.6F;
    private static final float ROLL_WALK = 0.020F;
    private static final float ROLL_RUN = 0.045F;
    private static final float LEAN_RUN = 0.10F;
    private static final float LEAN_RAGE = 0.04F; // extra crouch while enraged and running

    // Breathing posture, driven from age in every state.
    private static final float BREATH_SPEED_CALM = 0.075F;
    private static final float BREATH_SPEED_RAGE = 0.19F;
    private static final float BREATH_TORSO_CALM = 0.035F;
    private static final float BREATH_TORSO_RAGE = 0.055F;
    private static final float BREATH_HEAD_CALM = 0.025F;
    private static final float BREATH_HEAD_RAGE = 0.040F;
    private static final float BREATH_LIFT_CALM = 0.25F;
    private static final float BREATH_LIFT_RAGE = 0.45F;
    private static final float RAGE_SWING = 1.15F; // limb swing multiplier at full rage
    private static final float ASLEEP_HANG = 0.06F; // right arm pitch while it is not awake
    private static final float BLEND_TICKS = 6F; // mode ease duration

    private RealBearBossWalk() {}

    private static final int RUN = 0;
    private static final int RAGE = 1;
    private static final int GEAR = 2;
    private static final int LAST_AGE = 3;

    // Eased weights (run / rage / flat-out) and the last age seen, keyed per boss.
    // Weak keys let an entry go away with its entity.
    private static final Map<RealBearBossEntity, float[]> BLENDS = new WeakHashMap<>();

    public static void pose(RealBearBossModel<?> model, RealBearBossEntity boss,
                            float limbSwing, float limbSwingAmount,
                            float ageInTicks, float netHeadYaw, float headPitch) {
        float moving = Mth.m_14036_(limbSwingAmount, 0F, 1F);

        float[] blend = blendFor(boss, ageInTicks);
        float run = blend[RUN];
        float rage = blend[RAGE];
        // Scaled by run, so the flat-out weight is zero at a walk even if the boss still reports
        // flat-out, and it fades out with the run blend.
        float gear = blend[GEAR] * run; // flat-out only counts while running

        // ---- Walk-cycle phase ------------------------------------------------
        float phase = limbSwing * STRIDE;
        // The sprint flag is not eased itself. Weighting it by the eased run below lets it come in
        // and go out at the run's pace.
        boolean chasing = boss.m_20142_();
        float flatOut = Math.max(chasing ? run : 0F, gear);
        float rageSwing = Mth.m_14179_(rage, 1F, RAGE_SWING);

        // Legs: opposite swing, scaled up with run, sprint and rage.
        float legSwing = LEG_SWING_WALK;
        legSwing = Mth.m_14179_(run, legSwing, LEG_SWING_RUN);
        // At full run, flat-out and rage this is 0.98 × 1.15 ≈ 1.13 rad. At rest `moving` is 0, so
        // the legs hang straight.
        legSwing = Mth.m_14179_(flatOut, legSwing, LEG_SWING_SPRINT) * rageSwing * moving;
        float swing = Mth.m_14089_(phase) * legSwing;
        float back = -swing;
        model.leftBackLeg.f_104203_ = swing;
        model.rightBackLeg.f_104203_ = back;
        // Each claw cluster gets exactly its leg's angle; any other value would split claws from
        // leg mid-stride.
        carryClaws(model.leftBackClaws, swing);
        carryClaws(model.rightBackClaws, back);

        // Fore-limbs: a shuffle that opens up through the run, sprint and flat-out.
        float armSwing = ARM_SWING_WALK;
        armSwing = Mth.m_14179_(run, armSwing, ARM_SWING_RUN);
        armSwing = (Mth.m_14179_(flatOut, armSwing, ARM_SWING_SPRINT) + GEAR_ARM * gear)
                * rageSwing * moving;
        float armWave = Mth.m_14089_(phase) * armSwing;
        // The right arm only swings while awake; otherwise it hangs at a fixed pitch.
        model.leftArm.f_104203_ = -armWave;
        model.rightArm.f_104203_ = boss.isRightArmAwake() ? armWave : ASLEEP_HANG;

        // Root bob at 2x the step rate, heavier at a run and sprint, deeper flat-out.
        float bob = BOB_WALK;
        bob = Mth.m_14179_(run, bob, BOB_RUN);
        // Peak bob at full run, flat-out and rage is (2.6 + 1.5) × 1.15 ≈ 4.7 px.
        bob = (Mth.m_14179_(flatOut, bob, SPRINT_BOB) + GEAR_BOB * gear) * rageSwing * moving;

        // Run lean: forward while running, deeper under rage, more when sprinting
        // or flat-out. Gated by `moving`, so it reaches zero at rest.
        float lean = LEAN_RUN * run + LEAN_RAGE * rage * run;
        // Everything stacked gives 0.10 + 0.04 + 0.30 + 0.26 = 0.70 rad of forward lean.
        lean = (lean + SPRINT_LEAN * flatOut + GEAR_LEAN * gear) * moving;

        // Shoulder roll that deepens as he speeds up.
        float roll = Mth.m_14179_(run, ROLL_WALK, ROLL_RUN) * moving;
        // The root is assigned here and the breathing terms are added at 148-149, so these
        // assignments must stay first or the breath is overwritten.
        model.bear.f_104201_ = 24F + Mth.m_14089_(phase * 2F) * bob;
        model.bear.f_104203_ = lean;
        model.bear.f_104205_ = Mth.m_14031_(phase) * roll;

        // ---- Always-on breathing posture --------------------------------------
        // Driven from age, not movement, so he breathes standing still; it fades
        // partly while moving.
        float breathCalm = Mth.m_14031_(ageInTicks * BREATH_SPEED_CALM);
        float breathRage = Mth.m_14031_(ageInTicks * BREATH_SPEED_RAGE);
        // At full movement the factor is 0.4, so the breath keeps 40% of its standing amplitude.
        float breath = Mth.m_14179_(rage, breathCalm * BREATH_TORSO_CALM,
                breathRage * BREATH_TORSO_RAGE) * (1F - moving * 0.6F);
        // head dips in concert with the chest rise (small, bounded)
        float headBreath = Mth.m_14179_(rage, breathCalm * BREATH_HEAD_CALM,
                breathRage * BREATH_HEAD_RAGE) * (1F - moving * 0.6F);
        // slow vertical breathing bounce on top of the stride
        float breathLift = Mth.m_14179_(rage, breathCalm * BREATH_LIFT_CALM,
                breathRage * BREATH_LIFT_RAGE) * (1F - moving * 0.6F);
        // slow weight-shift sway of the body
        float weightShift = Mth.m_14031_(ageInTicks * 0.043F) * 0.012F * (1F - moving * 0.6F);
        model.torso.f_104203_ = breath;
        model.bear.f_104201_ -= breathLift;
        model.bear.f_104205_ += weightShift;

        // Head: clamped look, then the breath dip, the counter to the body lean
        // and the flat-out snout drop.
        model.head.f_104204_ = Mth.m_14036_(netHeadYaw, -HEAD_YAW_LIMIT, HEAD_YAW_LIMIT) * DEG_TO_RAD;
        model.head.f_104203_ = Mth.m_14036_(headPitch, -HEAD_PITCH_LIMIT, HEAD_PITCH_LIMIT) * DEG_TO_RAD;
        // With the full 0.70 rad lean the head pitch drops by 0.35 rad against it.
        model.head.f_104203_ += headBreath - lean * 0.5F + GEAR_HEAD * gear * moving;
        // subtle head scan in berserk state so the rage reads in the head
        model.head.f_104204_ += Mth.m_14031_(ageInTicks * 0.9F) * (0.025F) * rage;
    }

    /**
     * Keeps a claw cluster attached to its swinging leg by rotating the claw
     * offset around the hip pivot and matching the leg's pitch.
     */
    private static void carryClaws(ModelPart claws, float legXRot) {
        float cos = Mth.m_14089_(legXRot);
        float sin = Mth.m_14031_(legXRot);
        claws.f_104203_ = legXRot;
        // At zero swing this gives y −0.75 and z −3.25, the claws' rest position. Keep the arm
        // offsets equal to rest minus hip if either moves.
        claws.f_104201_ = HIP_Y + CLAW_ARM_Y * cos - CLAW_ARM_Z * sin;
        claws.f_104202_ = HIP_Z + CLAW_ARM_Y * sin + CLAW_ARM_Z * cos;
    }

    // Fetch the eased run/rage/flat-out weights for this boss and advance them
    // toward the boss's current states. Run and rage ease over BLEND_TICKS,
    // flat-out over 1.5x that.
    private static float[] blendFor(RealBearBossEntity boss, float ageInTicks) {
        float runTarget = boss.isRunning() ? 1F : 0F;
        float rageTarget = boss.isEnraged() ? 1F : 0F;
        float gearTarget = boss.isFlatOut() ? 1F : 0F;

        float[] eased = BLENDS.get(boss);
        if (eased == null) {   // first read for this boss: snap, no lerp-from-zero pop
            eased = new float[] { runTarget, rageTarget, gearTarget, ageInTicks };
            BLENDS.put(boss, eased);
            return eased;
        }
        // Bound dt so a re-seen boss lerps steadily rather than jumping by the
        // whole elapsed gap at once.
        float dt = Mth.m_14036_(ageInTicks - eased[LAST_AGE], 0F, BLEND_TICKS * 1.5F);
        // The age is stored even when it ran backward: that frame gets dt 0, and easing resumes
        // from the new age on the next frame.
        eased[LAST_AGE] = ageInTicks;
        // A one-tick frame moves run and rage 1/6 of the way to their targets and flat-out 1/9. A
        // gap of 6 ticks or more reaches run and rage in one step.
        float t = Mth.m_14036_(dt / BLEND_TICKS, 0F, 1F);
        eased[RUN] = Mth.m_14179_(t, eased[RUN], runTarget);
        eased[RAGE] = Mth.m_14179_(t, eased[RAGE], rageTarget);
        // Flat-out gets the longer blend.
        eased[GEAR] = Mth.m_14179_(Mth.m_14036_(dt / (BLEND_TICKS * 1.5F), 0F, 1F), eased[GEAR], gearTarget);
        return eased;
    }

}
