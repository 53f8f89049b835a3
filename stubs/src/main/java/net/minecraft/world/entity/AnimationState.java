// Stand-in for Minecraft 1.20.1's AnimationState: whether an animation runs and how long it has run.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public class AnimationState {
    private long lastTime = Long.MAX_VALUE;
    private long accumulatedTime;

    /** start */
    public void m_216977_(int tick) {
        this.lastTime = tick * 1000L / 20L;
        this.accumulatedTime = 0L;
    }
    /** startIfStopped */
    public void m_216982_(int tick) {
        if (!m_216984_()) m_216977_(tick);
    }
    /** stop */
    public void m_216973_() { this.lastTime = Long.MAX_VALUE; }
    /** isStarted */
    public boolean m_216984_() { return lastTime != Long.MAX_VALUE; }
    /** ifStarted */
    public void m_216979_(Consumer<AnimationState> action) { if (m_216984_()) action.accept(this); }
    /** updateTime: advance by the ticks passed since the last update, scaled by speed */
    public void m_216974_(float ageInTicks, float speed) {
        if (!m_216984_()) return;
        long now = (long) (ageInTicks * 1000.0F / 20.0F);
        accumulatedTime += (long) ((now - lastTime) * speed);
        lastTime = now;
    }
    /** getAccumulatedTime in milliseconds */
    public long m_216981_() { return accumulatedTime; }
}
