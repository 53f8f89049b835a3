/*
 * Defines a merchant mob that builds a fixed set of eight offers the first time a grown, living
 * bear is used on the server. It opens the trade menu for one customer at a time and refills every
 * offer on a saved countdown once no customer is present. An inner goal keeps the bear from
 * strolling while m_7962_ holds a customer, and the f_46443_ side of m_8119_ only drives the idle
 * and walk AnimationStates.
 */
package com.ixvirel.entity;

import com.ixvirel.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * A friendly wandering trader bear.
 * Baby bears do not trade; grown bears open the trading menu.
 */
public class BearTraderEntity extends AbstractVillager {
    private static final int RESTOCK_TICKS = 2400; // 2 minutes between restocks
    /**
     * STOCK and GOOD_STOCK are the use limits passed to deal; the sword offer uses a literal 2
     * instead.
     */
    private static final int STOCK = 8;
    private static final int GOOD_STOCK = 4;

    /**
     * Ticks left before the next refill. It counts down in m_8119_ and is stored under
     * "RestockIn", so a reload keeps the schedule.
     */
    private int restockIn;

    // Animations: idle restarts every 40 ticks; walk plays while moving.
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    /**
     * Counts down from 40 on the f_46443_ side; when it reaches 0 the idle animation is restarted.
     */
    private int idleAnimationTimeout;

    public BearTraderEntity(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractVillager.m_21552_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.24);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new PanicGoal(this, 0.9));
        // Priority 2 sits above the stroll at 4, and because this goal claims MOVE and JUMP, the
        // stroll cannot move the bear while a customer is trading.
        this.f_21345_.m_25352_(2, new TradeStandStillGoal());
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.5));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8058_(MerchantOffer offer) {
        // No villager XP from a bear.
    }

    @Override
    protected void m_7604_() {
        // The list is cleared first, so a second call rebuilds it instead of adding to it. Five
        // offers take Items.f_42616_ for mod items and three pay Items.f_42616_ for other items.
        MerchantOffers offers = this.m_6616_();
        offers.clear();
        offers.add(deal(new ItemStack(Items.f_42616_, 2), new ItemStack(ModItems.BEAR_CANDY.get(), 6), STOCK));
        offers.add(deal(new ItemStack(Items.f_42616_, 2), new ItemStack(ModItems.BEAR_PLANKS.get(), 16), STOCK));
        offers.add(deal(new ItemStack(Items.f_42616_, 4), new ItemStack(ModItems.BEAR_TORCH.get(), 8), STOCK));
        offers.add(deal(new ItemStack(Items.f_42616_, 6), new ItemStack(ModItems.BEAR_IRON.get(), 3), GOOD_STOCK));
        offers.add(deal(new ItemStack(Items.f_42616_, 14), new ItemStack(ModItems.BEAR_SWORD.get(), 1), 2));
        offers.add(deal(new ItemStack(Items.f_42780_, 12), new ItemStack(Items.f_42616_, 1), STOCK));
        offers.add(deal(new ItemStack(Items.f_42784_, 6), new ItemStack(Items.f_42616_, 1), GOOD_STOCK));
        offers.add(deal(new ItemStack(ModItems.RAW_BEAR_ORE.get(), 8), new ItemStack(Items.f_42616_, 2), GOOD_STOCK));
    }

    private static MerchantOffer deal(ItemStack cost, ItemStack result, int uses) {
        // 0 villager XP: the bear never levels up.
        return new MerchantOffer(cost, result, uses, 0, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            if (this.idleAnimationTimeout <= 0) {
                this.idleAnimationTimeout = 40;
                this.idleAnimationState.m_216977_(this.f_19797_);
            } else {
                --this.idleAnimationTimeout;
            }
            if (this.f_267362_.m_267780_()) {
                this.walkAnimationState.m_216982_(this.f_19797_);
            } else {
                this.walkAnimationState.m_216973_();
            }
        } else {
            // Once the countdown reaches 0 it is checked every tick until there is no customer and
            // at least one offer exists. Then m_45372_ runs on each offer and the countdown
            // restarts at 2400. For example, a customer still trading at 0 delays the refill until
            // they leave.
            if (this.restockIn > 0) {
                this.restockIn--;
            } else if (this.m_7962_() == null && !this.m_6616_().isEmpty()) {
                this.m_6616_().forEach(MerchantOffer::m_45372_);
                this.restockIn = RESTOCK_TICKS;
            }
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Baby bears do not trade.
        if (this.m_6162_() || !this.m_6084_() || player.m_36341_()) {
            return super.m_6071_(player, hand);
        }
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Offers are built lazily on the first server-side use, which is why the restock branch
        // checks for an empty list.
        if (this.m_6616_().isEmpty()) {
            this.m_7604_();
        }
        // While a customer is set, any other player gets CONSUME and no menu, so only one player
        // trades at a time.
        if (this.m_7962_() != null) {
            return InteractionResult.CONSUME;
        }
        this.m_7189_(player);
        this.m_45301_(player, this.m_5446_(), 1);
        return InteractionResult.CONSUME;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12280_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12283_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12282_;
    }

    @Override
    protected SoundEvent m_6068_(boolean successfulTrade) {
        return successfulTrade ? SoundEvents.f_12509_ : SoundEvents.f_12507_;
    }

    @Override
    public SoundEvent m_7596_() {
        return SoundEvents.f_12509_;
    }

    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) {
        // The bear does not breed.
        return null;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("RestockIn", this.restockIn);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.restockIn = tag.m_128451_("RestockIn");
    }

    /** Stands and trades while a customer has the menu open. */
    private class TradeStandStillGoal extends Goal {
        TradeStandStillGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            return BearTraderEntity.this.m_7962_() != null;
        }

        @Override
        public void m_8056_() {
            BearTraderEntity.this.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            // m_7962_ is read again on each tick, and the look call is skipped once it has become
            // null.
            Player customer = BearTraderEntity.this.m_7962_();
            if (customer != null) {
                BearTraderEntity.this.m_21563_().m_24960_(customer, 30.0F, 30.0F);
            }
        }
    }
}
