// Stand-in for Minecraft 1.20.1's AbstractVillager: an ageable mob that trades its offers with one player at a time.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    @Nullable private Player tradingPlayer;
    @Nullable protected MerchantOffers f_35261_;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /** setTradingPlayer */
    public void m_7189_(@Nullable Player player) { this.tradingPlayer = player; }
    /** getTradingPlayer */
    @Nullable public Player m_7962_() { return tradingPlayer; }

    /** getOffers: made by updateTrades the first time they are asked for */
    public MerchantOffers m_6616_() {
        if (f_35261_ == null) {
            f_35261_ = new MerchantOffers();
            m_7604_();
        }
        return f_35261_;
    }

    /** notifyTrade: the offer was used; reward and play the trade sound */
    public void m_6996_(MerchantOffer offer) {
        offer.m_45374_();
        m_8058_(offer);
        SoundEvent sound = m_7596_();
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
    }

    /** notifyTradeUpdated: a result slot was filled or emptied */
    public void m_7713_(ItemStack stack) {
        if (!m_9236_().f_46443_) {
            SoundEvent sound = m_6068_(!stack.m_41619_());
            if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
        }
    }

    /** getNotifyTradeSound */
    @Nullable public SoundEvent m_7596_() { return null; }
    /** getTradeUpdatedSound */
    @Nullable protected SoundEvent m_6068_(boolean successfulTrade) { return null; }
    /** rewardTradeXp */
    protected abstract void m_8058_(MerchantOffer offer);
    /** updateTrades */
    protected abstract void m_7604_();

    /** isClientSide */
    public boolean m_183595_() { return m_9236_().f_46443_; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (f_35261_ != null) tag.m_128365_("Offers", f_35261_.m_45388_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Offers")) f_35261_ = new MerchantOffers(tag.m_128469_("Offers"));
    }
}
