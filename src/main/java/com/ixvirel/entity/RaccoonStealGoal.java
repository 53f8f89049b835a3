/*
 * Picks a block target for a raccoon with an empty paw that is not in work mode or resting from a
 * heist, walks to it, and takes one thing. It either breaks a stealable block and carries its
 * item, or takes a single item from a random filled chest slot. Three scans run in priority order:
 * bear candy within 12 blocks across and 5 up or down, then chests within 10 and 4. On one check
 * in three, any stealable block within 8 and 3 is also tried. Each scan keeps the first match in
 * iteration order, not the nearest. A theft or a timeout sets a cooldown, and scanning itself is
 * throttled, more often at night.
 */
package com.ixvirel.entity;

import com.ixvirel.registry.ModBlocks;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Goes looking for things to steal: bear candy first, then chests, then other
 * stealable blocks.
 */
public class RaccoonStealGoal extends Goal {
    private final RaccoonEntity raccoon;
    private BlockPos targetPos;
    private boolean targetIsBlock; // true: break the block and carry it; false: take from a chest
    /**
     * Checks skipped between scans; it starts at 100 and is reset to 40 at night or 100 by day.
     */
    private int scanCooldown = 100;
    /**
     * Blocks starting until it counts down to zero: 900 after a theft, 200 after giving up.
     */
    private int stealCooldown = 0;
    /**
     * Ticks left to reach the target; it is only above zero after start sets it to 300.
     */
    private int giveUp = 0;

