/*
 * A movement goal that makes a PathfinderMob run from nearby danger blocks or from a high drop
 * just ahead. m_8036_ scans through nearbyDanger and, on a hit, stores an escape point 7 blocks
 * straight away from the danger. m_8056_ paths there at speed 1.5, with a one-in-three chance of a
 * sound. m_8037_ counts panicTicks, and m_8045_ keeps the goal running for at most 60 of them
 * while navigation is not m_26571_. m_8041_ clears the point and stops navigation.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Danger sense: when a dangerous block is close by or a ledge lies just ahead,
 * the mob runs away from it — sometimes with a startled sound.
 * Riding or sitting animals stay put.
 */
public class BearDangerSenseGoal extends Goal {

    private final PathfinderMob animal;
    private Vec3 escape;
    private int panicTicks;

    public BearDangerSenseGoal(PathfinderMob animal) {
        this.animal = animal;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    private boolean sittingStill() {
        return (animal instanceof BearEntity b && b.isSitting())
                || (animal instanceof Bear2Entity b2 && b2.isSitting())
                || (animal instanceof RaccoonEntity r && r.isSitting());
    }

    @Override
    public boolean m_8036_() {
        if (animal.m_20159_() || sittingStill()) return false;
        Vec3 danger = nearbyDanger();
        if (danger == null) return false;
        // With the mob at (10, 64, 10) and danger at (8, 64, 10), away is (2, 0, 0) and escape is
        // (17, 64, 10). A mob standing on the danger point flees along +x instead.
        Vec3 away = animal.m_20182_().m_82546_(danger);
        if (away.m_82556_() < 1.0E-4) away = new Vec3(1, 0, 0);
        this.escape = animal.m_20182_().m_82549_(away.m_82541_().m_82490_(7.0));
        return true;
    }

    @Override
    public boolean m_8045_() {
        // panicTicks rises by one per m_8037_ call and is reset to zero in m_8056_.
        return panicTicks < 60 && !animal.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        panicTicks = 0;
        animal.m_21573_().m_26519_(escape.f_82479_, escape.f_82480_, escape.f_82481_, 1.5);
        if (animal.m_217043_().m_188503_(3) == 0) {
            animal.m_5496_(SoundEvents.f_12285_, 0.8F, 1.5F);
        }
    }

    @Override
    public void m_8037_() {
        panicTicks++;
    }

    /** A danger block in the 5x3x5 neighborhood, or a ledge at the toes. */
    private Vec3 nearbyDanger() {
        BlockPos origin = animal.m_20183_();
        // The box spans ±2 on x and z and ±1 on y around the mob's block, 75 positions in all. The
        // first matching block's position becomes the danger point.
        for (BlockPos p : BlockPos.m_121940_(origin.m_7918_(-2, -1, -2), origin.m_7918_(2, 1, 2))) {
            BlockState state = animal.m_9236_().m_8055_(p);
            if (state.m_60713_(Blocks.f_49991_) || state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)
                    || state.m_60713_(Blocks.f_50128_) || state.m_60713_(Blocks.f_50450_)
                    || state.m_60713_(Blocks.f_50685_) || state.m_60713_(Blocks.f_50683_)) {
                return Vec3.m_82512_(p);
            }
        }
        // Ledge at the toes: standing on the ground looking over a >=5-block drop.
        if (animal.m_20096_()) {
            Vec3 ahead = animal.m_20182_().m_82549_(animal.m_20154_().m_82490_(1.6));
            BlockPos below = BlockPos.m_274446_(ahead);
            int drop = 0;
            // Counts blocks straight down from a point 1.6 blocks ahead for which m_60795_ holds,
            // stopping at 6. Five such blocks over ground give drop 5, which counts as a ledge,
            // while four do not.
            while (drop < 6 && animal.m_9236_().m_8055_(below.m_6625_(drop + 1)).m_60795_()) {
                drop++;
            }
            if (drop >= 5) return ahead;
        }
        return null;
    }

    @Override
    public void m_8041_() {
        escape = null;
        animal.m_21573_().m_26573_();
    }
}
