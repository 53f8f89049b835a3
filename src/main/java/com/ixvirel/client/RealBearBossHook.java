package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The brawl hook: the left arm gathers back, drives across in a hooking
 * swing, carries past the hit and settles back, while the right arm holds a
 * guard. The body twists with the punch, the head counter-turns, and the
 * body sinks into the swing.
 */
public final class RealBearBossHook {

        /** Length of the hook in ticks. */
        private static final float TOTAL = 20f;

        /** Tick the hook lands: wind-up before it, follow-through after. */
        private static final float LAND = 9f;

        /** Share of the wind-up spent gathering before the drive. */
        private static final float LOAD_SHARE = 0.48f;

        /** Share of the follow-through spent carrying past the hit. */
        private static final float PAST_SHARE = 0.30f;

        /** The gather: the hand loads back before the swing. */
        private static final float COCK_X = 0.30f;
        private static final float COCK_Y = 0.30f;
        private static final float COCK_Z = 0.85f;

        /** The drive: the fist slashed out front and across. */
        private static final float HIT_X = -1.25f;
        private static final float HIT_Y = -0.62f;
        private static final float HIT_Z = -0.05f;

        /** The follow-through, carrying past the hit. */
        private static final float PAST_X = -1.05f;
        private static final float PAST_Y = -0.95f;
        private static final float PAST_Z = -0.20f;

        /** The other hand's guard pose. */
        private static final float GUARD_X = -0.75f;
        private static final float GUARD_Y = 0.30f;
        private static final float GUARD_Z = 0.28f;

        /** Torso coil with the loaded arm, turn with the punch, counter-turn the head. */
        private static final float LOAD_TWIST = 0.22f;
        private static final float SWING_TWIST = -0.38f;
        private static final float PAST_TWIST = -0.46f;
        private static final float HEAD_COUNTER = 0.7f;

        /** Drop into the punch. */
        private static final float SINK = 1.4f;

        private RealBearBossHook() {
        }

        public static void pose(RealBearBossModel<?> model, RealBearBossEntity bear, float ageInTicks) {
                int hookTicks = bear.getHookTicks();
                if (hookTicks <= 0) {
                        return;
                }

                float partial = ageInTicks - Mth.m_14143_(ageInTicks);
                // hookTicks is read as elapsed time: 1 maps to ft 0 plus the tick fraction, capped
                // at TOTAL.
                float ft = Mth.m_14036_(hookTicks - 1f + partial, 0f, TOTAL);

                // Wind-up covers ticks 0 to 9 and follow-through 9 to 20, each with its own 0 to 1
                // progress.
                if (ft < LAND) {
                        windUp(model, ft / LAND);
                } else {
                        follow(model, (ft - LAND) / (TOTAL - LAND));
                }
        }

        /** Neutral to gathered, then the drive into the hit. */
        private static void windUp(RealBearBossModel<?> model, float p) {
                // gather completes at 48% of the wind-up (about tick 4.3), where drive begins, so
                // the two never overlap.
                float gather = easeOut(Mth.m_14036_(p / LOAD_SHARE, 0f, 1f));
                float drive = driveIn(Mth.m_14036_((p - LOAD_SHARE) / (1f - LOAD_SHARE), 0f, 1f));
                // At p 1 drive is 1 and the arm sits exactly on HIT with SWING_TWIST, the same
                // values follow starts from, so LAND has no jump.
                float x = Mth.m_14179_(drive, COCK_X * gather, HIT_X);
                float y = Mth.m_14179_(drive, COCK_Y * gather, HIT_Y);
                float z = Mth.m_14179_(drive, COCK_Z * gather, HIT_Z);
                float twist = Mth.m_14179_(drive, LOAD_TWIST * gather, SWING_TWIST);
                apply(model, gather, x, y, z, twist);
        }

        /** The carry past the hit, then the settle back to neutral. */
        private static void follow(RealBearBossModel<?> model, float p) {
                // The first 30% of the follow-through (about 3.3 ticks) keeps full weight while
                // carrying from HIT to PAST.
                if (p < PAST_SHARE) {
                        float carry = easeOut(p / PAST_SHARE);
                        apply(model, 1f,
                                        Mth.m_14179_(carry, HIT_X, PAST_X),
                                        Mth.m_14179_(carry, HIT_Y, PAST_Y),
                                        Mth.m_14179_(carry, HIT_Z, PAST_Z),
                                        Mth.m_14179_(carry, SWING_TWIST, PAST_TWIST));
                        return;
                }
                // settle falls from 1 to 0, fading arm weights and twist back to the base pose by
                // tick 20.
                float settle = 1f - easeInOut((p - PAST_SHARE) / (1f - PAST_SHARE));
                apply(model, settle, PAST_X, PAST_Y, PAST_Z, PAST_TWIST * settle);
        }

        private static void apply(RealBearBossModel<?> model, float weight, float x, float y, float z,
                        float twist) {
                blendArm(model.leftArm, weight, x, y, z);
                // The guard hand shares the swing's weight, so it rises and drops in step with the
                // punch.
                blendArm(model.rightArm, weight, GUARD_X, GUARD_Y, GUARD_Z);
                // Twist and head counter-turn are added, not blended, so they stack on the yaw the
                // base pose set.
                model.bear.f_104204_ += twist;
                model.torso.f_104204_ += twist * 0.35f;
                model.head.f_104204_ -= twist * HEAD_COUNTER;
                // Sink follows weight: the full 1.4 from the end of the gather through the carry.
                model.bear.f_104201_ += SINK * weight;
        }

        /** One blended arm write. */
        private static void blendArm(ModelPart arm, float weight, float x, float y, float z) {
                arm.f_104203_ = Mth.m_14179_(weight, arm.f_104203_, x);
                arm.f_104204_ = Mth.m_14179_(weight, arm.f_104204_, y);
                arm.f_104205_ = Mth.m_14179_(weight, arm.f_104205_, z);
        }

        private static float driveIn(float t) {
                return t * t;
        }

        private static float easeOut(float t) {
                return 1f - (float) Math.pow(1f - t, 3);
        }

        private static float easeInOut(float t) {
                return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
        }
}
