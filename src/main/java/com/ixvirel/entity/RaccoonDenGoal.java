/*
 * Carries whatever a raccoon holds in its main hand to a den container, but only while the raccoon
 * is not in work mode. On start it moves the den if there is none, if no container stands near it,
 * or if it is over 48 blocks away. To move it, the raccoon first adopts any container within 16
 * blocks horizontally and 6 vertically, and otherwise places one. Each tick it walks toward the
 * den, and within 4 blocks it stashes: it merges or places the stack into the container, drops
 * what won't fit, empties its hand and sets a 30-second stash cooldown.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class RaccoonDenGoal extends Goal {
    private final RaccoonEntity raccoon;
    private int repathTimer;
    private int giveUp;
    private static final double TOO_FAR = 48.0;

    public RaccoonDenGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return !raccoon.isWorkMode() && !raccoon.m_21205_().m_41619_();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_() && giveUp > 0;
    }

    @Override
    public void m_8056_() {
        repathTimer = 0;
        // This is 900 ticks, or 45 seconds at 20 ticks per second. When it runs out, the tick sets
        // a 10-second stash cooldown and the goal stops continuing.
        giveUp = 20 * 45;
        BlockPos den = raccoon.getDenPos();
        if (den == null || !hasChest(den) || raccoon.m_20275_(den.m_123341_() + 0.5, den.m_123342_(), den.m_123343_() + 0.5) > TOO_FAR * TOO_FAR) {
            moveHouse();
        }
    }

    private boolean hasChest(BlockPos den) {
        return findDenChest(den) != null;
    }

    private void moveHouse() {
        BlockPos origin = raccoon.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-16, -6, -16), origin.m_7918_(16, 6, 16))) {
            if (raccoon.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50087_)) {
                // The scan iterator reuses one mutable position, so the match is copied with
                // m_7949_ before it is kept. The same holds in findDenChest and buildDenChest.
                raccoon.setDenPos(pos.m_7949_(), true);
                return;
            }
        }

        BlockPos built = buildDenChest(origin);
        // When nothing can be placed, the raccoon's own position becomes the den and the flag is
        // false.
        raccoon.setDenPos(built != null ? built : origin, built != null);
    }

    @Override
    public void m_8037_() {
        BlockPos den = raccoon.getDenPos();
        if (den == null) return;
        // Counts 30 down to 0, so the path is re-issued every 31 ticks rather than every tick.
        if (repathTimer-- <= 0) {
            repathTimer = 30;
            raccoon.m_21573_().m_26519_(den.m_123341_() + 0.5, den.m_123342_(), den.m_123343_() + 0.5, 1.15);
        }
        if (giveUp-- <= 0) {
            raccoon.setStashCooldown(20 * 10);
            return;
        }
        if (raccoon.m_20275_(den.m_123341_() + 0.5, den.m_123342_(), den.m_123343_() + 0.5) < 4.0 * 4.0) {
            stash(den);
        }
    }

    private void stash(BlockPos den) {
        BlockPos chestPos = findDenChest(den);
        if (chestPos == null) chestPos = buildDenChest(den);

        ItemStack remaining = raccoon.m_21205_();
        if (chestPos != null && raccoon.m_9236_().m_7702_(chestPos) instanceof Container chest) {
            // The loop stops as soon as the held stack is used up. Example: holding 40 with a
            // matching slot at 50 of 64 moves 14 and leaves 26 for later slots. An empty slot
            // takes a copy of everything that remains.
            for (int i = 0; i < chest.m_6643_() && !remaining.m_41619_(); i++) {
                ItemStack slot = chest.m_8020_(i);
                if (slot.m_41619_()) {
                    chest.m_6836_(i, remaining.m_41777_());
                    remaining = ItemStack.f_41583_;
                } else if (ItemStack.m_150942_(slot, remaining) && slot.m_41613_() < slot.m_41741_()) {
                    int move = Math.min(slot.m_41741_() - slot.m_41613_(), remaining.m_41613_());
                    slot.m_41769_(move);
                    remaining.m_41774_(move);
                }
            }
            chest.m_6596_();
            raccoon.m_5496_(SoundEvents.f_11747_, 0.7F, 1.3F);
        }

        // remaining is the held stack itself, shrunk in place by each merge, so only the part that
        // was not placed is dropped. The hand is cleared afterwards either way.
        if (!remaining.m_41619_()) raccoon.m_19983_(remaining.m_41777_());
        raccoon.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        raccoon.setStashCooldown(20 * 30);
        raccoon.m_21573_().m_26573_();
    }

    private BlockPos findDenChest(BlockPos den) {
        for (BlockPos pos : BlockPos.m_121940_(den.m_7918_(-3, -2, -3), den.m_7918_(3, 2, 3))) {
            if (raccoon.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50087_)) return pos.m_7949_();
        }
        return null;
    }

    @Override
    public void m_8041_() {
        raccoon.m_21573_().m_26573_();
    }

    private BlockPos buildDenChest(BlockPos den) {
        for (BlockPos pos : BlockPos.m_121940_(den.m_7918_(-1, 0, -1), den.m_7918_(1, 1, 1))) {
            if (raccoon.m_9236_().m_8055_(pos).m_247087_()
                    && raccoon.m_9236_().m_8055_(pos.m_7495_()).m_280296_()) {
                BlockPos chest = pos.m_7949_();
                raccoon.m_9236_().m_46597_(chest, Blocks.f_50087_.m_49966_());
                return chest;
            }
        }
        return null;
    }
}
