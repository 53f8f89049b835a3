// Stand-in for Minecraft 1.20.1's HopperBlockEntity: its static helpers to find a container and push items into it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class HopperBlockEntity {
    private HopperBlockEntity() {
    }

    /** getContainerAt: the container block entity at a position, if any */
    @Nullable
    public static Container m_59390_(Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof Container container ? container : null;
    }

    /** addItem: moves as much of the stack as fits into the destination; returns what is left */
    public static ItemStack m_59326_(@Nullable Container source, Container destination, ItemStack stack, @Nullable Direction direction) {
        for (int slot = 0; slot < destination.m_6643_() && !stack.m_41619_(); slot++) {
            stack = tryMoveInItem(destination, stack, slot);
        }
        return stack;
    }

    private static ItemStack tryMoveInItem(Container destination, ItemStack stack, int slot) {
        if (!destination.m_7013_(slot, stack)) return stack;
        ItemStack there = destination.m_8020_(slot);
        int limit = Math.min(destination.m_6893_(), stack.m_41741_());
        if (there.m_41619_()) {
            destination.m_6836_(slot, stack.m_41620_(Math.min(stack.m_41613_(), limit)));
            destination.m_6596_();
        } else if (ItemStack.m_150942_(there, stack)) {
            int moved = Math.min(limit - there.m_41613_(), stack.m_41613_());
            if (moved > 0) {
                stack.m_41774_(moved);
                there.m_41769_(moved);
                destination.m_6596_();
            }
        }
        return stack;
    }
}
