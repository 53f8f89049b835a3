// Stand-in for Minecraft 1.20.1's DifficultyInstance: the local difficulty at a place and time.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    /** host: base difficulty 0 (peaceful) .. 3 (hard), world day time, chunk inhabited time, moon brightness */
    public DifficultyInstance(int difficulty, long dayTime, long inhabitedTime, float moonBrightness) {
        if (difficulty == 0) {
            effectiveDifficulty = 0f;
        } else {
            float days = Math.max(0f, Math.min(1f, (dayTime - 72000f) / 1440000f)) * 0.25f;
            float local = Math.max(0f, Math.min(1f, inhabitedTime / 3600000f)) + Math.max(0f, Math.min(days, moonBrightness * 0.25f));
            if (difficulty == 1) local *= 0.5f;
            effectiveDifficulty = difficulty * (0.75f + days + local);
        }
    }
}
