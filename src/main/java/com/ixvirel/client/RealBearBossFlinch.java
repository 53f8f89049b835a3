package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * One flinch body: a short reflexive shove, lift, sharp twist and tiny sink.
 * A single bounded impulse with no held stance, blended over the current pose.
 *
 * The flinch is skipped while any other move owns the pose.
 */
public final class RealBearBossFlinch {
        /** Length of the flinch in ticks. */
        private static final float TOTAL = 11f;
        /** Ticks for the shove out; the rest eases back home. */
        private static final float SHOVE = 3f;

        /** The right arm is thrown up and across the body... */
        private static final float ARM_LIFT = 0.98f;
        private static final float ARM_ACROSS = 0.58f;
        private static final float ARM_OUT = 0.26f;
        /** ...with the upper body twisting the same way and the head turning against it. */
        private static final float TWIST = 0.15f;

        /** Small drop of the body during the shove. */
        private static final float SINK = 0.7f;

        private RealBearBossFlinch() {
        }

        public static void pose(RealBearBossModel<?> model, RealBearBossEntity bear, float ageInTicks) {
                int flinch = bear.getFlinchTicks();
                if (flinch <= 0) {
                        return;
                }

                // Skip while another move owns the pose.
                if (bear.getLaserTicks() > 0
                                || bear.getBeamTicks() > 0
                                || bear.getHookTicks() > 0
                                || bear.getJumpTicks() > 0
                                || bear.getBrawlMove() != RealBearBossEntity.BRAWL_NONE) {
                        return;
                }

                float partial = ageInTicks - Mth.m_14143_(ageInTicks);
                // ft rises as flinch falls. flinch 11 gives ft 0 and flinch 1 gives ft 10, each
                // plus the tick fraction.
                float ft = Mth.m_14036_(TOTAL - flinch - 1f + partial, 0f, TOTAL);
                float out = easeOutQuint(Mth.m_14036_(ft / SHOVE, 0f, 1f));
                float back = easeInOut(Mth.m_14036_((ft - SHOVE) / (TOTAL - SHOVE), 0f, 1f));
                // w rises to 1 by tick 3 and falls back to 0 by tick 11, so the flinch vanishes at
                // both ends and the pose underneath shows through.
                float w = out * (1f - back);

                // Blends from the arm pose already written toward the flinch target, so the base
                // pose has to be set before this runs.
                model.rightArm.f_104203_ = Mth.m_14179_(w, model.rightArm.f_104203_, -ARM_LIFT);
                model.rightArm.f_104204_ = Mth.m_14179_(w, model.rightArm.f_104204_, ARM_ACROSS);
                model.rightArm.f_104205_ = Mth.m_14179_(w, model.rightArm.f_104205_, -ARM_OUT);

                // Added to the current yaw, not replacing it.
                model.torso.f_104204_ += TWIST * w;
                model.bear.f_104204_ += TWIST * 0.4f * w;
                model.head.f_104204_ += -TWIST * 0.6f * w;

                model.bear.f_104201_ += SINK * w;
        }

        private static float easeOutQuint(float t) {
                return 1f - (float) Math.pow(1f - t, 5);
        }

        private static float easeInOut(float t) {
                return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
        }
}
