/*
 * A furnace block entity that uses the standard smelting recipe type and the stock furnace menu.
 * It differs only in its title translation key and in doubling the burn time the parent reports
 * for each fuel.
 */
package com.ixvirel.block.entity;

import com.ixvirel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A furnace whose fuel burns twice as long. */
public class BearFurnaceBlockEntity extends AbstractFurnaceBlockEntity {

    public BearFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BEAR_FURNACE.get(), pos, state, RecipeType.f_44108_);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.ixvirel.bear_furnace");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        // The menu is given this block entity as its container and the parent's f_58311_ field, so
        // the standard furnace screen shows its slots and progress.
        return new FurnaceMenu(id, inventory, this, this.f_58311_);
    }

    @Override
    protected int m_7743_(ItemStack fuel) {
        // Doubling keeps a non-fuel item at zero (0 * 2), while a fuel the parent rates at 200
        // burns for 400 here.
        return super.m_7743_(fuel) * 2;
    }
}
