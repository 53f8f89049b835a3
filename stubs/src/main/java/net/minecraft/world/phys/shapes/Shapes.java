// Stand-in for Minecraft 1.20.1's Shapes: makes block shapes and combines them.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    /** empty */
    public static VoxelShape m_83040_() { return EMPTY; }

    /** block: the full unit cube */
    public static VoxelShape m_83144_() { return BLOCK; }

    /** box: one box in block units (0..1); a box with no volume is empty */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Reversed bounds also give empty here, while Minecraft's box throws
        // IllegalArgumentException when a min exceeds its max.
        if (x1 >= x2 || y1 >= y2 || z1 >= z2) return EMPTY;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /** join: cuts space at every box face, keeps the cells the op accepts, merges runs along x */
    public static VoxelShape m_83148_(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op.m_82701_(false, false)) throw new IllegalArgumentException("Operation accepts the space outside both shapes");
        double[] xs = cuts(a, b, 0), ys = cuts(a, b, 1), zs = cuts(a, b, 2);
        List<AABB> out = new ArrayList<>();
        for (int j = 0; j + 1 < ys.length; j++) {
            for (int k = 0; k + 1 < zs.length; k++) {
                double cy = (ys[j] + ys[j + 1]) / 2, cz = (zs[k] + zs[k + 1]) / 2;
                int runStart = -1;
                // Merges cells only along x, so a result can hold more boxes than Minecraft's
                // join, which merges its boxes along all three axes.
                for (int i = 0; i + 1 <= xs.length; i++) {
                    boolean in = false;
                    if (i + 1 < xs.length) {
                        double cx = (xs[i] + xs[i + 1]) / 2;
                        in = op.m_82701_(a.contains(cx, cy, cz), b.contains(cx, cy, cz));
                    }
                    if (in && runStart < 0) runStart = i;
                    if (!in && runStart >= 0) {
                        out.add(new AABB(xs[runStart], ys[j], zs[k], xs[i], ys[j + 1], zs[k + 1]));
                        runStart = -1;
                    }
                }
            }
        }
        return out.isEmpty() ? EMPTY : new VoxelShape(out);
    }

    private static double[] cuts(VoxelShape a, VoxelShape b, int axis) {
        TreeSet<Double> set = new TreeSet<>();
        for (VoxelShape s : new VoxelShape[] {a, b}) {
            for (AABB box : s.boxes) {
                set.add(axis == 0 ? box.f_82288_ : axis == 1 ? box.f_82289_ : box.f_82290_);
                set.add(axis == 0 ? box.f_82291_ : axis == 1 ? box.f_82292_ : box.f_82293_);
            }
        }
        return set.stream().mapToDouble(Double::doubleValue).toArray();
    }
}
