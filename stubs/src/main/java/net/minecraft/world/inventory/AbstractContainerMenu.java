// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: an open menu with its window id.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    /** containerId */
    public final int f_38840_;

    protected AbstractContainerMenu(int containerId) {
        this.f_38840_ = containerId;
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** removed: host: called when the player closes it */
    public void m_6877_(Player player) {
    }
}
