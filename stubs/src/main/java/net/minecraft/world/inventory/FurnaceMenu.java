// Stand-in for Minecraft 1.20.1's FurnaceMenu: a furnace menu over a 3-slot container and its progress data.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class FurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public FurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(containerId);
        this.container = container;
        this.data = data;
    }

    /** host: the furnace's slots (input, fuel, result) */
    public Container container() { return container; }

    /** host: the furnace's progress data (lit time, lit duration, cooking progress, cooking total) */
    public ContainerData data() { return data; }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }
}
