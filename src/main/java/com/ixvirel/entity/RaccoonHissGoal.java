/*
 * Extends the library avoid-entity goal so the raccoon flees any Monster within 8 blocks. When
 * fleeing starts it adds a sound and a small particle puff.
 */
package com.ixvirel.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.monster.Monster;

/**
 * Raccoon backs away from nearby monsters, playing a sound and
 * particles when it starts fleeing.
 */
public class RaccoonHissGoal extends AvoidEntityGoal<Monster> {
    private final PathfinderMob raccoon;

    public RaccoonHissGoal(PathfinderMob raccoon) {
        // Avoid distance is 8 blocks. Flee speed is 1.4 normally and 1.7 when the threat is close.
        super(raccoon, Monster.class, 8.0f, 1.4, 1.7);
        this.raccoon = raccoon;
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        // Runs after the parent start, once per flee. It spawns 3 particles just above eye height.
        this.raccoon.m_5496_(SoundEvents.f_11789_, 1.0f, 1.6f);
        if (this.raccoon.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123792_, this.raccoon.m_20185_(),
                    this.raccoon.m_20188_() + 0.3, this.raccoon.m_20189_(),
                    3, 0.2, 0.1, 0.2, 0.0);
        }
    }
}
