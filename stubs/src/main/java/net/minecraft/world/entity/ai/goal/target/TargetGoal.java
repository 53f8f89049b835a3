// Stand-in for Minecraft 1.20.1's TargetGoal: base of goals that pick the mob's target and keep it while it stays valid.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class TargetGoal extends Goal {
    /** mob */
    protected final Mob f_26135_;
    /** mustSee */
    protected final boolean f_26136_;
    /** targetMob */
    @Nullable
    protected LivingEntity f_26137_;
    /** unseenMemoryTicks */
    protected int f_26138_ = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
    }

    /** canContinueToUse: the target lives, is not allied, stays within follow range and, if required, in sight */
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) {
            target = f_26137_;
        }
        if (target == null || !target.m_6084_() || f_26135_.m_7307_(target)) {
            return false;
        }
        double follow = m_7623_();
        if (f_26135_.m_20280_(target) > follow * follow) {
            return false;
        }
        if (f_26136_) {
            if (f_26135_.m_142582_(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > m_183277_(f_26138_)) {
                return false;
            }
        }
        f_26135_.m_6710_(target);
        return true;
    }

    /** getFollowDistance */
    protected double m_7623_() {
        return f_26135_.m_21133_(Attributes.f_22277_);
    }

    public void m_8056_() {
        unseenTicks = 0;
    }

    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }

    /** canAttack */
    protected boolean m_26150_(@Nullable LivingEntity target, TargetingConditions conditions) {
        return target != null && conditions.m_26885_(f_26135_, target);
    }
}
