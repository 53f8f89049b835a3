/*
 * Spawns a RaccoonEntity in the block across the clicked face, centred in X and Z at the block's
 * own height, and calls makeJimothy on it once it is in the level. Only a ServerLevel spawns;
 * other levels return SUCCESS. When a player is present they are sent "It's Jimothy!" through
 * m_5661_. One item is taken unless that player's f_35937_ flag is set. m_5812_ returns true for
 * every stack.
 */
package com.ixvirel.item;

import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Spawns Jimothy the raccoon next to the clicked face. Shiny. */
public class JimothySpawnEggItem extends Item {
    public JimothySpawnEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        RaccoonEntity jimothy = ModEntityTypes.RACCOON.get().m_20615_(serverLevel);
        if (jimothy == null) {
            return InteractionResult.FAIL;
        }
        Player player = context.m_43723_();
        // Y is used as is, with no 0.5 added as for X and Z; the yaw is the player's, or 0 without
        // one.
        jimothy.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D,
                player != null ? player.m_146908_() : 0.0F, 0.0F);
        serverLevel.m_7967_(jimothy);
        // Called after m_7967_, so it acts on an entity already added to the level.
        jimothy.makeJimothy();
        // Both the message and the item cost sit inside this check, so a use with no player takes
        // nothing from the stack.
        if (player != null) {
            player.m_5661_(Component.m_237113_("It's Jimothy!"), true);
            if (!player.m_150110_().f_35937_) {
                context.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.CONSUME;
    }
}
