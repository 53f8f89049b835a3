// Stand-in for Minecraft 1.20.1's LookAtPlayerGoal: now and then looks at the nearest entity of a class for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private static final float PROBABILITY = 0.02F;
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    @Nullable
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= PROBABILITY) {
            return false;
        }
        LivingEntity target = mob.m_5448_();
        if (target != null) {
            lookAt = target;
            return true;
        }
        lookAt = null;
        double best = lookDistance * lookDistance;
        // Candidates here need no line of sight; in Minecraft the look-at search uses targeting
        // conditions that require the mob to see the entity.
        for (LivingEntity e : mob.m_9236_().m_6443_(lookAtType, mob.m_20191_().m_82377_(lookDistance, 3.0, lookDistance),
                e -> e != mob && e.m_6084_() && !e.m_5833_())) {
            double d = mob.m_20280_(e);
            if (d <= best) {
                best = d;
                lookAt = e;
            }
        }
        return lookAt != null;
    }

    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && mob.m_20280_(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    public void m_8056_() {
        lookTime = m_183277_(40 + mob.m_217043_().m_188503_(40));
    }

    public void m_8041_() {
        lookAt = null;
    }

    public void m_8037_() {
        if (lookAt != null && lookAt.m_6084_()) {
            mob.m_21563_().m_24946_(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_());
            lookTime--;
        }
    }
}
