/*
 * Opens a crafting menu on the server whose validity is tied to this exact position. An anonymous
 * CraftingMenu subclass overrides m_6875_ so the menu stays usable only while the block at pos is
 * still BEAR_CRAFTING_TABLE and the viewer is near it. The client returns SUCCESS without opening
 * anything, while the server also awards a stat and returns CONSUME.
 */
package com.ixvirel.block;

import com.ixvirel.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A crafting table that opens the vanilla crafting menu. The menu stays valid
 * only while this block is still in place and the player is within range.
 */
public class BearCraftingTableBlock extends CraftingTableBlock {

    /**
     * A single translatable title is shared by every menu this block opens.
     */
    private static final Component TITLE = Component.m_237115_("container.crafting");

    public BearCraftingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                   Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        player.m_5893_(new SimpleMenuProvider(
                (id, inventory, p) -> new CraftingMenu(id, inventory, ContainerLevelAccess.m_39289_(level, pos)) {
                    @Override
                    public boolean m_6875_(Player viewer) {
                        // Compares against this registered block rather than any crafting table,
                        // so breaking or replacing it ends the menu. Distance is measured from the
                        // block's center (+0.5 on each axis) and compared with 64.0.
                        return level.m_8055_(pos).m_60713_(ModBlocks.BEAR_CRAFTING_TABLE.get())
                                && viewer.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
                    }
                },
                TITLE));
        player.m_36220_(Stats.f_12967_);   // INTERACT_WITH_CRAFTING_TABLE stat
        return InteractionResult.CONSUME;
    }
}
