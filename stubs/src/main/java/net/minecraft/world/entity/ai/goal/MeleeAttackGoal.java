// Stand-in for Minecraft 1.20.1's MeleeAttackGoal: chases the mob's target and hits it when in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.f_25540_ = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public boolean m_8036_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        double chase = f_25540_.m_21133_(Attributes.f_22277_);
        // Minecraft checks at most once every 20 game ticks and needs a path to the target or the
        // target in reach; this stub only compares the distance with the follow range.
        return f_25540_.m_20280_(target) <= Math.max(m_6639_(target), chase * chase);
    }

    public boolean m_8045_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        if (!followingTargetEvenIfNotSeen && f_25540_.m_21573_().m_26571_()) {
            return false;
        }
        return !(target instanceof Player player) || !(player.m_5833_() || player.m_7500_());
    }

    public void m_8056_() {
        f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speedModifier);
        f_25540_.m_21561_(true);
        ticksUntilNextPathRecalculation = 0;
        ticksUntilNextAttack = 0;
    }

    public void m_8041_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target instanceof Player player && (player.m_5833_() || player.m_7500_())) {
            f_25540_.m_6710_(null);
        }
        f_25540_.m_21561_(false);
        f_25540_.m_21573_().m_26573_();
    }

    public boolean m_183429_() {
        return true;
    }

    public void m_8037_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null) {
            return;
        }
        f_25540_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSqr = f_25540_.m_20280_(target);
        if (--ticksUntilNextPathRecalculation <= 0
                && (followingTargetEvenIfNotSeen || f_25540_.m_142582_(target))) {
            // Minecraft adds 10 rather than 5 ticks beyond 1024 squared blocks; this stub adds 5
            // for anything beyond 256.
            ticksUntilNextPathRecalculation = 4 + f_25540_.m_217043_().m_188503_(7) + (distSqr > 256.0 ? 5 : 0);
            if (!f_25540_.m_21573_().m_5624_(target, speedModifier)) {
                ticksUntilNextPathRecalculation += 15;
            }
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        m_6739_(target, distSqr);
    }

    /** checkAndPerformAttack: swings and hits when the target is in reach and the cooldown is over */
    protected void m_6739_(LivingEntity target, double distSqr) {
        if (distSqr <= m_6639_(target) && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = m_183277_(20);
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(target);
        }
    }

    /** getAttackReachSqr */
    protected double m_6639_(LivingEntity target) {
        double width = f_25540_.m_20205_();
        return width * 2.0F * width * 2.0F + target.m_20205_();
    }
}
