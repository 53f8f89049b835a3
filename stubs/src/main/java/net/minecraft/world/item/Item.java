// Stand-in for Minecraft 1.20.1's Item (with Forge's IForgeItem hooks): an item type and its behaviour.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    /** BY_BLOCK: each block's item, filled as block items are made */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    /** BASE_ATTACK_DAMAGE_UUID */
    protected static final UUID f_41374_ = UUID.nameUUIDFromBytes("stand-in:base_attack_damage".getBytes());
    /** BASE_ATTACK_SPEED_UUID */
    protected static final UUID f_41375_ = UUID.nameUUIDFromBytes("stand-in:base_attack_speed".getBytes());

    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final int nutrition;
    private final float saturation;
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.nutrition = properties.nutrition;
        this.saturation = properties.saturation;
    }

    /** byBlock: the block's item, AIR when it has none */
    public static Item m_41439_(Block block) {
        Item air = Items.f_41852_;
        return f_41373_.getOrDefault(block, air);
    }

    /** asItem */
    @Override
    public Item m_5456_() { return this; }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }

    /** isEdible */
    public boolean m_41472_() { return nutrition > 0; }

    /** getDescriptionId: "item.<namespace>.<path>" from the registry name */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
            descriptionId = "item." + (id == null ? "unregistered" : id.m_135827_() + "." + id.m_135815_());
        }
        return descriptionId;
    }

    /** getName */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    /** use: right-click in the air; food starts being eaten, other plain items pass */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!m_41472_()) return InteractionResultHolder.m_19098_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** useOn: right-click on a block */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** interactLivingEntity */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** hurtEnemy: called after the holder hit a target; true when the item reacted */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return nutrition > 0 ? UseAnim.EAT : UseAnim.NONE; }

    /** getUseDuration: ticks a held use lasts (food: 32) */
    public int m_8105_(ItemStack stack) { return nutrition > 0 ? 32 : 0; }

    /** getDestroySpeed: how fast this item breaks the block (1 = by hand) */
    public float m_8102_(ItemStack stack, BlockState state) { return 1.0F; }

    /** mineBlock: called after the holder broke a block; true when the item reacted */
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) { return false; }

    /** isValidRepairItem: whether an anvil repairs this with the other stack (host: read by the tests) */
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return false; }

    /** isFoil: glint when the stack carries enchantments */
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().m_128441_("Enchantments");
    }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    /** Forge: the modifiers this stack gives in a slot */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return m_7167_(slot);
    }

    /** Forge: ticks a burning furnace runs on this fuel; -1 = not set by the item */
    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) { return -1; }

    /** Forge: called each tick for armour worn by a player */
    public void onArmorTick(ItemStack stack, Level level, Player player) {}

    /** Forge: whether a changed held stack replays the equip animation */
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_() || oldStack.m_41613_() != newStack.m_41613_();
    }

    /** Forge: hands the item's client extensions (custom renderers) to the client */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        int nutrition;
        float saturation;

        /** stacksTo */
        public Properties m_41487_(int max) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = max;
            return this;
        }

        /** defaultDurability: durability unless one is already set */
        public Properties m_41499_(int damage) {
            return maxDamage == 0 ? m_41503_(damage) : this;
        }

        /** durability: damageable items do not stack */
        public Properties m_41503_(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** host: marks the item edible with its food points (the game uses FoodProperties) */
        Properties food(int nutrition, float saturation) {
            this.nutrition = nutrition;
            this.saturation = saturation;
            return this;
        }
    }
}
