/*
 * Greets the owner once per return. m_8036_ arms wasAway whenever the owner is missing or beyond
 * 32 blocks, then fires, disarming it, only once the owner comes back within 8 blocks. Each
 * greeting runs for 60 ticks of walking, a hop and heart particles.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * The welcome-home goal: once its owner returns from being away, the pet
 * rushes over, gives a happy hop, and showers hearts. Fires only on the
 * transition from roaming to nearby.
 */
public class BearGreetGoal extends Goal {
    private static final double AWAY = 32.0 * 32.0;

    private final PathfinderMob pet;
    private Player owner;
    /**
     * Starts false, so a newly built goal greets only after a first absence. While the owner stays
     * between 8 and 32 blocks away, it keeps its value.
     */
    private boolean wasAway;
    private int greetTicks;

    public BearGreetGoal(PathfinderMob pet) {
        this.pet = pet;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        Player player = PetHelper.owner(pet);
        if (player == null) { wasAway = true; return false; }
        double dist = pet.m_20280_(player);
        if (dist > AWAY) { wasAway = true; return false; }
        if (wasAway && dist < 64.0) {
            owner = player;
            wasAway = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return owner != null && owner.m_6084_() && greetTicks < 60;
    }

    @Override
    public void m_8056_() {
        greetTicks = 0;
        pet.m_5496_(SoundEvents.f_12280_, 1.2F, 1.5F);
        pet.m_21573_().m_5624_(owner, 1.4);
    }

    @Override
    public void m_8037_() {
        greetTicks++;
        pet.m_21563_().m_24960_(owner, 30.0F, 30.0F);
        if (greetTicks % 10 == 0 && pet.m_20280_(owner) > 6.0) {
            pet.m_21573_().m_5624_(owner, 1.4);
        }
        // The hop happens at most once, at tick 20, and only when m_20096_ is true.
        if (greetTicks == 20 && pet.m_20096_()) {
            pet.m_20256_(pet.m_20184_().m_82520_(0, 0.4, 0)); // happy hop
        }
        // Fires every sixth tick, so ticks 6 through 60 give ten bursts.
        if (greetTicks % 6 == 0 && pet.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123750_, pet.m_20185_(), pet.m_20188_() + 0.5,
                    pet.m_20189_(), 2, 0.3, 0.2, 0.3, 0.0);
        }
    }

    @Override
    public void m_8041_() {
        owner = null;
        pet.m_21573_().m_26573_();
    }
}
