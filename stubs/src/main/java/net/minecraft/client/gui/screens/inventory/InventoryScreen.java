// Stand-in for Minecraft 1.20.1's InventoryScreen: the player's inventory panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {

    public InventoryScreen(Player player) {
        super(Component.m_237115_("container.crafting"));
    }
}
