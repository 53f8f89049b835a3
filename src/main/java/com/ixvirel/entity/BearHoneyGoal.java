/*
 * Lets an idle, empty-handed pet search a 29 by 13 by 29 box around itself for a beehive block
 * whose honey property is above zero, walk there and empty it. The pet takes an item into its main
 * hand, and nearby bees turn on it. raid clears hive, which makes m_8045_ fail, so m_8041_ starts
 * a long cooldown. A scan that finds nothing waits RESCAN_DELAY calls instead.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spot a beehive holding honey, trot over, raid it, and carry off a
 * honeycomb. Nearby bees turn on the bear.
 */
public class BearHoneyGoal extends Goal {
    private static final int RESCAN_DELAY = 200;

    private final PathfinderMob bear;
    private BlockPos hive;
    private int cooldown = 300;
    private int giveUp;

    public BearHoneyGoal(PathfinderMob bear) {
        this.bear = bear;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Checks both hive block types. A honey level of 0 means there is nothing to take, so a hive
     * emptied by anyone also stops the goal.
     */
    private boolean isFullHive(BlockPos pos) {
        BlockState state = bear.m_9236_().m_8055_(pos);
        return (state.m_60713_(Blocks.f_50718_) || state.m_60713_(Blocks.f_50717_))
                && state.m_61143_(BeehiveBlock.f_49564_) > 0;
    }

    @Override
    public boolean m_8036_() {
        if (cooldown-- > 0) return false;
        if (bear.m_5448_() != null || !bear.m_21205_().m_41619_()) return false;
        BlockPos center = bear.m_20183_();
        // Returns the first match in iteration order, not the nearest one. m_7949_ keeps a fixed
        // copy of the visited position.
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-14, -6, -14), center.m_7918_(14, 6, 14))) {
            if (isFullHive(p)) {
                hive = p.m_7949_();
                return true;
            }
        }
        cooldown = RESCAN_DELAY;
        return false;
    }

    @Override
    public boolean m_8045_() {
        return hive != null && giveUp < 300 && isFullHive(hive);
    }

    @Override
    public void m_8056_() {
        giveUp = 0;
        bear.m_21573_().m_26519_(hive.m_123341_() + 0.5, hive.m_123342_(), hive.m_123343_() + 0.5, 1.1);
    }

    @Override
    public void m_8037_() {
        giveUp++;
        bear.m_21563_().m_24946_(hive.m_123341_() + 0.5, hive.m_123342_() + 0.5, hive.m_123343_() + 0.5);
        if (giveUp % 20 == 0) {
            bear.m_21573_().m_26519_(hive.m_123341_() + 0.5, hive.m_123342_(), hive.m_123343_() + 0.5, 1.1);
        }
        // A block-position squared distance above 6 means the pet is still approaching. Once it is
        // within that distance, raid runs on this same tick.
        if (bear.m_20183_().m_123331_(hive) > 6.0) return; // still walking up
        raid();
    }

    private void raid() {
        BlockState state = bear.m_9236_().m_8055_(hive);
        // Resets the honey level to 0, so isFullHive is false for this hive afterwards.
        bear.m_9236_().m_7731_(hive, state.m_61124_(BeehiveBlock.f_49564_, 0), 3);
        bear.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42784_));
        bear.m_5496_(SoundEvents.f_11697_, 1.2F, 0.8F);
        bear.m_5496_(SoundEvents.f_12280_, 1.0F, 1.3F);
        // Only a server level gets the particles and the bee search. The 12-block inflated box is
        // centred on the bear, not the hive.
        if (bear.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123780_, hive.m_123341_() + 0.5,
                    hive.m_123342_() + 0.3, hive.m_123343_() + 0.5, 12, 0.3, 0.2, 0.3, 0.02);
            // Bees nearby go after the raider.
            for (Bee bee : level.m_45976_(Bee.class, bear.m_20191_().m_82400_(12.0))) {
                bee.m_6710_(bear);
            }
        }
        hive = null;
    }

    @Override
    public void m_8041_() {
        // This works out to between 1200 and 1799 m_8036_ calls.
        cooldown = 1200 + bear.m_217043_().m_188503_(600); // long pause between raids
        hive = null;
        bear.m_21573_().m_26573_();
    }
}
