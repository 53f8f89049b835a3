// Stand-in for Minecraft 1.20.1's HurtByTargetGoal: targets whatever last hurt the mob, optionally calling others of its kind.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.m_148352_().m_148355_();
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        // Minecraft also returns false for a player attacker when the universalAnger game rule is
        // on.
        if (f_26135_.m_21213_() == timestamp || attacker == null) {
            return false;
        }
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) {
                return false;
            }
        }
        return m_26150_(attacker, HURT_BY_TARGETING);
    }

    /** setAlertOthers */
    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    public void m_8056_() {
        LivingEntity attacker = f_26135_.m_21188_();
        f_26135_.m_6710_(attacker);
        f_26137_ = attacker;
        timestamp = f_26135_.m_21213_();
        f_26138_ = 300;
        if (alertSameType) {
            alertOthers(attacker);
        }
        super.m_8056_();
    }

    private boolean ignoredForAlert(Mob mob) {
        for (Class<?> type : toIgnoreAlert) {
            if (type == mob.getClass()) {
                return true;
            }
        }
        return false;
    }

    private void alertOthers(LivingEntity attacker) {
        double range = m_7623_();
        for (Mob other : f_26135_.m_9236_().m_6443_(f_26135_.getClass(), f_26135_.m_20191_().m_82377_(range, 10.0, range),
                m -> m != f_26135_ && m.m_5448_() == null && !m.m_7307_(attacker) && !ignoredForAlert(m))) {
            other.m_6710_(attacker);
        }
    }
}
