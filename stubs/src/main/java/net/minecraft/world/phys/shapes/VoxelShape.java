// Stand-in for Minecraft 1.20.1's VoxelShape: a block shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        // toAabbs hands out this unmodifiable list itself, while Minecraft's toAabbs builds a new
        // ArrayList on each call.
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** optimize: the same space as fewest merged boxes */
    public VoxelShape m_83296_() { return Shapes.m_83148_(this, Shapes.m_83040_(), BooleanOp.f_82695_); }

    /** toAabbs */
    public List<AABB> m_83299_() { return boxes; }

    /** bounds */
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB all = boxes.get(0);
        for (AABB b : boxes) all = all.m_82367_(b);
        return all;
    }

    /** clip: where the segment first hits this shape placed at pos, or null */
    @Nullable
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 delta = to.m_82546_(from);
        if (delta.m_82556_() < 1.0E-7) return null;
        // Tests and returns the start point itself, while Minecraft tests and returns the point
        // 0.001 of the way along the segment.
        if (contains(from.f_82479_ - pos.m_123341_(), from.f_82480_ - pos.m_123342_(), from.f_82481_ - pos.m_123343_())) {
            return new BlockHitResult(from, Direction.m_122366_(delta.f_82479_, delta.f_82480_, delta.f_82481_).m_122424_(), pos, true);
        }
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (AABB local : boxes) {
            AABB box = local.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            Optional<Vec3> hit = box.m_82371_(from, to);
            if (hit.isPresent() && hit.get().m_82557_(from) < bestDist) {
                bestDist = hit.get().m_82557_(from);
                best = new BlockHitResult(hit.get(), faceAt(box, hit.get()), pos, false);
            }
        }
        return best;
    }

    private static Direction faceAt(AABB box, Vec3 p) {
        double[] gaps = {Math.abs(p.f_82479_ - box.f_82288_), Math.abs(p.f_82479_ - box.f_82291_), Math.abs(p.f_82480_ - box.f_82289_),
                Math.abs(p.f_82480_ - box.f_82292_), Math.abs(p.f_82481_ - box.f_82290_), Math.abs(p.f_82481_ - box.f_82293_)};
        Direction[] faces = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
        int best = 0;
        for (int i = 1; i < 6; i++) if (gaps[i] < gaps[best]) best = i;
        return faces[best];
    }

    boolean contains(double x, double y, double z) {
        for (AABB b : boxes) if (b.m_82393_(x, y, z)) return true;
        return false;
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
