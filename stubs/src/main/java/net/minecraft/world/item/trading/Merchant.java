// Stand-in for Minecraft 1.20.1's Merchant: something a player can trade with.
package net.minecraft.world.item.trading;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    /** setTradingPlayer */
    void m_7189_(@Nullable Player player);

    /** getTradingPlayer */
    @Nullable
    Player m_7962_();

    /** getOffers */
    MerchantOffers m_6616_();

    /** notifyTrade */
    void m_6996_(MerchantOffer offer);

    /** notifyTradeUpdated */
    void m_7713_(ItemStack stack);

    /** getNotifyTradeSound */
    @Nullable
    SoundEvent m_7596_();

    /** isClientSide */
    boolean m_183595_();

    /** openTradingScreen: opens the merchant menu on the player */
    default void m_45301_(Player player, Component name, int level) {
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new MerchantMenu(id, inventory, this), name));
    }
}
