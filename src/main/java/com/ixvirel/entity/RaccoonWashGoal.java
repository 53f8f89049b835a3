/*
 * Sends a raccoon that holds an item to the first water block with air above it, within 8 blocks
 * across and 3 up or down, and keeps it there scrubbing. It walks for at most 200 ticks. Once
 * within 2.5 blocks it scrubs for 120 ticks, with splash particles and a sound every 8 scrub
 * ticks, and leaves the held item as it is. Stopping clears the target and waits 400 checks before
 * the next search.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * A raccoon holding an item goes to nearby open water and scrubs it there for a
 * while.
 */
public class RaccoonWashGoal extends Goal {

    private final RaccoonEntity raccoon;
    private BlockPos water;
    private int scrubTicks;
    private int walkTicks;
    /**
     * Checks left before the next search; it starts at 200.
     */
    private int cooldown = 200;

    // Ticks to wait before searching again when no water was found.
    private static final int RESCAN_DELAY = 100; // 5 seconds.

    public RaccoonWashGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown-- > 0 || raccoon.isWorkMode() || raccoon.m_21205_().m_41619_()) {
            return false;
        }
        BlockPos here = raccoon.m_20183_();
        for (BlockPos p : BlockPos.m_121940_(here.m_7918_(-8, -3, -8), here.m_7918_(8, 3, 8))) {
            // Air above the water keeps the target open to the surface; the first match in
            // iteration order is taken.
            if (raccoon.m_9236_().m_6425_(p).m_205070_(FluidTags.f_13131_)
                    && raccoon.m_9236_().m_8055_(p.m_7494_()).m_60795_()) {
                // Copied because the loop's position object is reused.
                water = p.m_7949_();
                return true;
            }
        }
        cooldown = RESCAN_DELAY; // otherwise we will check again next tick forever
        return false;
    }

    @Override
    public boolean m_8045_() {
        return water != null && !raccoon.m_21205_().m_41619_() && scrubTicks < 120
                && walkTicks < 200; // water it can't reach is given up
    }

    @Override
    public void m_8056_() {
        scrubTicks = 0;
        walkTicks = 0;
        raccoon.m_21573_().m_26519_(water.m_123341_() + 0.5, water.m_123342_() + 1.0, water.m_123343_() + 0.5, 1.1);
    }

    @Override
    public void m_8037_() {
        if (water == null) {
            return;
        }
        raccoon.m_21563_().m_24946_(water.m_123341_() + 0.5, water.m_123342_() + 1.0, water.m_123343_() + 0.5);
        // Measured from the raccoon's block position against 2.5 blocks.
        if (raccoon.m_20183_().m_123314_(water, 2.5)) {
            // Close to the water: stop and scrub.
            scrubTicks++;
            raccoon.m_21573_().m_26573_();
            // Every 8 scrub ticks, so 15 bursts over the 120-tick scrub.
            if (scrubTicks % 8 == 0 && raccoon.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123769_, water.m_123341_() + 0.5, water.m_123342_() + 1.1,
                        water.m_123343_() + 0.5, 6, 0.25, 0.1, 0.25, 0.05);
                raccoon.m_5496_(SoundEvents.f_11918_, 0.4f, 1.6f);
            }
        } else {
            walkTicks++;
            // Re-paths once every 20 ticks of the raccoon's age while walking.
            if (raccoon.f_19797_ % 20 == 0) {
                raccoon.m_21573_().m_26519_(water.m_123341_() + 0.5, water.m_123342_() + 1.0, water.m_123343_() + 0.5, 1.1);
            }
        }
    }

    @Override
    public void m_8041_() {
        water = null;
        cooldown = 400;
        raccoon.m_21573_().m_26573_();
    }
}
