// Stand-in for Minecraft 1.20.1's BaseContainerBlockEntity: a block entity that is a slotted container with a menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;

/**
 * Keeps no custom name or lock, unlike the game class, so getDisplayName always gives the default
 * name and createMenu opens the menu without the lock check that makes the game's version return
 * null.
 */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** host: the slot list backing this container */
    protected abstract List<ItemStack> items();

    /** getDefaultName */
    protected abstract Component m_6820_();

    /** createMenu(id, inventory) */
    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);

    /** getDisplayName */
    public Component m_5446_() { return m_6820_(); }

    /** createMenu */
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return m_6555_(id, inventory); }

    /** getContainerSize */
    public int m_6643_() { return items().size(); }

    /** isEmpty */
    public boolean m_7983_() { return items().stream().allMatch(ItemStack::m_41619_); }

    /** getItem */
    public ItemStack m_8020_(int slot) { return items().get(slot); }

    /** removeItem: splits up to count off a slot */
    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = items().get(slot);
        if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(count);
        if (stack.m_41619_()) items().set(slot, ItemStack.f_41583_);
        m_6596_();
        return taken;
    }

    /** removeItemNoUpdate */
    public ItemStack m_8016_(int slot) {
        ItemStack stack = items().get(slot);
        items().set(slot, ItemStack.f_41583_);
        return stack;
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        items().set(slot, stack);
        m_6596_();
    }

    /** stillValid: still in place and within 8 blocks */
    public boolean m_6542_(Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    /** clearContent */
    public void m_6211_() {
        for (int i = 0; i < items().size(); i++) items().set(i, ItemStack.f_41583_);
    }
}
