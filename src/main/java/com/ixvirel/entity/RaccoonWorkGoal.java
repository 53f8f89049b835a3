/*
 * Carries out the single task held on the raccoon at its task position: catch, drop off, pick up,
 * fetch, deposit or place. A 600-tick countdown limits each task and is reset whenever one task
 * chains into the next. Each tick the raccoon faces and walks to the position, and once within
 * about 2.55 blocks it runs the handler for the task type. In work mode the handlers form a loop.
 * Fetch breaks a work block into the paw, deposit puts it into the deposit container, then the
 * nearest matching block or ground item becomes the next fetch or pickup. When nothing is left,
 * the task is cleared or work stops.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class RaccoonWorkGoal extends Goal {
    private final RaccoonEntity raccoon;
    /**
     * Ticks left for the current task; the goal stops once this reaches zero.
     */
    private int timeout;

    public RaccoonWorkGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return raccoon.getTaskType() != RaccoonEntity.TASK_NONE && raccoon.getTaskPos() != null;
    }

    @Override
    public boolean m_8045_() {
        // Runs while a task is set and time remains.
        return m_8036_() && timeout > 0;
    }

    @Override
    public void m_8056_() {
        timeout = 600; // 30 seconds to complete a task
        moveToTask();
    }

    private void moveToTask() {
        BlockPos pos = raccoon.getTaskPos();
        raccoon.m_21573_().m_26519_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 1.3);
    }

    @Override
    public void m_8037_() {
        // Counted before the null check, so time runs out even while the task position is missing.
        timeout--;
        BlockPos pos = raccoon.getTaskPos();
        if (pos == null)
            return;

        raccoon.m_21563_().m_24946_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);

        // Refresh the path once a second
        if (timeout % 10 == 0) {
            moveToTask();
        }

        if (timeout <= 0) {
            raccoon.stopWorking();
            return;
        }

        // Close enough to act on the task
        if (pos.m_203198_(raccoon.m_20185_(), raccoon.m_20186_(), raccoon.m_20189_()) < 6.5) {
            int type = raccoon.getTaskType();
            if (type == RaccoonEntity.TASK_CATCH) {
                doCatch();
            } else if (type == RaccoonEntity.TASK_DROPOFF) {
                raccoon.m_20153_(); // Let go of whatever is riding it
                raccoon.m_5496_(SoundEvents.f_11750_, 1.0f, 1.0f);
                raccoon.clearTask();
                raccoon.m_21573_().m_26573_();
            } else if (type == RaccoonEntity.TASK_PICKUP) {
                doPickup();
            } else if (type == RaccoonEntity.TASK_FETCH) {
                doFetch(pos);
            } else if (type == RaccoonEntity.TASK_DEPOSIT) {
                doDeposit(pos);
            } else { // PLACE
                doPlace(pos);
            }
        }
    }

    private void doFetch(BlockPos pos) {
        BlockState state = raccoon.m_9236_().m_8055_(pos);
        // Air is skipped, and a negative hardness marks an unbreakable block, so neither is
        // fetched.
        if (!state.m_60795_() && state.m_60800_(raccoon.m_9236_(), pos) >= 0) {
            // Drop whatever is already held.
            ItemStack current = raccoon.m_21205_();
            if (!current.m_41619_()) {
                raccoon.m_19983_(current);
                raccoon.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            }
            // Remember where the work started.
            raccoon.setWorkOrigin(pos);

            raccoon.m_9236_().m_46953_(pos, false, raccoon); // no drops; the item goes into the paw
            // Made from the state read before breaking; a block with no item form gives an empty
            // stack and leaves the paw empty.
            ItemStack drop = new ItemStack(state.m_60734_().m_5456_());
            if (!drop.m_41619_()) {
                raccoon.m_8061_(EquipmentSlot.MAINHAND, drop);
            }
        }

        // In work mode with a deposit chest, carry the item there.
        if (raccoon.isWorkMode() && raccoon.getDepositPos() != null && !raccoon.m_21205_().m_41619_()) {
            raccoon.setTask(RaccoonEntity.TASK_DEPOSIT, raccoon.getDepositPos());
            timeout = 600;
            moveToTask();
        } else {
            raccoon.clearTask();
            raccoon.m_21573_().m_26573_();
        }
    }

    private void doDeposit(BlockPos pos) {
        ItemStack held = raccoon.m_21205_();
        // Put the held item into the container, merging into matching stacks
        // first-come; whatever doesn't fit is dropped.
        if (!held.m_41619_() && raccoon.m_9236_().m_7702_(pos) instanceof Container chest) {
            // Works on a copy; the paw is emptied once the copy has been stored or dropped.
            ItemStack rem = held.m_41777_();
            for (int i = 0; i < chest.m_6643_() && !rem.m_41619_(); i++) {
                ItemStack slot = chest.m_8020_(i);
                if (slot.m_41619_()) {
                    // An empty slot takes the whole remainder at once, which ends the loop.
                    chest.m_6836_(i, rem);
                    rem = ItemStack.f_41583_;
                } else if (ItemStack.m_150942_(slot, rem) && slot.m_41613_() < slot.m_41741_()) {
                    // Example: a slot holding 60 of 64 with 10 to store takes 4 and leaves 6 for
                    // later slots.
                    int toAdd = Math.min(slot.m_41741_() - slot.m_41613_(), rem.m_41613_());
                    slot.m_41769_(toAdd);
                    rem.m_41774_(toAdd);
                }
            }
            // Anything left after every slot has been tried drops at the raccoon.
            if (!rem.m_41619_())
                raccoon.m_19983_(rem);
            // Marks the container changed so the new contents are saved.
            chest.m_6596_();
            raccoon.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            raccoon.m_5496_(SoundEvents.f_11749_, 0.7f, 1.2f);
            raccoon.m_5496_(SoundEvents.f_11747_, 0.7f, 1.2f);
        }

        // In work mode, go on to the next work block or ground item.
        if (raccoon.isWorkMode()) {
            if (raccoon.getWorkBlock() != null) {
                BlockPos next = findNextWorkBlock();
                if (next != null) {
                    raccoon.setTask(RaccoonEntity.TASK_FETCH, next);
                    timeout = 600;
                    moveToTask();
                    return;
                }
            }
            ItemEntity item = findGroundItem();
            if (item != null) {
                raccoon.setTask(RaccoonEntity.TASK_PICKUP, item.m_20183_());
                timeout = 600;
                moveToTask();
                return;
            }
        }
        finishOrWait();
    }

    // Nearest item on the ground that matches the filter (any item if no filter).
    private ItemEntity findGroundItem() {
        // Searches the raccoon's box grown by 14 blocks across and 5 up or down, keeps items
        // allowed by the filter, and picks the smallest squared distance; returns null when
        // nothing matches.
        return raccoon.m_9236_().m_6443_(ItemEntity.class,
                raccoon.m_20191_().m_82377_(14.0, 5.0, 14.0),
                e -> raccoon.getFilterItem() == null
                        || e.m_32055_().m_150930_(raccoon.getFilterItem()))
                .stream().min(java.util.Comparator.comparingDouble(e -> e.m_20280_(raccoon)))
                .orElse(null);
    }

    // With a filter set in work mode, stay ready for more; otherwise stop working.
    private void finishOrWait() {
        if (raccoon.isWorkMode() && raccoon.getFilterItem() != null) {
            raccoon.clearTask();
        } else {
            raccoon.stopWorking();
        }
        raccoon.m_21573_().m_26573_();
    }

    private void doPickup() {
        // A full paw ends the pickup: the item goes to the deposit container with a fresh 600
        // ticks, or the task is simply cleared if no container is set.
        if (!raccoon.m_21205_().m_41619_()) {
            if (raccoon.getDepositPos() != null) {
                raccoon.setTask(RaccoonEntity.TASK_DEPOSIT, raccoon.getDepositPos());
                timeout = 600;
                moveToTask();
            } else {
                raccoon.clearTask();
            }
            return;
        }
        // Retarget the nearest ground item.
        ItemEntity item = findGroundItem();
        if (item == null) {
            finishOrWait();
            return;
        }
        // The countdown is not reset here, so one 600-tick budget covers chasing an item that
        // moves.
        raccoon.setTask(RaccoonEntity.TASK_PICKUP, item.m_20183_());
        moveToTask();
    }

    private void doCatch() {
        // Needs a target and a server level; otherwise the task is dropped.
        if (raccoon.getTargetAnimal() == null || !(raccoon.m_9236_() instanceof ServerLevel server)) {
            raccoon.clearTask();
            return;
        }
        Entity chicken = server.m_8791_(raccoon.getTargetAnimal());
        // A target that is gone, dead or already riding something cannot be taken.
        if (chicken == null || !chicken.m_6084_() || chicken.m_20159_()) {
            raccoon.setTargetAnimal(null);
            raccoon.clearTask();
            return;
        }
        // A squared distance under 4, so within 2 blocks.
        if (raccoon.m_20280_(chicken) < 4.0) {
            chicken.m_7998_(raccoon, true); // the chicken rides on the raccoon
            raccoon.setTargetAnimal(null);
            raccoon.clearTask();
            raccoon.m_21573_().m_26573_();
        } else {
            // Moves the task position to the chicken so the arrival check and the looking follow
            // it.
            raccoon.setTask(RaccoonEntity.TASK_CATCH, chicken.m_20183_());
            // Re-paths when the countdown is a multiple of 5.
            if (timeout % 5 == 0) {
                raccoon.m_21573_().m_5624_(chicken, 1.35);
            }
        }
    }

    private BlockPos findNextWorkBlock() {
        // Search around the work origin first, then around the raccoon itself.
        BlockPos origin = raccoon.getWorkOrigin() != null ? raccoon.getWorkOrigin() : raccoon.m_20183_();
        BlockPos same = scanForWorkBlock(origin);
        // The second scan only runs when an origin exists, since otherwise the first scan was
        // already centred on the raccoon.
        if (same == null && raccoon.getWorkOrigin() != null) {
            same = scanForWorkBlock(raccoon.m_20183_());
        }
        return same;
    }

    private BlockPos scanForWorkBlock(BlockPos center) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // A box of 29 by 13 by 29, or 10933 positions. The nearest match by squared distance to
        // the centre wins, and ties keep the first one found.
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-14, -6, -14),
                center.m_7918_(14, 6, 14))) {
            if (raccoon.m_9236_().m_8055_(p).m_60713_(raccoon.getWorkBlock())) {
                double d = p.m_123331_(center);
                if (d < bestDist) {
                    bestDist = d;
                    // Copied because the loop's position object is reused.
                    best = p.m_7949_();
                }
            }
        }
        return best;
    }

    private void doPlace(BlockPos pos) {
        ItemStack held = raccoon.m_21205_();
        // Places only when the target block can be replaced, using the block's default state.
        if (held.m_41720_() instanceof BlockItem bi && raccoon.m_9236_().m_8055_(pos).m_247087_()) {
            raccoon.m_9236_().m_46597_(pos, bi.m_40614_().m_49966_());
            raccoon.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            raccoon.m_5496_(SoundEvents.f_12635_, 1.0f, 1.1f);
        } else if (!held.m_41619_()) {
            // Can't place it here: drop the held item instead.
            raccoon.m_19983_(held);
            raccoon.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
        // Both branches, and an empty paw, end the task.
        raccoon.clearTask();
        raccoon.m_21573_().m_26573_();
    }

    @Override
    public void m_8041_() {
        // Only navigation stops; the task set on the raccoon stays as it was.
        raccoon.m_21573_().m_26573_();
    }
}
