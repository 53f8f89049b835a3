/*
 * Has a bear with no target now and then walk to the nearest live dropped item within 14 blocks
 * across and 6 up or down whose stack passes m_41614_. It takes one from that stack and heals 2.
 * The start check picks the item, the tick repaths every 10 ticks and eats once close, and
 * stopping clears the item and halts navigation.
 */
package com.ixvirel.entity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * The bear forages. Now and then, while she has no target, she walks to the
 * nearest edible item lying on the ground close by, eats one of it and heals
 * a little.
 */
public class BearScavengeGoal extends Goal {

    private final PathfinderMob bear;
    private ItemEntity snack;
    /**
     * Ticks since the goal started; at 200 the goal stops even if the item was never reached.
     */
    private int giveUp;

    public BearScavengeGoal(PathfinderMob bear) {
        this.bear = bear;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (bear.m_5448_() != null) return false;
        // A 1-in-20 chance per check keeps the area search from running on every check.
        if (bear.m_217043_().m_188503_(20) != 0) return false; // only looks now and then
        List<ItemEntity> dropped = bear.m_9236_().m_6443_(ItemEntity.class,
                bear.m_20191_().m_82377_(14.0, 6.0, 14.0),
                e -> e.m_6084_() && e.m_32055_().m_41614_());
        if (dropped.isEmpty()) return false;
        // Sorted by squared distance to the bear, nearest first; only the first item is kept.
        dropped.sort(Comparator.comparingDouble(bear::m_20280_));
        snack = dropped.get(0);
        return true;
    }

    @Override
    public boolean m_8045_() {
        // Eating nulls snack, so the goal ends right after one bite.
        return snack != null && snack.m_6084_() && giveUp < 200 && bear.m_5448_() == null;
    }

    @Override
    public void m_8056_() {
        giveUp = 0;
        bear.m_21573_().m_5624_(snack, 1.2);
    }

    @Override
    public void m_8037_() {
        giveUp++;
        bear.m_21563_().m_24960_(snack, 30.0F, 30.0F);
        if (giveUp % 10 == 0) {
            bear.m_21573_().m_5624_(snack, 1.2);
        }
        // Squared distance under 2, about 1.41 blocks.
        if (bear.m_20280_(snack) < 2.0) {
            eat();
        }
    }

    private void eat() {
        ItemStack eaten = snack.m_32055_().m_41777_();
        ItemStack rest = eaten.m_41777_();
        // The remaining stack loses one. Example: a stack of 5 is set back as 4, and a stack of 1
        // leaves nothing, so the item entity is removed.
        rest.m_41774_(1);
        if (rest.m_41619_()) {
            snack.m_146870_();
        } else {
            snack.m_32045_(rest);
        }
        bear.m_5496_(SoundEvents.f_11912_, 1.0F, 0.9F);
        bear.m_5634_(2.0F);

        // crumbs, sent from the server to the nearby clients
        if (bear.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(
                    new ItemParticleOption(ParticleTypes.f_123752_, eaten),
                    bear.m_20185_(), bear.m_20188_() - 0.2, bear.m_20189_(), 10, 0.2, 0.15, 0.2, 0.05);
        }
        snack = null;
    }

    @Override
    public void m_8041_() {
        snack = null;
        bear.m_21573_().m_26573_();
    }
}
