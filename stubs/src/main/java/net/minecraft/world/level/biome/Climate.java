// Stand-in for Minecraft 1.20.1's Climate: climate parameter ranges, points, and a seeded sampler.
package net.minecraft.world.level.biome;

public class Climate {
    /** quantizeCoord: a climate value in [-1, 1] as a long */
    public static long m_186779_(float value) { return (long) (value * 10000.0f); }

    /** parameters */
    public static ParameterPoint m_186798_(Parameter temperature, Parameter humidity, Parameter continentalness,
                                          Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, m_186779_(offset));
    }

    /** A closed range of one climate value. */
    public record Parameter(long min, long max) {

        /** span */
        public static Parameter m_186822_(float min, float max) { return new Parameter(m_186779_(min), m_186779_(max)); }

        /** distance: 0 inside the range, else to its nearer end */
        public long m_186825_(long value) {
            return value > max ? value - max : value < min ? min - value : 0;
        }
    }

    /** The climate a biome is placed at. */
    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, long offset) {
        /** host: squared distance to a sampled climate; lower fits better */
        public long fitness(TargetPoint t) {
            long[] d = {temperature.m_186825_(t.temperature()), humidity.m_186825_(t.humidity()),
                    continentalness.m_186825_(t.continentalness()), erosion.m_186825_(t.erosion()),
                    depth.m_186825_(t.depth()), weirdness.m_186825_(t.weirdness()), offset};
            long sum = 0;
            for (long v : d) sum += v * v;
            return sum;
        }
    }

    /** A sampled climate. */
    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {}

    /** Samples a smooth seeded climate: each value is interpolated between hashed points 256 blocks apart. */
    public static class Sampler {
        private static final int CELL = 64;
        private final long seed;

        public Sampler(long seed) { this.seed = seed; }

        /** host: the world seed the climate comes from */
        public long seed() { return seed; }

        /** sample at a quart position (block / 4) */
        public TargetPoint m_183445_(int quartX, int quartY, int quartZ) {
            return new TargetPoint(value(0, quartX, quartZ), value(1, quartX, quartZ), value(2, quartX, quartZ),
                    value(3, quartX, quartZ), 0L, value(4, quartX, quartZ));
        }

        private long value(int channel, int qx, int qz) {
            int cx = Math.floorDiv(qx, CELL), cz = Math.floorDiv(qz, CELL);
            double fx = (qx - cx * (double) CELL) / CELL, fz = (qz - cz * (double) CELL) / CELL;
            double top = lerp(fx, corner(channel, cx, cz), corner(channel, cx + 1, cz));
            double bottom = lerp(fx, corner(channel, cx, cz + 1), corner(channel, cx + 1, cz + 1));
            return m_186779_((float) lerp(fz, top, bottom));
        }

        private static double lerp(double t, double a, double b) { return a + (b - a) * t; }

        private double corner(int channel, int cx, int cz) {
            long h = seed * 31 + channel;
            h ^= cx * 0x9E3779B97F4A7C15L;
            h ^= cz * 0xC2B2AE3D27D4EB4FL;
            h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
            h = (h ^ (h >>> 33)) * 0xC4CEB9FE1A85EC53L;
            h ^= h >>> 33;
            return ((h >>> 11) * 0x1.0p-53) * 2.0 - 1.0;
        }
    }
}
