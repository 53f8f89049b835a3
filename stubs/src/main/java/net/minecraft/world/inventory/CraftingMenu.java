// Stand-in for Minecraft 1.20.1's CraftingMenu: a 3x3 crafting table menu opened at a block.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.CraftingTableBlock;

public class CraftingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
    }

    /** stillValid: a crafting table is still there and the player within 8 blocks */
    @Override public boolean m_6875_(Player viewer) {
        return access.m_6721_((level, pos) -> level.m_8055_(pos).m_60734_() instanceof CraftingTableBlock
                && viewer.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0).orElse(true);
    }
}
