package com.ixvirel.client;

import com.ixvirel.entity.BearBossArmPose;
import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * The beam-charge lift of the left arm, split out of the main pose.
 */
public final class RealBearBossBeamArm {
    /**
     * Static helper only.
     */
    private RealBearBossBeamArm() {
    }

    /** Poses the left arm from the beam clock until the beam is done. */
    public static void pose(RealBearBossModel<?> model, RealBearBossEntity bear, float ageInTicks) {
        int beamTicks = bear.getBeamTicks();
        // Once the beam is done, the left arm keeps whatever the main pose gave it.
        if (BearBossArmPose.beamDone(beamTicks)) {
            return;
        }

        boolean berserk = bear.isEnraged();
        // Fraction of the current tick, so the beam clock moves smoothly between ticks rather than
        // stepping.
        float partial = ageInTicks - Mth.m_14143_(ageInTicks);
        float beamClock = bear.beamClock(partial);
        model.leftArm.f_104203_ = BearBossArmPose.beamArmX(beamClock, ageInTicks);
        model.leftArm.f_104204_ = BearBossArmPose.beamArmY(beamClock, berserk, ageInTicks);
        model.leftArm.f_104205_ = BearBossArmPose.beamArmZ(beamClock, berserk, ageInTicks);
    }
}
