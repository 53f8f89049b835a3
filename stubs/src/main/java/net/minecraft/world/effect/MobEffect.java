// Stand-in for Minecraft 1.20.1's MobEffect: a status effect with its attribute modifiers and per-tick action.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /** getDescriptionId: set when the effect is registered */
    public String m_19481_() {
        // This is null until setDescriptionId runs, while Minecraft builds it from the effect's
        // registry name on first call.
        return descriptionId;
    }

    void setDescriptionId(String id) {
        this.descriptionId = id;
    }

    /** addAttributeModifier */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "Effect modifier " + attribute, amount, operation));
        return this;
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = map.m_22146_(attribute);
            if (instance != null) {
                instance.m_22130_(modifier);
            }
        });
    }

    /** addAttributeModifiers: each modifier scaled by the effect's level */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = map.m_22146_(attribute);
            if (instance != null) {
                instance.m_22130_(modifier);
                // The new modifier's name comes from the stored modifier here, where Minecraft
                // uses the effect's description id.
                instance.m_22118_(new AttributeModifier(modifier.m_22209_(), modifier.m_22214_() + " " + amplifier,
                        modifier.m_22218_() * (amplifier + 1), modifier.m_22217_()));
            }
        });
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
