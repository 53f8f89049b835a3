// Stand-in for Minecraft 1.20.1's RandomSource: a random number source backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() { return new JavaRandom(new Random()); }

    /** create(seed) */
    static RandomSource m_216335_(long seed) { return new JavaRandom(new Random(seed)); }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextDouble */
    double m_188500_();

    /** nextFloat */
    float m_188501_();

    /** nextBoolean */
    boolean m_188499_();

    /** The java.util.Random backed source. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        JavaRandom(Random random) { this.random = random; }

        @Override public int m_188503_(int bound) { return random.nextInt(bound); }

        @Override public double m_188500_() { return random.nextDouble(); }

        @Override public float m_188501_() { return random.nextFloat(); }

        @Override public boolean m_188499_() { return random.nextBoolean(); }
    }
}
