// Stand-in for Minecraft 1.20.1's DamageTypes: keys of the vanilla damage types and their bootstrap.
package net.minecraft.world.damagesource;

import java.util.function.BiConsumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> FLY_INTO_WALL = key("fly_into_wall");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> THROWN = key("thrown");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }

    /** host: hands each vanilla damage type to the registry being built */
    static void bootstrap(BiConsumer<ResourceKey<DamageType>, DamageType> register) {
        // Only these types are registered here, and each gets just a message id and an exhaustion
        // value; Minecraft's bootstrap takes a bootstrap context, registers every vanilla damage
        // type and also gives each one a scaling, effects and a death-message kind.
        register.accept(GENERIC, new DamageType("generic", 0.0F));
        register.accept(MOB_ATTACK, new DamageType("mob", 0.1F));
        register.accept(PLAYER_ATTACK, new DamageType("player", 0.1F));
        register.accept(FLY_INTO_WALL, new DamageType("flyIntoWall", 0.0F));
        register.accept(FALL, new DamageType("fall", 0.0F));
        register.accept(ON_FIRE, new DamageType("onFire", 0.0F));
        register.accept(LIGHTNING_BOLT, new DamageType("lightningBolt", 0.1F));
        register.accept(ARROW, new DamageType("arrow", 0.1F));
        register.accept(THROWN, new DamageType("thrown", 0.1F));
        register.accept(MAGIC, new DamageType("magic", 0.0F));
        register.accept(WITHER, new DamageType("wither", 0.0F));
    }
}
