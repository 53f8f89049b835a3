/*
 * Pulls nearby item entities toward a player carrying this stack, from the per-slot callback
 * m_6883_. It runs only when level.f_46443_ is false, the holder is a Player and m_5833_ is false,
 * and only on every fourth f_19797_. It then takes item entities inside the player's box grown by
 * PULL_RANGE and sets each one's motion toward a point 0.4 above the player's y.
 */
package com.ixvirel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Bear Magnet. While anywhere in the player's inventory it gently pulls
 * nearby item drops toward the player. */
public class BearMagnetItem extends Item {
    private static final double PULL_RANGE = 9.0D;

    public BearMagnetItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
        if (level.f_46443_ || !(holder instanceof Player player) || player.m_5833_()) {
            return;
        }
        // Acts only when f_19797_ is a multiple of 4, so the box search runs a quarter as often.
        if (player.f_19797_ % 4 != 0) {
            return;
        }
        for (ItemEntity item : level.m_45976_(ItemEntity.class,
                player.m_20191_().m_82400_(PULL_RANGE))) {
            // Skips entities for which m_32063_ is true or m_6084_ is false.
            if (item.m_32063_() || !item.m_6084_()) {
                continue;
            }
            Vec3 toward = new Vec3(
                    player.m_20185_() - item.m_20185_(),
                    player.m_20186_() + 0.4D - item.m_20186_(),
                    player.m_20189_() - item.m_20189_());
            double dist = toward.m_82553_();
            // Items nearer than 0.6 keep their own motion, which also keeps a near-zero vector
            // from being normalized.
            if (dist < 0.6D) {
                continue;
            }
            // Speed is 0.12 plus 0.05 per unit of distance, capped at 0.55; 3 away gives 0.27, and
            // the cap is reached from 8.6 on.
            item.m_20256_(toward.m_82541_().m_82490_(Math.min(0.55D, 0.12D + dist * 0.05D)));
            item.f_19812_ = true;
        }
    }
}
