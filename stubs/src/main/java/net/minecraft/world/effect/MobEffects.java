// Stand-in for Minecraft 1.20.1's MobEffects: the vanilla status effects the mod uses, registered by id.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Health boost here is a plain attribute effect, whereas Minecraft's health boost lowers an
 * entity's health to its new maximum when the effect ends.
 */
public class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33ebff)
            .m_19472_(Attributes.f_22279_, "1b3a2e0c-6a0d-4d55-9d1e-5a0c3f4e0001", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x8bafe0)
            .m_19472_(Attributes.f_22279_, "1b3a2e0c-6a0d-4d55-9d1e-5a0c3f4e0005", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** DIG_SPEED */
    public static final MobEffect f_19598_ = register("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 0xd9c043)
            .m_19472_(Attributes.f_22283_, "1b3a2e0c-6a0d-4d55-9d1e-5a0c3f4e0002", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0xffc700)
            .m_19472_(Attributes.f_22281_, "1b3a2e0c-6a0d-4d55-9d1e-5a0c3f4e0003", 3.0, AttributeModifier.Operation.ADDITION));
    /** REGENERATION: heals one point every 50 ticks, halved per level */
    public static final MobEffect f_19605_ = register("regeneration", new PeriodicEffect(MobEffectCategory.BENEFICIAL, 0xcd5cab, 50) {
        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) {
                entity.m_5634_(1.0F);
            }
        }
    });
    /** DAMAGE_RESISTANCE: the damage pipeline reads it */
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146f0));
    /** POISON: one point of magic damage every 25 ticks, never below one health */
    public static final MobEffect f_19614_ = register("poison", new PeriodicEffect(MobEffectCategory.HARMFUL, 0x87a363, 25) {
        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() > 1.0F) {
                entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
            }
        }
    });
    /** WITHER: one point of wither damage every 40 ticks */
    public static final MobEffect f_19615_ = register("wither", new PeriodicEffect(MobEffectCategory.HARMFUL, 0x736156, 40) {
        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            entity.m_6469_(entity.m_269291_().m_269251_(), 1.0F);
        }
    });
    /** HEALTH_BOOST */
    public static final MobEffect f_19616_ = register("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0xf87d23)
            .m_19472_(Attributes.f_22276_, "1b3a2e0c-6a0d-4d55-9d1e-5a0c3f4e0004", 4.0, AttributeModifier.Operation.ADDITION));
    /** ABSORPTION: four extra absorption points per level while it lasts */
    public static final MobEffect f_19617_ = register("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552a5) {
        @Override
        public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
            entity.m_7911_(entity.m_6103_() + 4 * (amplifier + 1));
            super.m_6385_(entity, map, amplifier);
        }

        @Override
        public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
            entity.m_7911_(Math.max(0.0F, entity.m_6103_() - 4 * (amplifier + 1)));
            super.m_6386_(entity, map, amplifier);
        }
    });
    /** SLOW_FALLING: entity movement reads it */
    public static final MobEffect f_19591_ = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 0xf3cfb9));

    private static MobEffect register(String name, MobEffect effect) {
        effect.setDescriptionId("effect.minecraft." + name);
        return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation(name), effect);
    }

    /** an effect that acts once every {@code interval} ticks, the interval halved per amplifier level */
    private static class PeriodicEffect extends MobEffect {
        private final int interval;

        PeriodicEffect(MobEffectCategory category, int color, int interval) {
            super(category, color);
            this.interval = interval;
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            int every = interval >> amplifier;
            return every <= 0 || duration % every == 0;
        }
    }
}
