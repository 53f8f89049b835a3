// Stand-in for Minecraft 1.20.1's ChestMenu: a chest menu over rows of nine slots of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(int containerId, Inventory inventory, Container container, int rows) {
        super(containerId);
        this.container = container;
        this.rows = rows;
    }

    /** threeRows */
    public static ChestMenu m_39237_(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(containerId, inventory, container, 3);
    }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }
}
