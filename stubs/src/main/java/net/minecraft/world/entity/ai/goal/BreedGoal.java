// Stand-in for Minecraft 1.20.1's BreedGoal: an animal in love walks to a mate and, after a while close by, breeds.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    private static final double SEARCH = 8.0;
    private final Animal animal;
    private final Class<? extends Animal> partnerClass;
    private final double speedModifier;
    @Nullable
    private Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.partnerClass = animal.getClass();
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public boolean m_8036_() {
        if (!animal.m_27593_()) {
            return false;
        }
        partner = null;
        double best = Double.MAX_VALUE;
        // Vanilla also drops mates over 8 blocks away; this box query keeps the ones in its
        // corners.
        for (Animal other : animal.m_9236_().m_6443_(partnerClass, animal.m_20191_().m_82400_(SEARCH), a -> a != animal)) {
            double d = animal.m_20280_(other);
            if (animal.m_7848_(other) && d < best) {
                best = d;
                partner = other;
            }
        }
        return partner != null;
    }

    public boolean m_8045_() {
        return partner != null && partner.m_6084_() && partner.m_27593_() && loveTime < 60;
    }

    public void m_8041_() {
        partner = null;
        loveTime = 0;
    }

    public void m_8037_() {
        // The pitch limit is fixed at 40 here, where vanilla passes the mob's own maximum head
        // pitch.
        animal.m_21563_().m_24960_(partner, 10.0F, 40.0F);
        animal.m_21573_().m_5624_(partner, speedModifier);
        loveTime++;
        if (loveTime >= m_183277_(60) && animal.m_20280_(partner) < 9.0 && animal.m_9236_() instanceof ServerLevel level) {
            animal.m_27563_(level, partner);
        }
    }
}
