/*
 * Lets a sneaking player direct the nearest raccoon within 16 blocks: use on a chicken sends it to
 * catch that chicken, and use on a block picks one task by checking in order for a passenger, a
 * dropped item near the block, a chest and a carried block, falling back to fetching the clicked
 * block. Raccoon lookups and orders run only on the server, while the client just reports success.
 * A candy is spent only after an order is given and only outside creative, and a non-sneaking use
 * on a block falls through to normal block placement.
 */
package com.ixvirel.item;

import com.ixvirel.entity.RaccoonEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

/**
 * Bear Candy - sneak-use it to give the nearest raccoon a task; each order
 * costs one candy outside creative. Otherwise it places as a block.
 */
public class BearCandyItem extends BlockItem {

    public BearCandyItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * Returning PASS for anything but a sneaking use on a chicken leaves the interaction to other
     * handlers.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Sneak-right-click a chicken to send the nearest raccoon after it.
        if (!player.m_6047_() || !(target instanceof net.minecraft.world.entity.animal.Chicken)) {
            return InteractionResult.PASS;
        }
        net.minecraft.world.level.Level level = player.m_9236_();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        java.util.List<RaccoonEntity> nearby = level.m_45976_(
                RaccoonEntity.class, player.m_20191_().m_82400_(16.0));
        // The chosen raccoon has the smallest m_20280_ value measured to the player, and an empty
        // search result gives null.
        RaccoonEntity raccoon = nearby.stream()
                .min(java.util.Comparator.comparingDouble(p -> p.m_20280_(player)))
                .orElse(null);
        if (raccoon == null) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("No raccoon nearby"), true);
            // With no raccoon found the result is still CONSUME, but no candy is spent.
            return InteractionResult.CONSUME;
        }
        // Both the chicken's id and its position at this moment go to the raccoon, so the task
        // names the exact animal and where it stood when ordered.
        raccoon.setTargetAnimal(target.m_20148_());
        raccoon.setTask(RaccoonEntity.TASK_CATCH, target.m_20183_());
        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Fetching that chicken"), true);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // Without a player or without sneaking, the superclass handles the use, which is how the
        // candy is placed as a block.
        if (player == null || !player.m_6047_()) return super.m_6225_(context);
        net.minecraft.world.level.Level level = context.m_43725_();
        // Only the server searches for raccoons and assigns tasks; the client returns SUCCESS
        // straight away.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Find the nearest raccoon within 16 blocks.
        java.util.List<RaccoonEntity> nearby = level.m_45976_(
                RaccoonEntity.class, player.m_20191_().m_82400_(16.0));
        RaccoonEntity raccoon = nearby.stream()
                .min(java.util.Comparator.comparingDouble(p -> p.m_20280_(player)))
                .orElse(null);
        if (raccoon == null) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("No raccoon nearby"), true);
            return InteractionResult.CONSUME;
        }
        net.minecraft.core.BlockPos clicked = context.m_8083_();
        // A raccoon with a passenger delivers it to the clicked position, or
        // to the adjacent one when the clicked block can't be replaced.
        if (raccoon.m_20160_()) {
            // For example, clicking the top of a block that cannot be replaced sends the raccoon
            // to the neighbour above it, one step in the clicked face's direction.
            net.minecraft.core.BlockPos dest = level.m_8055_(clicked).m_247087_()
                    ? clicked : clicked.m_121945_(context.m_43719_());
            raccoon.setTask(RaccoonEntity.TASK_DROPOFF, dest);
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Delivering it there"), true);
            if (!player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            return InteractionResult.CONSUME;
        }
        // A dropped item near the clicked block becomes the raccoon's filter
        // and it starts collecting.
        net.minecraft.world.entity.item.ItemEntity targetItem = level.m_45976_(
                net.minecraft.world.entity.item.ItemEntity.class,
                new net.minecraft.world.phys.AABB(clicked).m_82400_(1.5)).stream().findFirst().orElse(null);
        // The search box is the clicked block's cube grown by 1.5 on every side, 4 blocks wide in
        // all, and the first entity the query returns is taken, not the closest one.
        if (targetItem != null) {
            // The filter is the item type of the dropped stack, not the stack itself, and the
            // pickup task targets where that entity lies.
            raccoon.setFilterItem(targetItem.m_32055_().m_41720_());
            raccoon.setTask(RaccoonEntity.TASK_PICKUP, targetItem.m_20183_());
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Collecting "
                    + targetItem.m_32055_().m_41786_().getString() + ", now show a chest"), true);
            if (!player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            return InteractionResult.CONSUME;
        }

        // A chest starts work mode; otherwise the raccoon places its carried
        // block where shown, or fetches the clicked block.
        boolean holdingBlock = raccoon.m_21205_().m_41720_() instanceof BlockItem;
        net.minecraft.world.level.block.state.BlockState clickedState = level.m_8055_(clicked);
        // Work mode starts before the task is set; a raccoon whose held stack passes m_41619_
        // begins by picking up at the chest, any other by depositing there.
        if (clickedState.m_60713_(net.minecraft.world.level.block.Blocks.f_50087_)) {
            raccoon.startWorkMode(clicked);
            if (raccoon.m_21205_().m_41619_()) {
                raccoon.setTask(RaccoonEntity.TASK_PICKUP, clicked);
            } else {
                raccoon.setTask(RaccoonEntity.TASK_DEPOSIT, clicked);
            }
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Working this chest"), true);
            if (!player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            return InteractionResult.CONSUME;
        }
        // holdingBlock was read before the chest check, but it only matters once the clicked block
        // is not a chest.
        if (holdingBlock) {
            net.minecraft.core.BlockPos target = level.m_8055_(clicked).m_247087_()
                    ? clicked : clicked.m_121945_(context.m_43719_());
            raccoon.setTask(RaccoonEntity.TASK_PLACE, target);
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Placing its block there"), true);
        } else {
            // A negative m_60800_ value at the clicked block refuses the fetch, and no candy is
            // spent on it.
            if (level.m_8055_(clicked).m_60800_(level, clicked) < 0.0F) {
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Cannot take that block"), true);
                return InteractionResult.CONSUME;
            }
            // The block type and the clicked position are both stored before the fetch task is
            // set.
            raccoon.setWorkBlock(level.m_8055_(clicked).m_60734_());
            raccoon.setWorkOrigin(clicked);
            raccoon.setTask(RaccoonEntity.TASK_FETCH, clicked);
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Fetching that block"), true);
        }
        // Reached after either the place or the fetch branch; the refusals above have already
        // returned without spending.
        if (!player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
