// Stand-in for Minecraft 1.20.1's Player: inventory, abilities, food, cooldowns, stats and the messages shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** Host: every chat/system message shown to this player, in order. */
    public final List<Component> chat = new ArrayList<>();
    /** Host: every action-bar text shown to this player, in order. */
    public final List<Component> actionBar = new ArrayList<>();
    /** Host: stat counts by Stat or custom-stat id. */
    public final Map<Object, Integer> stats = new HashMap<>();
    /** Host: a spectator watches and touches nothing. */
    public boolean spectator;
    /** containerMenu: the menu this player has open (null when none) */
    @Nullable public AbstractContainerMenu f_36096_;
    private int containerCounter;

    static {
        LivingEntity.ATTRIBUTE_SUPPLIERS.putIfAbsent(EntityType.f_20532_, m_36340_().m_22265_());
    }

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
            .m_22266_(Attributes.f_22283_);
    }

    /** setYRot: a player's head turns with its yaw */
    @Override
    public void m_146922_(float yRot) {
        super.m_146922_(yRot);
        m_5616_(m_146908_());
    }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return foodData; }
    public ItemCooldowns m_36335_() { return cooldowns; }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    /** displayClientMessage: chat or action bar */
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? this.actionBar : this.chat).add(message);
    }
    @Override
    public void m_213846_(Component message) { chat.add(message); }

    /** isSecondaryUseActive */
    public boolean m_36341_() { return m_6144_(); }
    @Override
    public boolean m_5833_() { return spectator; }
    /** isCreative */
    public boolean m_7500_() { return abilities.f_35937_; }

    /** awardStat(ResourceLocation) */
    public void m_36220_(ResourceLocation stat) { stats.merge(stat, 1, Integer::sum); }
    /** awardStat(Stat) */
    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }

    /** openMenu: the provider's menu becomes this player's open menu */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        // Unlike the server player's openMenu, a menu already open is not closed first and no
        // Forge container-open event is posted.
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }

    /** host: closes the open menu, as pressing Escape does */
    public void closeContainer() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        // Vanilla falls back to the always-present inventory menu; this stub leaves no menu open.
        f_36096_ = null;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Vanilla lets damage that bypasses invulnerability, such as the void, through this
        // ability and scales monster damage by difficulty; here the ability blocks every source
        // and nothing is scaled.
        if (abilities.f_35934_ || spectator) return false;
        return super.m_6469_(source, amount);
    }

    /** tick: Forge's PlayerTickEvent START and END around the player's tick */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        // Unlike vanilla, the food data is never ticked, so hunger, exhaustion and natural
        // regeneration stay as they are.
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** rideTick: a sneaking rider gets off on the server */
    @Override
    public void m_6083_() {
        if (!m_9236_().f_46443_ && m_6144_() && m_20159_()) {
            m_8127_();
            setShiftKeyDown(false);
            return;
        }
        super.m_6083_();
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // the inventory's tick: each item's inventoryTick, then worn armour's onArmorTick (Forge)
        for (net.minecraft.core.NonNullList<ItemStack> items : List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            for (int i = 0; i < items.size(); i++) {
                ItemStack stack = items.get(i);
                if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, m_9236_(), this, i, items == inventory.f_35974_ && i == inventory.f_35977_);
            }
        }
        for (ItemStack armour : inventory.f_35975_) if (!armour.m_41619_()) armour.m_41720_().onArmorTick(armour, m_9236_(), this);
        if (!m_9236_().f_46443_ && m_6084_() && !spectator) {
            // Vanilla touches every nearby entity, so experience orbs and arrows are collected
            // too, and widens the box to the vehicle's when riding; here only dropped items are.
            for (ItemEntity item : m_9236_().m_45976_(ItemEntity.class, m_20191_().m_82377_(1.0, 0.5, 1.0))) {
                item.m_6123_(this);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        // Vanilla also saves saturation, exhaustion, abilities, experience and more; this stub
        // keeps only the food level.
        tag.m_128405_("foodLevel", foodData.m_38702_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        if (tag.m_128441_("foodLevel")) foodData.m_38705_(tag.m_128451_("foodLevel"));
    }
}
