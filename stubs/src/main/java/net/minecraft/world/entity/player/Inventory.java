// Stand-in for Minecraft 1.20.1's Inventory: a player's 36 slots, armour and offhand, with the selected slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected hotbar slot */
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    /** add: merge into matching stacks, then empty slots; the stack keeps what did not fit */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        // Vanilla tries the selected slot and the offhand first; this stub merges only into the 36
        // main slots, in index order.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int move = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                if (move > 0) {
                    slot.m_41769_(move);
                    stack.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int move = Math.min(stack.m_41613_(), stack.m_41741_());
                ItemStack put = stack.m_41777_();
                put.m_41764_(move);
                f_35974_.set(i, put);
                stack.m_41774_(move);
            }
        }
        return stack.m_41613_() < before;
    }

    @Override
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }

    private NonNullList<ItemStack> listOf(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list;
            slot -= list.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return slot;
            slot -= list.size();
        }
        return -1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        NonNullList<ItemStack> list = listOf(slot);
        return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        NonNullList<ItemStack> list = listOf(slot);
        if (list == null) return ItemStack.f_41583_;
        ItemStack s = list.get(indexIn(slot));
        return s.m_41619_() || count <= 0 ? ItemStack.f_41583_ : s.m_41620_(count);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        NonNullList<ItemStack> list = listOf(slot);
        if (list == null) return ItemStack.f_41583_;
        ItemStack s = list.get(indexIn(slot));
        list.set(indexIn(slot), ItemStack.f_41583_);
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = listOf(slot);
        if (list != null) list.set(indexIn(slot), stack);
    }

    /**
     * Empty here; vanilla bumps a change counter.
     */
    @Override
    public void m_6596_() { }

    /**
     * Vanilla accepts any player within 8 blocks of an owner that is not removed; this stub
     * accepts only the living owner.
     */
    @Override
    public boolean m_6542_(Player player) { return player == f_35978_ && f_35978_.m_6084_(); }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
    }

    /** save */
    public ListTag m_36026_(ListTag tag) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_()) continue;
            CompoundTag c = new CompoundTag();
            // Vanilla saves Slot as a byte with armour from 100 and offhand at 150; this stub
            // writes the flat index 0 to 40.
            c.m_128405_("Slot", i);
            s.m_41739_(c);
            tag.add(c);
        }
        return tag;
    }

    /** load */
    public void m_36035_(ListTag tag) {
        m_6211_();
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag c = tag.m_128728_(i);
            m_6836_(c.m_128451_("Slot"), ItemStack.m_41712_(c));
        }
    }
}
