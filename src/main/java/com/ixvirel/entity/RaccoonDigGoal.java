/*
 * Sends a raccoon with an empty hand, outside work mode, to dig. After a cooldown of checks it
 * samples nearby ground for a diggable block with air above and walks to it. Once near the spot it
 * digs with particles and sound, and drops one random item after 70 ticks of digging. The goal
 * ends when digging finishes, after 200 ticks spent out of reach, or when the hand is no longer
 * empty; ending resets the cooldown to 600.
 */
package com.ixvirel.entity;

import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/** Strolls to a patch of dirt-like ground, then noisily digs up a random treasure. */
public class RaccoonDigGoal extends Goal {
    private final RaccoonEntity raccoon;
    private BlockPos digSpot;
    private int digTicks;
    private int walkTicks;
    private int cooldown = 300;

    public RaccoonDigGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The cooldown is decremented first on every check, even in work mode, so it counts checks
        // rather than ticks.
        if (cooldown-- > 0 || raccoon.isWorkMode() || !raccoon.m_21205_().m_41619_()) return false;
        BlockPos origin = raccoon.m_20183_();
        for (int attempt = 0; attempt < 12; attempt++) {
            // Up to 12 random tries, with x and z offset by -5..5 and y by -1..1. If every try
            // fails, the goal does not start on this check.
            BlockPos candidate = origin.m_7918_(raccoon.m_217043_().m_188503_(11) - 5,
                    raccoon.m_217043_().m_188503_(3) - 1, raccoon.m_217043_().m_188503_(11) - 5);
            BlockState state = raccoon.m_9236_().m_8055_(candidate);
            boolean diggable = state.m_204336_(BlockTags.f_144274_)
                    || state.m_204336_(BlockTags.f_13029_)
                    || state.m_60713_(ModBlocks.BEAR_DIRT.get())
                    || state.m_60713_(ModBlocks.BEAR_GRASS.get())
                    || state.m_60713_(ModBlocks.BEAR_SAND.get());
            if (!raccoon.m_9236_().m_8055_(candidate.m_7494_()).m_60795_() || !diggable) continue;
            digSpot = candidate.m_7949_();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return digSpot != null && digTicks < 160 && walkTicks < 200 && raccoon.m_21205_().m_41619_(); // a spot it can't reach is given up
    }

    @Override
    public void m_8056_() {
        digTicks = 0;
        walkTicks = 0;
        raccoon.m_21573_().m_26519_(digSpot.m_123341_() + 0.5, digSpot.m_123342_() + 1, digSpot.m_123343_() + 0.5, 1.1);
    }

    @Override
    public void m_8037_() {
        if (digSpot == null) return;
        raccoon.m_21563_().m_24946_(digSpot.m_123341_() + 0.5, digSpot.m_123342_() + 1, digSpot.m_123343_() + 0.5);
        if (raccoon.m_20183_().m_123314_(digSpot, 2.2)) {
            raccoon.m_21573_().m_26573_();
            digTicks++;
            // Particles, sound and the reward happen only on a server level. digTicks still rises
            // on other levels.
            if (raccoon.m_9236_() instanceof ServerLevel server) {
                if (digTicks % 6 == 0) {
                    BlockState state = server.m_8055_(digSpot);
                    server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                            digSpot.m_123341_() + 0.5, digSpot.m_123342_() + 1.05, digSpot.m_123343_() + 0.5,
                            8, 0.25, 0.05, 0.25, 0.12);
                    raccoon.m_5496_(SoundEvents.f_144206_, 0.5F, 1.4F);
                }
                if (digTicks >= 70) {
                    raccoon.m_19983_(rollTreasure());
                    raccoon.m_5496_(SoundEvents.f_12275_, 0.6F, 1.8F);
                    server.m_8767_(ParticleTypes.f_123748_, digSpot.m_123341_() + 0.5, digSpot.m_123342_() + 1.3, digSpot.m_123343_() + 0.5,
                            8, 0.3, 0.2, 0.3, 0.0);
                    // Jumping to 200 pushes digTicks past the 160 limit, so the goal stops
                    // continuing and the treasure drops only once.
                    digTicks = 200;
                }
            }
        } else {
            walkTicks++;
            // While still out of range, the raccoon re-paths every 20 ticks of its age, and
            // walkTicks limits this to 200 ticks.
            if (raccoon.f_19797_ % 20 == 0) {
                raccoon.m_21573_().m_26519_(digSpot.m_123341_() + 0.5, digSpot.m_123342_() + 1, digSpot.m_123343_() + 0.5, 1.1);
            }
        }
    }

    private ItemStack rollTreasure() {
        // A roll of 0..99 sets the odds: 30% BEAR_COAL (1–3), 25% Items.f_42500_ (1–2), 17%
        // BEAR_CANDY, 14% BEAR_IRON, 9% Items.f_42616_ and 5% BEAR_DIAMOND. For example, a roll of
        // 80 fails <72 and passes <86, giving BEAR_IRON.
        int roll = raccoon.m_217043_().m_188503_(100);
        if (roll < 30) return new ItemStack(ModItems.BEAR_COAL.get(), 1 + raccoon.m_217043_().m_188503_(3));
        if (roll < 55) return new ItemStack(Items.f_42500_, 1 + raccoon.m_217043_().m_188503_(2));
        if (roll < 72) return new ItemStack(ModItems.BEAR_CANDY.get());
        if (roll < 86) return new ItemStack(ModItems.BEAR_IRON.get());
        if (roll < 95) return new ItemStack(Items.f_42616_);
        return new ItemStack(ModItems.BEAR_DIAMOND.get());
    }

    @Override
    public void m_8041_() {
        digSpot = null;
        // Sets 600 checks of cooldown before the next dig, twice the initial 300.
        cooldown = 600;
        raccoon.m_21573_().m_26573_();
    }
}