    public RaccoonStealGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    public boolean m_8036_() {
        if (stealCooldown > 0) {
            stealCooldown--;
            return false;
        }

        if (!raccoon.m_21205_().m_41619_() || raccoon.isWorkMode() || raccoon.isRestingFromHeist()) {
            return false;
        }

        // Throttle scanning
        if (scanCooldown-- > 0) {
            return false;
        }

        // Scan more often at night.
        scanCooldown = raccoon.m_9236_().m_46462_() ? 40 : 100;

        // Take the first match found in each area
        BlockPos center = raccoon.m_20183_();
        // The first box is 25 by 11 by 25, or 6875 positions, and is checked on every scan.
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-12, -5, -12), center.m_7918_(12, 5, 12))) {
            // Priority 1: Bear Candy Blocks
            if (raccoon.m_9236_().m_8055_(p).m_60713_(ModBlocks.BEAR_CANDY.get())) {
                // The iterated position is mutable and reused by the loop, so it is copied before
                // being kept.
                targetPos = p.m_7949_();
                targetIsBlock = true;
                return true;
            }
        }

        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-10, -4, -10), center.m_7918_(10, 4, 10))) {
            // Priority 2: Standard Chests
            if (raccoon.m_9236_().m_8055_(p).m_60713_(Blocks.f_50087_)) {
                targetPos = p.m_7949_();
                targetIsBlock = false;
                return true;
            }
        }

        // Priority 3: other stealable blocks
        // Only checked one time in three
        if (raccoon.m_217043_().m_188503_(3) == 0) {
            for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-8, -3, -8), center.m_7918_(8, 3, 8))) {
                if (isStealable(raccoon.m_9236_().m_8055_(p))) {
                    targetPos = p.m_7949_();
                    targetIsBlock = true;
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isStealable(BlockState state) {
        // Bear candy is in this list too, so a candy target stays valid in the keep-running check.
        return state.m_204336_(BlockTags.f_13041_) ||
                state.m_60713_(Blocks.f_50081_) ||
                state.m_60713_(ModBlocks.BEAR_TORCH.get()) ||
                state.m_60713_(ModBlocks.BEAR_CANDY.get()) ||
                state.m_60713_(ModBlocks.BEAR_GLASS.get());
    }

    public boolean m_8045_() {
        // Ends as soon as the paw is filled or the target no longer holds a stealable block or a
        // chest. giveUp > 0 ends it after the timeout branch in tick.
        return this.targetPos != null && this.giveUp > 0 && this.raccoon.m_21205_().m_41619_() &&
                (targetIsBlock
                        ? isStealable(raccoon.m_9236_().m_8055_(this.targetPos))
                        : this.raccoon.m_9236_().m_8055_(this.targetPos).m_60713_(Blocks.f_50087_));
    }

    public void m_8056_() {
        this.giveUp = 300; // Ticks allowed to reach the target
        this.raccoon.m_21573_().m_26519_(this.targetPos.m_123341_() + 0.5, this.targetPos.m_123342_(), this.targetPos.m_123343_() + 0.5,
                1.25);
    }

    public void m_8037_() {
        if (this.targetPos == null)
            return;

        this.raccoon.m_21563_().m_24946_(this.targetPos.m_123341_() + 0.5, this.targetPos.m_123342_() + 0.5,
                this.targetPos.m_123343_() + 0.5);

        // Periodic path refresh only (perf)
        if (this.raccoon.f_19797_ % 20 == 0) {
            this.raccoon.m_21573_().m_26519_(this.targetPos.m_123341_() + 0.5, this.targetPos.m_123342_(),
                    this.targetPos.m_123343_() + 0.5, 1.25);
        }

        giveUp--;
        // Out of time: the raccoon waits 200 checks before scanning again, and the target is
        // dropped so the keep-running check fails.
        if (giveUp <= 0) {
            stealCooldown = 200;
            targetPos = null;
            return;
        }

        // This is a squared distance to the block centre, so theft happens within about 3.74
        // blocks.
        double dist = targetPos.m_203198_(raccoon.m_20185_(), raccoon.m_20186_(), raccoon.m_20189_());
        if (dist < 14.0) {
            steal();
        }
    }

    private void steal() {
        if (targetIsBlock) {
            // Block theft: break it and carry its item.
            BlockState state = this.raccoon.m_9236_().m_8055_(this.targetPos);
            if (isStealable(state)) {
                // Breaks the block without drops; its item goes straight into the paw instead.
                this.raccoon.m_9236_().m_46953_(this.targetPos, false, this.raccoon);
                net.minecraft.world.item.ItemStack loot = new net.minecraft.world.item.ItemStack(
                        state.m_60734_().m_5456_());
                // A block with no item form gives an empty stack, and the paw stays empty.
                if (!loot.m_41619_())
                    this.raccoon.m_8061_(EquipmentSlot.MAINHAND, loot);
            }
            // The cooldown applies even when the block had already changed and nothing was taken.
            stealCooldown = 900;
            targetPos = null;
            this.raccoon.m_21573_().m_26573_();
            return;
        }

        net.minecraft.world.level.block.entity.BlockEntity be = this.raccoon.m_9236_().m_7702_(this.targetPos);
        if (be instanceof net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity chest) {
            // Fills any pending loot table first, with no player, so the slot scan sees the real
            // contents.
            chest.m_59640_(null);
            // Take from a random filled slot.
            java.util.List<Integer> filled = new java.util.ArrayList<>();
            for (int i = 0; i < chest.m_6643_(); i++) {
                if (!chest.m_8020_(i).m_41619_()) filled.add(i);
            }
            if (!filled.isEmpty()) {
                // Each filled slot is equally likely, whatever its stack size.
                int slot = filled.get(this.raccoon.m_217043_().m_188503_(filled.size()));
                // Steal exactly one item.
                net.minecraft.world.item.ItemStack stolen = chest.m_7407_(slot, 1);
                this.raccoon.m_8061_(EquipmentSlot.MAINHAND, stolen);
                this.raccoon.m_5496_(SoundEvents.f_11749_, 0.7f, 1.2f);
                this.raccoon.m_5496_(SoundEvents.f_11747_, 0.7f, 1.2f);
            }
        }
        // An empty chest, or a position without that kind of block entity, still costs the full
        // 900-check cooldown.
        stealCooldown = 900;
        targetPos = null;
        this.raccoon.m_21573_().m_26573_();
    }

    public void m_8041_() {
        // Only the target is cleared; cooldowns set in tick or steal are kept.
        this.targetPos = null;
    }
}
