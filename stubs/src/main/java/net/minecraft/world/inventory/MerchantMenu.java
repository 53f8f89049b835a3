// Stand-in for Minecraft 1.20.1's MerchantMenu: the trading menu opened on a merchant.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(containerId);
        this.trader = trader;
    }

    /** stillValid: the trader is still trading with this player */
    @Override public boolean m_6875_(Player player) {
        return trader.m_7962_() == player;
    }

    /** removed: the trader is free again */
    @Override public void m_6877_(Player player) {
        trader.m_7189_(null);
    }
}
