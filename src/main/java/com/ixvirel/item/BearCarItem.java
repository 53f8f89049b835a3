/*
 * Spawns a bear car entity on the server one block out from the clicked face, centred on that
 * block and turned to the player's yaw, then spends one item unless the user is a creative player;
 * the client just returns SUCCESS.
 */
package com.ixvirel.item;

import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The Bear Car item - places a bear car against the clicked face, facing the
 * player's direction.
 */
public class BearCarItem extends Item {

    public BearCarItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        // If the entity type yields no entity, FAIL is returned and nothing is spent.
        BearCarEntity car = ModEntityTypes.BEAR_CAR.get().m_20615_(serverLevel);
        if (car == null) {
            return InteractionResult.FAIL;
        }
        Player player = context.m_43723_();
        float yaw = player != null ? player.m_146908_() : 0.0f;
        // Adding 0.5 to x and z centres the car on the block, so block (10, 64, -3) gives (10.5,
        // 64, -2.5); pitch is set to 0.
        car.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0f);
        car.f_20885_ = yaw;
        car.f_20883_ = yaw;
        serverLevel.m_7967_(car);
        // A use with no player always spends one item.
        if (player == null || !player.m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
