// Stand-in for Minecraft 1.20.1's MenuConstructor: makes a menu for a player's window id.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    /** createMenu */
    AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);
}
