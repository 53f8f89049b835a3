/*
 * Places a BearPlaneEntity in the block across the clicked face, centred in all three axes and
 * turned to the player's yaw, or 0 when the context has no player. Only a ServerLevel spawns
 * anything; any other level returns SUCCESS at once. One item is taken from the stack unless a
 * player is present whose f_35937_ flag is set.
 */
package com.ixvirel.item;

import com.ixvirel.entity.BearPlaneEntity;
import com.ixvirel.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Right-click a block to place a Bear Plane next to the clicked face,
 * facing the same way as the player. */
public class BearPlaneItem extends Item {
    public BearPlaneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        // The neighbour of the clicked block on the clicked face, so the plane never spawns inside
        // the clicked block itself.
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        BearPlaneEntity plane = ModEntityTypes.BEAR_PLANE.get().m_20615_(serverLevel);
        if (plane == null) {
            // FAIL when the entity type creates nothing; the stack is then left untouched.
            return InteractionResult.FAIL;
        }
        Player player = context.m_43723_();
        float yaw = player != null ? player.m_146908_() : 0.0F;
        plane.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, yaw, 0.0F);
        // The same yaw is written to f_20885_ and f_20883_, so they match the rotation passed to
        // m_7678_.
        plane.f_20885_ = yaw;
        plane.f_20883_ = yaw;
        serverLevel.m_7967_(plane);
        // A use with no player in the context also takes an item.
        if (player == null || !player.m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
