package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The leap body: load the legs against the ground, gather the body, then
 * uncurl in flight so the limbs reach for the landing point, buckle on
 * impact and stand back up.
 *
 * Pure pose math over {@link RealBearBossModel}, driven by the entity's jump
 * ticks. The hind claws are carried around the hip by the leg rotation, so
 * they stay attached to the legs.
 */
public final class RealBearBossJump {
        /** Crouch phase before launch, in ticks. */
        private static final float CROUCH = 16f;
        /** Flight phase length, in ticks. */
        private static final float FLIGHT = 36f;

        /** Hip pivot the hind claws are carried around. */
        private static final float HIP_Y = -11.5f;
        private static final float HIP_Z = 0.8333f;

        // Hind-claw pivot offsets.
        private static final float CLAW_REST_Y = -0.75f;
        private static final float CLAW_REST_Z = -3.25f;
        private static final float CLAW_ARM_Y = 10.75f;
        private static final float CLAW_ARM_Z = -4.0833f;

        /** Flight fractions: reach by the landing, absorb a few frames after, then square up. */
        private static final float REACH_START = 0.72f;
        private static final float REACH_END = 0.97f;
        private static final float ABSORB_END = 1.01f;
        private static final float RISE_END = 1.12f;

        /** Landing legs: stride forward, give at the knees. */
        private static final float LEG_PLANT = -0.32f;
        private static final float LEG_GIVE = 0.42f;

        private static final float LAND_SINK = 4.5f;
        private static final float LAND_TORSO = 0.34f;
        private static final float LAND_HEAD = 0.30f;

        /** Toe point of the claws while tucked in flight. */
        private static final float CLAW_POINT = 1.10f;

        private static final float SETTLE = 0.62f;

        private RealBearBossJump() {
        }

        public static void pose(RealBearBossModel<?> model, RealBearBossEntity bear, float ageInTicks) {
                int jump = bear.getJumpTicks();
                if (jump <= 0) {
                        return;
                }
                float partial = ageInTicks - Mth.m_14143_(ageInTicks);
                // elapsed is not capped here; air holds its phase at 1.4, which is elapsed 66.4.
                float elapsed = jump - 1f + partial;
                if (elapsed < CROUCH) {
                        crouch(model, elapsed / CROUCH);
                } else {
                        air(model, (elapsed - CROUCH) / FLIGHT);
                }
        }

        private static void crouch(RealBearBossModel<?> model, float phase) {
                // Settle spans the first 62% of the crouch (about 9.9 ticks), and the coil takes
                // the rest.
                float settle = ease(Mth.m_14036_(phase / SETTLE, 0f, 1f));
                float coil = Mth.m_14036_((phase - SETTLE) / (1f - SETTLE), 0f, 1f);
                // 3.1 * 2 gives a 6.2 settle drop plus 0.5 while coiling, so Y reaches 30.7 at
                // full crouch.
                model.bear.f_104201_ = 24f + 3.1f * 2f * settle + 0.5f * coil;
                model.leftBackLeg.f_104203_ = 0.45f * settle;
                model.rightBackLeg.f_104203_ = 0.45f * settle;
                RealBearBossJump.carryClaws(model.leftBackClaws, 0.45f * settle, -0.40f * settle);
                RealBearBossJump.carryClaws(model.rightBackClaws, 0.45f * settle, -0.40f * settle);
                model.torso.f_104203_ = 0.62f * settle;
                model.head.f_104203_ = 0.26f * settle;
                model.leftArm.f_104203_ = 1.05f * settle;
                model.rightArm.f_104203_ = 1.05f * settle;
                model.leftArm.f_104205_ = -0.18f * settle;
                model.rightArm.f_104205_ = 0.18f * settle;
        }

        private static void air(RealBearBossModel<?> model, float phase) {
                // Phase may run past 1 so the landing absorb (to 1.01) and the rise (to 1.12)
                // still play out.
                phase = Mth.m_14036_(phase, 0f, 1.4f);

                // spring reaches 1 at 18% of flight and stays there; the reach terms offset it
                // rather than undo it.
                float spring = Mth.m_14036_(phase / 0.18f, 0f, 1f);
                float tuck = tuckCurve(phase);
                float reach = Mth.m_14036_((phase - REACH_START) / (REACH_END - REACH_START), 0f, 1f);
                float absorb = Mth.m_14036_((phase - REACH_END) / (ABSORB_END - REACH_END), 0f, 1f);
                float rise = ease(Mth.m_14036_((phase - ABSORB_END) / (RISE_END - ABSORB_END), 0f, 1f));
                // 0 before landing, 1 at ABSORB_END, then fading to 0 as rise completes at 1.12.
                float absorbFrame = absorb * (1f - rise);

                // Launch lifts above the seat, landing buckles below it.
                model.bear.f_104201_ = 24f - 1.2f * spring + LAND_SINK * absorbFrame;

                // Arms swing up at launch and reach down for the landing.
                model.leftArm.f_104203_ = -2.35f * spring + 1.15f * reach;
                model.rightArm.f_104203_ = -2.35f * spring + 1.15f * reach;
                model.leftArm.f_104205_ = -0.55f * spring;
                model.rightArm.f_104205_ = 0.55f * spring;

                float straighten = 0.30f * spring - 1.35f * tuck;
                float recover = reach;
                float landing = LEG_PLANT + LEG_GIVE * absorb;
                // Before reach the leg follows straighten. Reach hands it to the landing stance
                // (0.10 at full absorb), and rise fades that to 0.
                float hindLeg = (straighten * (1f - recover)) + landing * recover * (1f - rise);
                model.leftBackLeg.f_104203_ = hindLeg;
                model.rightBackLeg.f_104203_ = hindLeg;
                float pointing = CLAW_POINT * tuck * (1f - reach);
                RealBearBossJump.carryClaws(model.leftBackClaws, hindLeg, pointing);
                RealBearBossJump.carryClaws(model.rightBackClaws, hindLeg, pointing);

                model.torso.f_104203_ = -0.42f * spring + 0.62f * reach + LAND_TORSO * absorbFrame;
                model.head.f_104203_ = -0.55f * spring + 0.75f * reach + LAND_HEAD * absorbFrame;
        }

        /**
         * Places the claws where the leg's rotation about the hip carries them
         * and sets their toe angle.
         */
        private static void carryClaws(ModelPart claws, float legXRot, float toe) {
                float cos = Mth.m_14089_(legXRot);
                float sin = Mth.m_14031_(legXRot);
                // Rotate the claw offset about the hip by the leg angle.
                claws.f_104203_ = toe;
                // At legXRot 0 this gives Y -11.5 + 10.75 = -0.75 and Z 0.8333 - 4.0833 = -3.25,
                // the same as the rest offsets.
                claws.f_104201_ = HIP_Y + CLAW_ARM_Y * cos - CLAW_ARM_Z * sin;
                claws.f_104202_ = HIP_Z + CLAW_ARM_Y * sin + CLAW_ARM_Z * cos;
        }

        private static float tuckCurve(float phase) {
                float tuck;
                if (phase < 0.32f) {
                        tuck = phase / 0.32f;
                } else if (phase < 0.68f) {
                        tuck = 1f;
                } else {
                        // Mirrors the rise, so tuck falls from 1 at 0.68 to 0 exactly at phase 1.
                        tuck = (1f - phase) / 0.32f;
                }
                return Mth.m_14036_(tuck, 0f, 1f);
        }

        private static float ease(float t) {
                return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
        }
}
