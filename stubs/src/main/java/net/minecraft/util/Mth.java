// Stand-in for Minecraft 1.20.1's Mth: small maths helpers.
package net.minecraft.util;

/**
 * sin, cos and atan2 call Math directly here, while Minecraft uses lookup tables, so results can
 * differ slightly.
 */
public final class Mth {
    private Mth() {}

    /** sin */
    public static float m_14031_(float a) { return (float) Math.sin(a); }

    /** cos */
    public static float m_14089_(float a) { return (float) Math.cos(a); }

    /** floor(float) */
    public static int m_14143_(float v) { return (int) Math.floor(v); }

    /** floor(double) */
    public static int m_14107_(double v) { return (int) Math.floor(v); }

    /** clamp(int) */
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }

    /** clamp(float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** clamp(double) */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** wrapDegrees: into [-180, 180) */
    public static float m_14177_(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** lerp(float) */
    public static float m_14179_(float t, float from, float to) { return from + t * (to - from); }

    /** lerp(double) */
    public static double m_14139_(double t, double from, double to) { return from + t * (to - from); }

    /** rotLerp: along the shorter way round */
    public static float m_14189_(float t, float from, float to) { return from + t * m_14177_(to - from); }

    /** square */
    public static double m_144952_(double v) { return v * v; }
}
