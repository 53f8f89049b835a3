package com.ixvirel.entity;

/**
 * The turret's gun pose. Recoil is stateless, a pure function of the frame
 * clock, so every viewer computes the same recoil for every shot.
 */
public final class TurretGunPose {
    /** Peak backward thrust of the carriage in model pixels. */
    public static final float RECOIL_MAX = 0.42f;
    /** Settle duration in frame-clock ticks. */
    public static final float RECOIL_SETTLE = 7f;

    private TurretGunPose() {}

    /**
     * The frame clock: the integer tick on the server, the previous tick plus the
     * partial tick on the client.
     */
    public static float clock(int ticksExisted, boolean client, float partialTick) {
        // On the client, ticks 10 with partial 0.5 give 9.5, so the client clock trails the server
        // by up to one tick.
        return client ? ticksExisted - 1f + partialTick : ticksExisted;
    }

    /**
     * Ticks since the last shot, with shot ticks at {@code 1 + k * every}.
     * {@code -1} = never fired.
     */
    public static float sinceShot(float clock, int every) {
        if (clock < 1f || every <= 0) return -1f;
        // With every = 20 and clock 45: (45 - 1) % 20 = 4 ticks since the shot at 41.
        return (clock - 1f) % every;
    }

    /**
     * Recoil depth for the given ticks since the last shot: ramps up over the
     * first tick, then eases back to zero over {@link #RECOIL_SETTLE} ticks.
     */
    public static float recoil(float sinceShot) {
        if (sinceShot < 0f) return 0f;
        // Ramp up to full kick over the first tick.
        if (sinceShot < 1f) return RECOIL_MAX * sinceShot;
        // Recoil is full (0.42) at sinceShot 1, 0.0525 at 4.5 (t = 0.5), and 0 from 8 on. If every
        // is below 8, the next shot comes before it settles.
        float t = (sinceShot - 1f) / RECOIL_SETTLE;
        if (t >= 1f) return 0f;
        return RECOIL_MAX * (1f - easeOutCubic(t));
    }

    /** Cubic ease-out. */
    public static float easeOutCubic(float t) {
        return 1f - (float) Math.pow(1f - t, 3);
    }

    /** Cubic ease-in-out. */
    public static float easeInOutCubic(float t) {
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }
}
