// Stand-in for Minecraft 1.20.1's FollowParentGoal: a baby animal keeps near the closest adult of its kind.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;

import net.minecraft.world.entity.animal.Animal;

public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    @Nullable
    private Animal parent;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    public boolean m_8036_() {
        if (animal.m_146764_() >= 0) {
            return false;
        }
        Animal closest = null;
        double best = Double.MAX_VALUE;
        for (Animal other : animal.m_9236_().m_6443_(animal.getClass(), animal.m_20191_().m_82377_(8.0, 4.0, 8.0),
                a -> a != animal && a.m_146764_() >= 0)) {
            double d = animal.m_20280_(other);
            // Keeps the first of several equally close adults; vanilla compares with
            // not-greater-than and keeps the last.
            if (d < best) {
                best = d;
                closest = other;
            }
        }
        if (closest == null || best < 9.0) {
            return false;
        }
        parent = closest;
        return true;
    }

    public boolean m_8045_() {
        if (animal.m_146764_() >= 0 || parent == null || !parent.m_6084_()) {
            return false;
        }
        double d = animal.m_20280_(parent);
        return d >= 9.0 && d <= 256.0;
    }

    public void m_8056_() {
        timeToRecalcPath = 0;
    }

    public void m_8041_() {
        parent = null;
    }

    public void m_8037_() {
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = m_183277_(10);
            animal.m_21573_().m_5624_(parent, speedModifier);
        }
    }
}
