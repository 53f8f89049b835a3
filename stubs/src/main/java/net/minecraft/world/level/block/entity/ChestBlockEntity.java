// Stand-in for Minecraft 1.20.1's ChestBlockEntity: the 27-slot contents of a chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps no opener count or lid animation, unlike the game's chest.
 */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private final List<ItemStack> items = Arrays.asList(new ItemStack[27]);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58918_, pos, state);
        m_6211_();
    }

    @Override
    protected List<ItemStack> items() { return items; }

    @Override
    protected Component m_6820_() { return Component.m_237115_("container.chest"); }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return ChestMenu.m_39237_(id, inventory, this);
    }
}
