// Stand-in for Minecraft 1.20.1's PanicGoal: a hurt or burning mob runs to a random nearby spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    @Nullable
    private Vec3 spot;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    public boolean m_8036_() {
        // Minecraft also panics when freezing, and a burning mob first heads for nearby water.
        if (mob.m_21188_() == null && !mob.m_6060_()) {
            return false;
        }
        spot = RandomPositions.pick(mob, 5, 4, null, false);
        return spot != null;
    }

    public void m_8056_() {
        mob.m_21573_().m_26519_(spot.f_82479_, spot.f_82480_, spot.f_82481_, speedModifier);
    }

    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }
}
