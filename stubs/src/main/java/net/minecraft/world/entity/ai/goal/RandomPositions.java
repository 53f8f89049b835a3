// Stand-in for Minecraft 1.20.1's DefaultRandomPos/LandRandomPos: picks a random spot near a mob for strolling and fleeing.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

final class RandomPositions {
    private static final int TRIES = 10;

    private RandomPositions() {
    }

    /** a spot within the given horizontal/vertical distance, in a direction within 90 degrees of {@code away} if given */
    @Nullable
    static Vec3 pick(PathfinderMob mob, int horizontal, int vertical, @Nullable Vec3 away, boolean avoidWater) {
        RandomSource random = mob.m_217043_();
        for (int i = 0; i < TRIES; i++) {
            double dx = random.m_188503_(2 * horizontal + 1) - horizontal;
            double dz = random.m_188503_(2 * horizontal + 1) - horizontal;
            double dy = random.m_188503_(2 * vertical + 1) - vertical;
            if (away != null && dx * away.f_82479_ + dz * away.f_82481_ <= 0.0) {
                dx = -dx;
                dz = -dz;
            }
            if (dx == 0.0 && dz == 0.0) {
                continue;
            }
            BlockPos pos = BlockPos.m_274561_(mob.m_20185_() + dx, mob.m_20186_() + dy, mob.m_20189_() + dz);
            if (avoidWater && !mob.m_9236_().m_6425_(pos).m_76178_()) {
                continue;
            }
            return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        }
        return null;
    }
}
