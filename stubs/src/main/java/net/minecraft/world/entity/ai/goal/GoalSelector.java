// Stand-in for Minecraft 1.20.1's GoalSelector: runs a mob's goals by priority, each flag held by one goal at a time.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** tick: stops goals that may not go on, starts the best usable ones, then ticks the running goals */
    public void m_25373_() {
        for (WrappedGoal w : availableGoals) {
            // Nothing in this stub adds to disabledFlags, so this test never stops a goal here; in
            // Minecraft the mob disables flags through the selector's control-flag setters, for
            // example while it is ridden.
            if (w.m_7620_() && (usesDisabled(w) || !w.m_8045_())) {
                w.m_8041_();
            }
        }
        lockedFlags.values().removeIf(w -> !w.m_7620_());

        List<WrappedGoal> byPriority = new ArrayList<>(availableGoals);
        byPriority.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
        for (WrappedGoal w : byPriority) {
            if (w.m_7620_() || usesDisabled(w) || !flagsFreeFor(w) || !w.m_8036_()) {
                continue;
            }
            for (Goal.Flag flag : w.m_7684_()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder != w) {
                    holder.m_8041_();
                    lockedFlags.values().removeIf(h -> h == holder);
                }
                lockedFlags.put(flag, w);
            }
            w.m_8056_();
        }
        m_186081_(true);
    }

    /** tickRunningGoals */
    public void m_186081_(boolean tickAll) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.m_7620_() && (tickAll || w.m_183429_())) {
                w.m_8037_();
            }
        }
    }

    private boolean usesDisabled(WrappedGoal w) {
        for (Goal.Flag flag : w.m_7684_()) {
            if (disabledFlags.contains(flag)) {
                return true;
            }
        }
        return false;
    }

    private boolean flagsFreeFor(WrappedGoal w) {
        for (Goal.Flag flag : w.m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder != w && !holder.m_26002_(w)) {
                return false;
            }
        }
        return true;
    }
}
