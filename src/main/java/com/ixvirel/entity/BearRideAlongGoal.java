package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Lets a pet follow its owner into the owner's car or plane: when the owner
 * rides one with a free seat and is within twenty blocks, the pet walks over
 * and climbs aboard.
 */
public class BearRideAlongGoal extends Goal {

    private final PathfinderMob pet;
    /** The owner's car or plane the pet is heading for. */
    private Entity ride;
    private int giveUp;

    public BearRideAlongGoal(PathfinderMob pet) {
        this.pet = pet;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** The owner's own vehicle, if they are in one and it has room. */
    private static Entity spareSeat(Player owner) {
        Entity vehicle = owner.m_20202_();
        if (vehicle instanceof BearCarEntity) {
            // Fewer than three riders counts as a free seat. m_8045_ rechecks the same limit, so a
            // vehicle that fills up ends the goal.
            return vehicle.m_20197_().size() < 3 ? vehicle : null;
        }
        if (vehicle instanceof BearPlaneEntity) {
            return vehicle.m_20197_().size() < 3 ? vehicle : null;
        }
        return null;
    }

    @Override
    public boolean m_8036_() {
        if (pet.m_20159_() || pet.m_6162_()) return false;
        Player owner = PetHelper.owner(pet);
        // Squared distance: 20 blocks is 400.
        if (owner == null || pet.m_20280_(owner) > 20.0 * 20.0) return false;
        ride = spareSeat(owner);
        return ride != null;
    }

    @Override
    public boolean m_8045_() {
        // Ends once the pet is riding, the vehicle is gone or full, or after 200 ticks.
        return ride != null && ride.m_6084_() && !pet.m_20159_()
                && giveUp < 200
                && ride.m_20197_().size() < 3;
    }

    @Override
    public void m_8056_() {
        giveUp = 0;
        pet.m_21573_().m_5624_(ride, 1.4);
    }

    @Override
    public void m_8037_() {
        giveUp++;
        pet.m_21563_().m_24960_(ride, 30.0F, 30.0F);
        if (giveUp % 10 == 0) {
            pet.m_21573_().m_5624_(ride, 1.4);
        }
        // Squared distance, so this is under about 2.45 blocks.
        if (pet.m_20280_(ride) < 6.0) {
            // close enough: climb aboard
            pet.m_7998_(ride, true);
        }
    }

    @Override
    public void m_8041_() {
        ride = null;
        pet.m_21573_().m_26573_();
    }
}
