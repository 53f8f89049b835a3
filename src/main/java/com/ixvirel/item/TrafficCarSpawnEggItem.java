/*
 * Spawns a BearTrafficCarEntity in the block across the clicked face and picks its route. Within 4
 * of a road, as HighwayFeature reports, the car follows the road's axis with heading +1. Otherwise
 * the axis and heading come from the player's yaw, or from 0 when there is no player. setupRoute
 * and m_21530_ run before the car is added to the level, and addDriver runs after.
 */
package com.ixvirel.item;

import com.ixvirel.entity.BearTrafficCarEntity;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.worldgen.HighwayFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Spawns a traffic car lined up with a nearby highway, or else with the player's facing. */
public class TrafficCarSpawnEggItem extends Item {
    public TrafficCarSpawnEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        BearTrafficCarEntity car = ModEntityTypes.BEAR_TRAFFIC_CAR.get().m_20615_(serverLevel);
        if (car == null) {
            return InteractionResult.FAIL;
        }
        Player player = context.m_43723_();
        // Rotation here is zero in both angles; the way the car faces is not taken from the player
        // at this step.
        car.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);

        // Follow a nearby highway if there is one; otherwise use the player's facing.
        boolean alongX;
        int direction;
        if (HighwayFeature.isNearRoad(pos.m_123341_(), pos.m_123343_(), 4)) {
            alongX = HighwayFeature.roadRunsAlongX(pos.m_123341_(), pos.m_123343_());
            // Near a road the heading is +1 whichever way the player faces.
            direction = 1;
        } else {
            float yaw = player != null ? player.m_146908_() : 0.0F;
            float wrapped = Mth.m_14177_(yaw);
            // Yaws whose size lies strictly between 45 and 135 pick X; the rest, including exactly
            // 45 and 135, pick Z.
            alongX = Math.abs(wrapped) > 45.0F && Math.abs(wrapped) < 135.0F;
            // Traced: wrapped -90 gives X and +1, 90 gives X and -1, 0 gives Z and +1, and 180
            // gives Z and -1.
            direction = alongX ? (wrapped < 0.0F ? 1 : -1) : (Math.abs(wrapped) < 90.0F ? 1 : -1);
        }
        car.setupRoute(alongX, direction);
        car.m_21530_();

        serverLevel.m_7967_(car);
        car.addDriver();
        // With no player in the context the stack is left untouched.
        if (player != null && !player.m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
