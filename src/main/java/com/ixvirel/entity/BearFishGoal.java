/*
 * Sends a bear to a nearby fluid bank to swipe at it for fish, with waits between attempts. The
 * start check counts a cooldown down and then scans a box around the bear, remembering the first
 * matching fluid position. Once started, each tick either walks toward that spot or, within 3
 * blocks, stands still and swipes every 30 ticks with a one-in-three chance to drop one of two
 * fish items. A catch, 140 swipe ticks or 200 walking ticks end the goal, after which it waits 600
 * ticks before scanning again.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * <b>Laziness, patience and a paw.</b>
 *
 * <p>A bear that finds open water nearby walks to its bank and swipes at it,
 * now and then flicking out a fish.</p>
 */
public class BearFishGoal extends Goal {
    /**
     * Ticks to wait after a scan finds nothing; six times this follows each finished attempt.
     */
    private static final int RESCAN_DELAY = 100;

    private final PathfinderMob bear;
    private BlockPos water;
    private int swipeTicks;
    private int walkTicks;
    /**
     * The first scan waits 300 ticks after the goal is created.
     */
    private int cooldown = 300;

    public BearFishGoal(PathfinderMob bear) {
        this.bear = bear;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Post-decrement: a cooldown of 300 rejects 300 checks and passes on the 301st, leaving it
        // at -1 until a failed scan or the goal's end resets it.
        if (this.cooldown-- > 0) return false;
        BlockPos here = bear.m_20183_();
        // Scans 21 by 7 by 21 blocks, 3087 positions, around the bear and takes the first whose
        // fluid is in the tag and whose block above passes the state check, not the nearest one.
        for (BlockPos p : BlockPos.m_121940_(here.m_7918_(-10, -3, -10), here.m_7918_(10, 3, 10))) {
            if (bear.m_9236_().m_6425_(p).m_205070_(FluidTags.f_13131_)
                    && bear.m_9236_().m_8055_(p.m_7494_()).m_60795_()) {
                // A copy is stored because the iterated position is reused on each step.
                this.water = p.m_7949_();
                return true;
            }
        }
        this.cooldown = RESCAN_DELAY;
        return false;
    }

    @Override
    public boolean m_8045_() {
        // A target it cannot reach within 200 walking ticks is dropped, as is one where swiping
        // has run 140 ticks.
        return this.water != null && this.swipeTicks < 140 && this.walkTicks < 200; // water it can't reach is given up
    }

    @Override
    public void m_8056_() {
        this.swipeTicks = 0;
        this.walkTicks = 0;
        // The bear is sent to the block above the fluid, centred on it.
        this.bear.m_21573_().m_26519_(water.m_123341_() + 0.5D, water.m_123342_() + 1.0D,
                water.m_123343_() + 0.5D, 1.0D);
    }

    @Override
    public void m_8037_() {
        if (this.water == null) return;
        this.bear.m_21563_().m_24946_(this.water.m_123341_() + 0.5D, this.water.m_123342_() + 1.0D,
                this.water.m_123343_() + 0.5D);
        // Outside 3 blocks only walking time counts, and the path is renewed every 20 ticks of the
        // bear's age in case the first one failed or drifted.
        if (!this.bear.m_20183_().m_123314_(water, 3.0D)) {
            this.walkTicks++;
            if (this.bear.f_19797_ % 20 == 0) {
                this.bear.m_21573_().m_26519_(water.m_123341_() + 0.5D, water.m_123342_() + 1.0D,
                        water.m_123343_() + 0.5D, 1.0D);
            }
            return;
        }
        this.bear.m_21573_().m_26573_();
        this.swipeTicks++;

        if (this.bear.m_9236_() instanceof ServerLevel server) {
            // Swipes land at swipe ticks 30, 60, 90 and 120, so at most four tries before the
            // 140-tick limit ends the goal.
            if (this.swipeTicks % 30 == 0) {
                this.bear.m_6674_(InteractionHand.MAIN_HAND);
                server.m_8767_(ParticleTypes.f_123769_, water.m_123341_() + 0.5D, water.m_123342_() + 1.1D,
                        water.m_123343_() + 0.5D, 12, 0.3D, 0.15D, 0.3D, 0.1D);
                this.bear.m_5496_(SoundEvents.f_12277_, 0.6F, 1.0F);
                if (this.bear.m_217043_().m_188503_(3) == 0) {
                    // A fair coin picks which of the two fish items drops.
                    ItemStack fish = new ItemStack(this.bear.m_217043_().m_188499_()
                            ? Items.f_42526_ : Items.f_42527_);
                    this.bear.m_19983_(fish);
                    this.bear.m_5496_(SoundEvents.f_12321_, 0.6F, 1.4F);
                    // Past the swipe limit, so the goal ends after a catch.
                    this.swipeTicks = 200;
                }
            }
        }
    }

    @Override
    public void m_8041_() {
        // Clearing the target makes the continue check fail at once, and the longer 600-tick
        // cooldown keeps the bear from fishing without pause.
        this.water = null;
        this.cooldown = RESCAN_DELAY * 6;
        this.bear.m_21573_().m_26573_();
    }
}
