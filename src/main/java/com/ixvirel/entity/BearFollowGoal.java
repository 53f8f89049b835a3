package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/**
 * Keeps a pet trotting behind its owner, closing to a comfortable trailing
 * distance and quietly catching up when it falls back — with a teleport as the
 * last resort.
 */
public class BearFollowGoal extends Goal {
    /**
     * These limits are squared distances: 64 is 8 blocks, 9 is 3 and 400 is 20. The gap between 8
     * to start and 3 to stop keeps the goal from toggling at a single distance.
     */
    private static final double START_FOLLOW = 64.0; // begin trotting past 8 blocks
    private static final double CLOSE_ENOUGH = 9.0;  // stop walking inside 3 blocks
    private static final double TELEPORT_AT = 400.0; // beyond 20 blocks: warp over

    private final PathfinderMob pet;
    private Player owner;
    private int repath;

    public BearFollowGoal(PathfinderMob pet) {
        this.pet = pet;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** A sitting pet never trots off to follow — it stays put. */
    private boolean sittingStill() {
        return (pet instanceof BearEntity bear && bear.isSitting())
                || (pet instanceof Bear2Entity bear2 && bear2.isSitting())
                || (pet instanceof RaccoonEntity racc && racc.isSitting());
    }

    @Override
    public boolean m_8036_() {
        // A sitting pet is turned away before any owner lookup, so it never moves.
        if (sittingStill()) return false;
        Player player = PetHelper.owner(pet);
        if (player == null || player.m_5833_() || pet.m_20280_(player) < START_FOLLOW) return false;
        // The owner is cached only when the goal starts; m_8045_ and m_8037_ assume it is non-null
        // while running.
        owner = player;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return owner != null && owner.m_6084_() && !sittingStill()
                && pet.m_20280_(owner) > CLOSE_ENOUGH;
    }

    @Override
    public void m_8056_() {
        repath = 0;
        pet.m_21573_().m_5624_(owner, 1.25);
    }

    @Override
    public void m_8037_() {
        pet.m_21563_().m_24960_(owner, 10.0F, pet.m_8132_());
        if (pet.m_20280_(owner) > TELEPORT_AT) {
            // Too far behind to ever catch up on foot — poof, beside you again.
            if (teleportNearOwner()) return;
        }
        // After a reset to 10, the pet re-paths every 11th tick. Since m_8056_ zeroes the counter,
        // the first tick re-paths at once.
        if (repath-- <= 0) {
            repath = 10;
            pet.m_21573_().m_5624_(owner, 1.25);
        }
    }

    private boolean teleportNearOwner() {
        BlockPos o = owner.m_20183_();
        for (int i = 0; i < 10; i++) {
            // The offsets span -4..4 blocks across and -2..2 vertically around the owner.
            int x = o.m_123341_() + pet.m_217043_().m_188503_(9) - 4;
            int y = o.m_123342_() + pet.m_217043_().m_188503_(5) - 2;
            int z = o.m_123343_() + pet.m_217043_().m_188503_(9) - 4;
            if (pet.m_20275_(x, y, z) < 4.0) continue; // already nearly there
            BlockPos pos = new BlockPos(x, y, z);
            BlockPathTypes type = WalkNodeEvaluator.m_77604_(pet.m_9236_(), pos.m_122032_());
            // A spot needs both a walkable path type and an empty collision box. The box is
            // shifted by target minus current position, with +0.5 to centre it in the block.
            if (type == BlockPathTypes.WALKABLE
                    && pet.m_9236_().m_45756_(pet, pet.m_20191_().m_82386_(x + 0.5 - pet.m_20185_(),
                            y - pet.m_20186_(), z + 0.5 - pet.m_20189_()))) {
                pet.m_7678_(x + 0.5, y, z + 0.5, pet.m_146908_(), pet.m_146909_());
                // Stopping navigation keeps the pet from resuming a path laid from its old
                // position.
                pet.m_21573_().m_26573_();
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_8041_() {
        // Clearing the owner makes m_8045_ fail until m_8036_ picks one again.
        owner = null;
        pet.m_21573_().m_26573_();
    }
}
