package com.ixvirel.client;

import com.ixvirel.entity.BearBossArmPose;
import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * The firing-arm body for the laser shot: while the laser runs, the right
 * arm follows the phase curve from {@link BearBossArmPose}.
 */
public final class RealBearBossLaserArm {
        private RealBearBossLaserArm() {
        }

        public static void pose(RealBearBossModel<?> model, RealBearBossEntity bear, float ageInTicks) {
                int ticks = bear.getLaserTicks();
                if (ticks <= 0) {
                        return;
                }
                boolean enraged = bear.isEnraged();
                float partial = ageInTicks - Mth.m_14143_(ageInTicks);
                // enraged is read once, so laserTime and laserArmX see the same value within a
                // frame.
                float t = BearBossArmPose.laserTime(ticks, enraged, partial);
                // Once laserDone reports the curve is over, nothing is written and the arm keeps
                // the pose set before.
                if (BearBossArmPose.laserDone(t)) {
                        return;
                }
                model.rightArm.f_104203_ = BearBossArmPose.laserArmX(t, enraged, ageInTicks);
                // Yaw is zeroed so no earlier yaw leaks into the firing arm.
                model.rightArm.f_104204_ = 0f;
                model.rightArm.f_104205_ = BearBossArmPose.laserArmZ(t, ageInTicks);
        }

        /** Total laser pose length in ticks. */
        public static int totalTicks(boolean enraged) {
                return enraged ? RealBearBossEntity.LASER_TOTAL_ENRAGED : RealBearBossEntity.LASER_TOTAL;
        }
}
