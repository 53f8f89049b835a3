package com.ixvirel.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Places the back-leg claws where the leg's x rotation carries them, by rotating the
 * claws' offset about the hip.
 */
public final class RealBearBossClaws {
    /**
     * Hip pivot the claw offset is rotated about.
     */
    private static final float HIP_Y = -11.5f;
    private static final float HIP_Z = 0.8333f;

    private RealBearBossClaws() {
    }

    /** Moves the claws with the leg's swing; the claws take the same angle as the leg. */
    public static void carry(ModelPart claws, float legXRot) {
        // The toes keep the leg's own angle.
        carry(claws, legXRot, legXRot);
    }

    /**
     * Rotates the hip-to-claw offset by legXRot in the y-z plane, while toe sets the claws' own x
     * angle. At angle 0 this gives y -0.75, z -3.25, the rest position.
     */
    public static void carry(ModelPart claws, float legXRot, float toe) {
        float cos = Mth.m_14089_(legXRot);
        float sin = Mth.m_14031_(legXRot);
        claws.f_104203_ = toe;
        claws.f_104201_ = HIP_Y + CLAW_ARM_Y * cos - CLAW_ARM_Z * sin;
        claws.f_104202_ = HIP_Z + CLAW_ARM_Y * sin + CLAW_ARM_Z * cos;
    }

    /** Where the cube sits at rest. */
    private static final float CLAW_REST_Y = -0.75f;
    private static final float CLAW_REST_Z = -3.25f;
    /** Offset from the hip to the claws in the leg's unrotated frame. */
    private static final float CLAW_ARM_Y = 10.75f;
    private static final float CLAW_ARM_Z = -4.0833f;
}
