/*
 * Drives a pet through a two-phase gift run: m_8036_ picks either the item already in its main
 * hand or the nearest loose item within a 12 by 4 by 12 box. m_8037_ then walks to that item until
 * the pet holds one, and afterwards walks to the owner and drops it. Whether the hand is empty is
 * all that decides the phase, so carry mode goes straight to delivery. giveUp counts ticks and is
 * forced to 999 to end a run. m_8041_ then sets a long random cooldown, which m_8036_ counts down.
 */
package com.ixvirel.entity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The generosity goal. An idle pet gathers a dropped item OR the thing in its
 * own paws, trots it over to its owner, and drops it at their feet.
 */
public class BearGiftGoal extends Goal {
    private final PathfinderMob pet;
    private ItemEntity prize;
    private Player owner;
    /**
     * Counted down once per m_8036_ call, so the first 200 calls refuse before any search is made.
     */
    private int cooldown = 200;
    private int giveUp;

    public BearGiftGoal(PathfinderMob pet) {
        this.pet = pet;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown-- > 0) return false;
        if (pet.m_5448_() != null) return false;
        owner = PetHelper.owner(pet);
        // This is a squared distance, so 900 means the owner must be within 30 blocks.
        if (owner == null || pet.m_20280_(owner) > 900.0) return false;
        if (!pet.m_21205_().m_41619_()) {
            prize = null; // carry mode: the held item is the prize
            return true;
        }
        // Go find a prize: any item lying around nearby, no pickup delay.
        List<ItemEntity> found = pet.m_9236_().m_6443_(ItemEntity.class,
                pet.m_20191_().m_82377_(12.0, 4.0, 12.0),
                e -> e.m_6084_() && !e.m_32063_());
        if (found.isEmpty()) return false;
        // Sorts by squared distance to the pet, so index 0 is the nearest item.
        found.sort(Comparator.comparingDouble(pet::m_20280_));
        prize = found.get(0);
        return true;
    }

    @Override
    public boolean m_8045_() {
        // 400 ticks is the time limit, and any code that sets giveUp to 999 ends the run at once.
        return owner != null && owner.m_6084_() && giveUp < 400;
    }

    @Override
    public void m_8056_() {
        giveUp = 0;
    }

    @Override
    public void m_8037_() {
        giveUp++;
        if (pet.m_21205_().m_41619_()) {
            // Phase 1: fetch the prize.
            if (prize == null || !prize.m_6084_()) { giveUp = 999; return; }
            pet.m_21563_().m_24960_(prize, 30.0F, 30.0F);
            if (giveUp % 10 == 0) pet.m_21573_().m_5624_(prize, 1.2);
            if (pet.m_20280_(prize) < 2.0) {
                // Works on a copy and splits off one item: a stack of 5 leaves 4 on the ground
                // entity, while a stack of 1 empties the copy and the entity is removed.
                ItemStack ground = prize.m_32055_().m_41777_();
                ItemStack taken = ground.m_41620_(1);
                if (ground.m_41619_()) prize.m_146870_(); else prize.m_32045_(ground);
                pet.m_8061_(EquipmentSlot.MAINHAND, taken);
                pet.m_5496_(SoundEvents.f_12019_, 0.8F, 1.3F);
            }
        } else {
            deliver();
        }
    }

    private void deliver() {
        pet.m_21563_().m_24960_(owner, 30.0F, 30.0F);
        if (giveUp % 10 == 0) pet.m_21573_().m_5624_(owner, 1.25);
        // Squared distance 6 is about 2.4 blocks. The held stack is copied before the hand is
        // cleared, so the dropped item survives.
        if (pet.m_20280_(owner) < 6.0) {
            ItemStack gift = pet.m_21205_().m_41777_();
            pet.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            pet.m_19983_(gift);
            pet.m_5496_(SoundEvents.f_12280_, 1.0F, 1.5F);
            if (pet.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123750_, pet.m_20185_(), pet.m_20188_() + 0.4,
                        pet.m_20189_(), 4, 0.3, 0.2, 0.3, 0.0);
            }
            giveUp = 999;
        }
    }

    @Override
    public void m_8041_() {
        // The next attempt waits between 600 and 1199 more m_8036_ calls.
        cooldown = 600 + pet.m_217043_().m_188503_(600);
        prize = null;
        owner = null;
        pet.m_21573_().m_26573_();
    }
}
