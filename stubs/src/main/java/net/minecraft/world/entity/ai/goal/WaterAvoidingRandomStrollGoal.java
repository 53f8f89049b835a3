// Stand-in for Minecraft 1.20.1's WaterAvoidingRandomStrollGoal: now and then walks to a random dry spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private static final int INTERVAL = 120;
    private final PathfinderMob mob;
    private final double speedModifier;
    @Nullable
    private Vec3 wanted;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    public boolean m_8036_() {
        // Minecraft also refuses to stroll once the mob has gone 100 ticks without action.
        if (mob.m_20160_() || mob.m_217043_().m_188503_(m_186073_(INTERVAL)) != 0) {
            return false;
        }
        wanted = RandomPositions.pick(mob, 10, 7, null, true);
        return wanted != null;
    }

    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_() && !mob.m_20160_();
    }

    public void m_8056_() {
        mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier);
    }

    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
