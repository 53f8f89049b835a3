// Stand-in for Minecraft 1.20.1's BlockPos: an immutable block position with neighbour maths.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos extends Vec3i {
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1;
    private static final long Y_MASK = (1L << Y_BITS) - 1;
    private static final int X_SHIFT = Y_BITS + XZ_BITS;
    private static final int Z_SHIFT = Y_BITS;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** asLong */
    public static long m_121882_(int x, int y, int z) {
        return ((x & XZ_MASK) << X_SHIFT) | ((z & XZ_MASK) << Z_SHIFT) | (y & Y_MASK);
    }

    /** asLong */
    public long m_121878_() { return m_121882_(x, y, z); }

    /** of(long) */
    public static BlockPos m_122022_(long packed) {
        int px = (int) (packed << (64 - X_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        int py = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int pz = (int) (packed << (64 - Z_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        return new BlockPos(px, py, pz);
    }

    /** containing */
    public static BlockPos m_274561_(double px, double py, double pz) {
        return new BlockPos((int) Math.floor(px), (int) Math.floor(py), (int) Math.floor(pz));
    }

    /** containing */
    public static BlockPos m_274446_(Position pos) {
        return m_274561_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
    }

    /** betweenClosed: every position in the box, through one moving cursor */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int sx = Math.max(a.x, b.x) - minX + 1, sy = Math.max(a.y, b.y) - minY + 1, sz = Math.max(a.z, b.z) - minZ + 1;
        long total = (long) sx * sy * sz;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            @Override public boolean hasNext() { return index < total; }

            @Override public BlockPos next() {
                if (index >= total) throw new NoSuchElementException();
                long i = index++;
                int ix = (int) (i % sx), iy = (int) (i / sx % sy), iz = (int) (i / sx / sy);
                return cursor.m_122178_(minX + ix, minY + iy, minZ + iz);
            }
        };
    }

    @Override
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    /** above */
    public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); }

    /** above(n) */
    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }

    /** below */
    public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); }

    /** below(n) */
    public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }

    /** north */
    public BlockPos m_122012_() { return m_5484_(Direction.NORTH, 1); }

    /** relative */
    public BlockPos m_121945_(Direction dir) { return m_5484_(dir, 1); }

    /** relative(dir, n) */
    public BlockPos m_5484_(Direction dir, int n) {
        if (n == 0) return this;
        return new BlockPos(x + dir.m_122429_() * n, y + dir.m_122430_() * n, z + dir.m_122431_() * n);
    }

    /** immutable */
    public BlockPos m_7949_() { return this; }

    /** mutable */
    public MutableBlockPos m_122032_() { return new MutableBlockPos(x, y, z); }

    /** A block position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }

        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        /** set */
        public MutableBlockPos m_122178_(int nx, int ny, int nz) {
            x = nx;
            y = ny;
            z = nz;
            return this;
        }

        @Override public BlockPos m_7918_(int dx, int dy, int dz) { return super.m_7918_(dx, dy, dz).m_7949_(); }

        @Override public BlockPos m_5484_(Direction dir, int n) { return super.m_5484_(dir, n).m_7949_(); }

        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
