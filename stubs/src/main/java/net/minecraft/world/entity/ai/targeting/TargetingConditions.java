// Stand-in for Minecraft 1.20.1's TargetingConditions: checks whether one living entity may target another.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    /** DEFAULT: combat targeting with no range limit */
    public static final TargetingConditions f_26872_ = m_148352_();
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    /** forCombat */
    public static TargetingConditions m_148352_() {
        return new TargetingConditions(true);
    }

    /** forNonCombat */
    public static TargetingConditions m_148353_() {
        return new TargetingConditions(false);
    }

    /** range */
    public TargetingConditions m_26883_(double distance) {
        this.range = distance;
        return this;
    }

    /** ignoreLineOfSight */
    public TargetingConditions m_148355_() {
        this.checkLineOfSight = false;
        return this;
    }

    /** selector */
    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> predicate) {
        this.selector = predicate;
        return this;
    }

    /** test: alive, not spectating, passes the selector; for combat also attackable, not allied, in range and seen */
    public boolean m_26885_(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_() || target.m_5833_()) {
            return false;
        }
        if (selector != null && !selector.test(target)) {
            return false;
        }
        if (isCombat && target instanceof Player player && player.m_7500_()) {
            return false;
        }
        if (attacker == null) {
            return true;
        }
        if (isCombat && (!attacker.m_6779_(target) || attacker.m_7307_(target))) {
            return false;
        }
        // Minecraft scales this range by the target's visibility, such as when invisible or
        // sneaking, unless invisibility testing is off, and never below 2 blocks.
        if (range > 0.0 && attacker.m_20280_(target) > range * range) {
            return false;
        }
        // Minecraft checks sight only for mob attackers.
        return !checkLineOfSight || attacker.m_142582_(target);
    }
}
