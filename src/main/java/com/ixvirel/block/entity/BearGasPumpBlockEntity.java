package com.ixvirel.block.entity;

import com.ixvirel.registry.ModBlockEntities;
import com.ixvirel.registry.ModRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Bear Gas Pump: a furnace-like machine driven by gas pumping recipes.
 *
 * <p>It reuses the vanilla furnace menu, so the existing furnace screen
 * renders it.
 */
public class BearGasPumpBlockEntity extends AbstractFurnaceBlockEntity {

    public BearGasPumpBlockEntity(BlockPos pos, BlockState state) {
        // Only recipes of the gas pumping type are processed, and fuel burn times stay as
        // inherited.
        super(ModBlockEntities.BEAR_GAS_PUMP.get(), pos, state, ModRecipes.GAS_PUMPING_TYPE.get());
    }

    @Override
    protected Component m_6820_() {
        // This key needs a matching language entry, or the raw key shows as the title.
        return Component.m_237115_("container.ixvirel.bear_gas_pump");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return new FurnaceMenu(id, inventory, this, this.f_58311_);
    }
}
