// Stand-in for Minecraft 1.20.1's ArmorItem: a wearable piece giving armour for its slot.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final Type type;
    private final ArmorMaterial material;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
        // The id is hashed from the type name here, not taken from the game's fixed per-type ids;
        // every material shares it for a given slot.
        UUID id = UUID.nameUUIDFromBytes(("stand-in:armor_" + type.name).getBytes());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", material.m_7366_(type), AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0) {
            builder.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        }
        this.defaultModifiers = builder.build();
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() { return type.m_266308_(); }

    /** use: puts the armour on when its slot is free */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // An occupied slot fails here, while the game swaps the held piece with the worn one
        // unless that one carries the binding curse.
        if (!player.m_6844_(m_40402_()).m_41619_()) return InteractionResultHolder.m_19100_(held);
        player.m_8061_(m_40402_(), held.m_41777_());
        held.m_41764_(0);
        return InteractionResultHolder.m_19092_(held, level.f_46443_);
    }

    /** isValidRepairItem: the material's repair ingredient */
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return material.m_6230_().test(repair); }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == m_40402_() ? defaultModifiers : super.m_7167_(slot);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"), BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        /** getSlot */
        public EquipmentSlot m_266308_() { return slot; }
    }
}
