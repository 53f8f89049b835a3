// Stand-in for Minecraft 1.20.1's NearestAttackableTargetGoal: now and then targets the nearest attackable entity of a class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private static final int RANDOM_INTERVAL = 10;
    private final Class<T> targetType;
    @Nullable
    private LivingEntity target;
    private final TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        this.targetConditions = TargetingConditions.m_148352_().m_26883_(m_7623_());
        // In Minecraft mustSee only affects keeping the target; finding one always requires line
        // of sight, whereas this stub drops the sight check when mustSee is false.
        if (!mustSee) {
            targetConditions.m_148355_();
        }
    }

    public boolean m_8036_() {
        if (f_26135_.m_217043_().m_188503_(m_186073_(RANDOM_INTERVAL)) != 0) {
            return false;
        }
        findTarget();
        return target != null;
    }

    private void findTarget() {
        double range = m_7623_();
        target = null;
        double best = Double.MAX_VALUE;
        for (T e : f_26135_.m_9236_().m_6443_(targetType, f_26135_.m_20191_().m_82377_(range, 4.0, range), e -> true)) {
            double d = f_26135_.m_20280_(e);
            if (d < best && targetConditions.m_26885_(f_26135_, e)) {
                best = d;
                target = e;
            }
        }
    }

    public void m_8056_() {
        f_26135_.m_6710_(target);
        super.m_8056_();
    }
}
