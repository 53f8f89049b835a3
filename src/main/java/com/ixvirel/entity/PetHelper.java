package com.ixvirel.entity;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Owner / sibling logic for any candy-tamable bear entity. */
public final class PetHelper {
    private PetHelper() {}

    public static Player owner(LivingEntity animal) {
        // Entities that are not CandyTamed, or not tamed, have no owner, and neither does a tamed
        // one with a null id.
        if (animal instanceof CandyTamed t && t.isCandyTamed()) {
            UUID id = t.getCandyOwner();
            return id == null ? null : animal.m_9236_().m_46003_(id);
        }
        return null;
    }

    public static boolean isMyOwner(LivingEntity animal, LivingEntity maybeOwner) {
        if (animal instanceof CandyTamed t && t.isCandyTamed()) {
            // The instanceof check also rejects null. A null owner id simply fails equals.
            return maybeOwner instanceof Player && maybeOwner.m_20148_().equals(t.getCandyOwner());
        }
        return false;
    }

    /** True when both entities are candy-tamed by the same owner. */
    public static boolean sameOwner(LivingEntity a, LivingEntity b) {
        if (!(a instanceof CandyTamed ta) || !(b instanceof CandyTamed tb)) return false;
        // The null check keeps two tamed bears with no owner from counting as siblings.
        return ta.isCandyTamed() && tb.isCandyTamed()
                && ta.getCandyOwner() != null && ta.getCandyOwner().equals(tb.getCandyOwner());
    }

    /** A valid hostile target for a pet: living, not the pet, not its owner, not a sibling, not a vehicle. */
    public static boolean isFairTarget(LivingEntity pet, LivingEntity target) {
        if (target == null || !target.m_6084_() || target == pet) return false;
        if (isMyOwner(pet, target)) return false;
        if (sameOwner(pet, target)) return false;
        // These vehicle types are never targets, whoever owns them.
        if (target instanceof BearCarEntity || target instanceof BearPlaneEntity
                || target instanceof BearTrafficCarEntity) return false;
        return true;
    }
}
