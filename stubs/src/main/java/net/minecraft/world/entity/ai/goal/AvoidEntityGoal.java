// Stand-in for Minecraft 1.20.1's AvoidEntityGoal: runs away from the nearest entity of a class, sprinting when it is close.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    private final PathfinderMob mob;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    private final float maxDist;
    private final Class<T> avoidClass;
    private final TargetingConditions avoidEntityTargeting;
    @Nullable
    private T toAvoid;
    @Nullable
    private Vec3 spot;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.avoidEntityTargeting = TargetingConditions.m_148352_().m_26883_(maxDist);
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    public boolean m_8036_() {
        toAvoid = null;
        double best = Double.MAX_VALUE;
        for (T e : mob.m_9236_().m_6443_(avoidClass, mob.m_20191_().m_82377_(maxDist, 3.0, maxDist), e -> true)) {
            double d = mob.m_20280_(e);
            if (d < best && avoidEntityTargeting.m_26885_(mob, e)) {
                best = d;
                toAvoid = e;
            }
        }
        if (toAvoid == null) {
            return false;
        }
        Vec3 away = new Vec3(mob.m_20185_() - toAvoid.m_20185_(), 0.0, mob.m_20189_() - toAvoid.m_20189_());
        spot = RandomPositions.pick(mob, 16, 7, away, false);
        // Accepts the spot without building a path to it, while the game's check also fails when
        // no path can be made, so here the goal may start toward a spot it cannot reach.
        return spot != null && toAvoid.m_20275_(spot.f_82479_, spot.f_82480_, spot.f_82481_) >= best;
    }

    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    public void m_8056_() {
        mob.m_21573_().m_26519_(spot.f_82479_, spot.f_82480_, spot.f_82481_, walkSpeedModifier);
    }

    public void m_8041_() {
        toAvoid = null;
    }

    public void m_8037_() {
        if (toAvoid != null) {
            mob.m_21573_().m_26517_(mob.m_20280_(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier);
        }
    }
}
