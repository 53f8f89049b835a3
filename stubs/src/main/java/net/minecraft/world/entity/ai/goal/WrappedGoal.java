// Stand-in for Minecraft 1.20.1's WrappedGoal: a goal with its priority and running state inside a GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** canBeReplacedBy */
    public boolean m_26002_(WrappedGoal other) {
        return m_6767_() && other.m_26012_() < m_26012_();
    }

    public boolean m_8036_() {
        return goal.m_8036_();
    }

    public boolean m_8045_() {
        return goal.m_8045_();
    }

    public boolean m_6767_() {
        return goal.m_6767_();
    }

    public void m_8056_() {
        if (!running) {
            running = true;
            goal.m_8056_();
        }
    }

    public void m_8041_() {
        if (running) {
            running = false;
            goal.m_8041_();
        }
    }

    public boolean m_183429_() {
        return goal.m_183429_();
    }

    public void m_8037_() {
        goal.m_8037_();
    }

    public void m_7021_(EnumSet<Flag> flagSet) {
        goal.m_7021_(flagSet);
    }

    public EnumSet<Flag> m_7684_() {
        return goal.m_7684_();
    }

    /** isRunning */
    public boolean m_7620_() {
        return running;
    }

    /** getPriority */
    public int m_26012_() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        // Matches and hashes the wrapped goal by identity; vanilla uses the goal's own equals and
        // hashCode and requires exactly the same class.
        return o instanceof WrappedGoal w && w.goal == goal;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(goal);
    }
}
