package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * The boss's death as a physical capitulation. The rear end sinks to the
 * ground, one hind leg tucks under while the other plants its claws, and the
 * front legs make a straining, failing effort to push the frame back up. The
 * effort dies, the collapse completes, and the body settles on the ground.
 *
 * Pure pose math over {@link RealBearBossModel}, driven by the entity's death
 * time.
 */
public final class RealBearBossDeath {
        /** Length of the death pose in ticks. */
        private static final float TOTAL = 60f;

        /** 0..KNEEL sink the rear end to the ground. */
        private static final float KNEEL_END = 16f;

        /** KNEEL..PUSH the front legs strain and the body trembles. */
        private static final float PUSH_END = 34f;

        /** PUSH..FAIL the effort buckles. */
        private static final float FAIL_END = 44f;

        // The final collapse runs to TOTAL.

        private static final float KNEEL_SINK = 8.5f;
        private static final float PUSH_SINK = 3.5f;
        private static final float FAIL_SINK = 14.0f;
        private static final float REST_SINK = 16.0f;

        private static final float KNEEL_TORSO = 0.55f;
        private static final float PUSH_TORSO = 0.18f;
        private static final float FAIL_TORSO = 1.0f;
        private static final float REST_TORSO = 1.1f;

        private static final float KNEEL_HEAD = 0.45f;
        private static final float PUSH_HEAD = -0.32f;
        private static final float FAIL_HEAD = 0.8f;
        private static final float REST_HEAD = 0.62f;

        private static final float KNEEL_PITCH = 0.10f;
        private static final float PUSH_PITCH = 0.02f;
        private static final float FAIL_PITCH = 0.22f;
        private static final float REST_PITCH = 0.26f;

        /** The tucked hind leg carries the kneeling weight... */
        private static final float KNEEL_KNEE = 0.95f;
        private static final float PUSH_KNEE = 0.68f;
        private static final float FAIL_KNEE = 1.20f;
        private static final float REST_KNEE = 1.28f;

        /** ...while the other hind leg plants its claws. */
        private static final float KNEEL_PLANT = -0.60f;
        private static final float PUSH_PLANT = -0.78f;
        private static final float FAIL_PLANT = -0.32f;
        private static final float REST_PLANT = -0.14f;

        /** Front legs come out in a wide forward stance and push the ground. */
        private static final float KNEEL_PROP = -0.42f;
        private static final float PUSH_PROP = -0.16f;
        private static final float FAIL_PROP = -1.00f;
        private static final float REST_PROP = -0.88f;

        private static final float KNEEL_DRIVE = 0.28f;
        private static final float PUSH_DRIVE = 0.58f;
        private static final float FAIL_DRIVE = -0.52f;
        private static final float REST_DRIVE = -0.40f;

        /** The shoulders spread as the effort fails. */
        private static final float FAIL_SPLAY = 0.52f;
        private static final float REST_SPLAY = 0.44f;

        /** Restrained tremble during the push — it fades into the fall. */
        private static final float STRAIN_ROLL = 0.045f;
        private static final float STRAIN_ARM = 0.07f;

        private RealBearBossDeath() {
        }

        public static void pose(RealBearBossModel<?> model, RealBearBossEntity bear, float ageInTicks) {
                int deathTime = bear.f_20919_;
                // Nothing is written while alive, so the pose set earlier stays untouched.
                if (deathTime <= 0) {
                        return;
                }

                // The tick fraction smooths the pose between whole deathTime steps.
                float partial = ageInTicks - Mth.m_14143_(ageInTicks);
                // Subtracting one maps deathTime 1 to ft 0 plus the tick fraction; ft stops at
                // TOTAL, so after 60 ticks the rest pose holds still.
                float ft = Mth.m_14036_(deathTime - 1f + partial, 0f, TOTAL);

                // Phase weights go 0 to 1 in order and stay at 1 once their window passes, so each
                // phase blends over the finished ones. At ft 25: kneel 1, push ramp (25-16)/18 =
                // 0.5 eased to 0.5, fail 0, rest 0.
                float kneel = easeOut(ramp(ft, 0f, KNEEL_END));
                float push = easeInOut(ramp(ft, KNEEL_END, PUSH_END));
                float fail = easeIn(ramp(ft, PUSH_END, FAIL_END));
                float rest = easeOut(ramp(ft, FAIL_END, TOTAL));

                // Rear end to the ground; everything above rides the same Y.
                model.bear.f_104201_ = 24.0f + beat(kneel, push, fail, rest, KNEEL_SINK, PUSH_SINK, FAIL_SINK, REST_SINK);
                model.bear.f_104203_ = beat(kneel, push, fail, rest, KNEEL_PITCH, PUSH_PITCH, FAIL_PITCH, REST_PITCH);

                model.torso.f_104203_ = beat(kneel, push, fail, rest, KNEEL_TORSO, PUSH_TORSO, FAIL_TORSO, REST_TORSO);
                model.head.f_104203_ = beat(kneel, push, fail, rest, KNEEL_HEAD, PUSH_HEAD, FAIL_HEAD, REST_HEAD);
                model.head.f_104204_ = 0f;

                // No yaw on the body while it goes down.
                model.torso.f_104204_ = 0f;
                model.bear.f_104204_ = 0f;

                // The body rolls with a small tremble while the push holds.
                float strain = push * (1f - fail);
                model.bear.f_104205_ = Mth.m_14031_(ft * 3.1f) * STRAIN_ROLL * strain;

                // Back legs: the right one tucks under as a knee, the left
                // one plants its claws.
                float knee = beat(kneel, push, fail, rest, KNEEL_KNEE, PUSH_KNEE, FAIL_KNEE, REST_KNEE);
                float plant = beat(kneel, push, fail, rest, KNEEL_PLANT, PUSH_PLANT, FAIL_PLANT, REST_PLANT);
                model.rightBackLeg.f_104203_ = knee;
                model.leftBackLeg.f_104203_ = plant;
                RealBearBossClaws.carry(model.rightBackClaws, knee);
                RealBearBossClaws.carry(model.leftBackClaws, plant, plant * 0.25f);

                // Front legs strain against the ground.
                float leftProp = beat(kneel, push, fail, rest, KNEEL_PROP, PUSH_PROP, FAIL_PROP, REST_PROP);
                float rightProp = beat(kneel, push, fail, rest, KNEEL_DRIVE, PUSH_DRIVE, FAIL_DRIVE, REST_DRIVE);
                // Strain tremble in opposite directions, dying with the push.
                float shake = Mth.m_14031_(ft * 3.1f) * STRAIN_ARM * strain;
                model.leftArm.f_104203_ = leftProp + shake;
                model.rightArm.f_104203_ = rightProp - shake;

                // The arms splay as the effort fails.
                float splay = beat(kneel, push, fail, rest, 0f, 0f, FAIL_SPLAY, REST_SPLAY);
                model.leftArm.f_104205_ = -splay;
                model.rightArm.f_104205_ = splay;

                model.leftArm.f_104204_ = 0f;
                model.rightArm.f_104204_ = 0f;
        }

        /** Blends a value through the four phases of the death. */
        private static float beat(float kneel, float push, float fail, float rest,
                        float onKneel, float onPush, float onFail, float onRest) {
                // Starting from 0, each weight pulls the running value toward its phase target in
                // order. With all weights 0 the result is 0, and at rest 1 it is exactly onRest.
                // With kneel 1 and push 0.5, sink is halfway from 8.5 to 3.5, so 6.0.
                float value = Mth.m_14179_(kneel, 0f, onKneel);
                value = Mth.m_14179_(push, value, onPush);
                value = Mth.m_14179_(fail, value, onFail);
                return Mth.m_14179_(rest, value, onRest);
        }

        /** 0 before start, 1 after end, linear between. */
        private static float ramp(float ft, float start, float end) {
                // end must be greater than start; every caller passes increasing phase bounds.
                return Mth.m_14036_((ft - start) / (end - start), 0f, 1f);
        }

        private static float easeIn(float t) {
                return t * t * t;
        }

        private static float easeOut(float t) {
                return 1f - (float) Math.pow(1f - t, 3);
        }

        private static float easeInOut(float t) {
                // Cubic ease in and out: 0, 0.5 and 1 map to themselves.
                return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
        }
}
