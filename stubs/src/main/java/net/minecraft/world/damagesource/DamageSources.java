// Stand-in for Minecraft 1.20.1's DamageSources: makes DamageSources from the level's damage type registry.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.fml.ModLoader;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registries) {
        this.damageTypes = registries.m_175515_(Registries.f_268580_);
        if (damageTypes instanceof MappedRegistry<DamageType> mapped) {
            DamageTypes.bootstrap((key, type) -> {
                if (!mapped.m_7804_(key.m_135782_())) {
                    mapped.register(key.m_135782_(), type);
                }
            });
            // the vanilla damage types that armour does not stop (minecraft:bypasses_armor)
            for (ResourceKey<DamageType> key : java.util.List.of(DamageTypes.GENERIC, DamageTypes.FALL, DamageTypes.FLY_INTO_WALL,
                    DamageTypes.ON_FIRE, DamageTypes.MAGIC, DamageTypes.WITHER)) {
                // Only these six get the tag here, while Minecraft's own bypasses_armor tag also
                // lists others, such as drowning and starving.
                mapped.m_246971_(key).bind(DamageTypeTags.f_268490_);
            }
            // the data packs' damage types: data/<namespace>/damage_type/<name>.json
            ModLoader.readData("damage_type", (id, json) -> {
                if (!mapped.m_7804_(id)) {
                    // Only message_id and exhaustion are read, and the scaling, effects and death
                    // message type that Minecraft's damage type files carry are ignored.
                    mapped.register(id, new DamageType(GsonHelper.m_13906_(json, "message_id"), GsonHelper.m_13820_(json, "exhaustion", 0.0F)));
                }
            });
        }
    }

    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    /** flyIntoWall */
    public DamageSource m_269264_() {
        return source(DamageTypes.FLY_INTO_WALL, null, null);
    }

    /** fall */
    public DamageSource m_268989_() {
        return source(DamageTypes.FALL, null, null);
    }

    /** onFire */
    public DamageSource m_269387_() {
        return source(DamageTypes.ON_FIRE, null, null);
    }

    /** lightningBolt */
    public DamageSource m_269548_() {
        return source(DamageTypes.LIGHTNING_BOLT, null, null);
    }

    /** magic */
    public DamageSource m_269425_() {
        return source(DamageTypes.MAGIC, null, null);
    }

    /** wither */
    public DamageSource m_269251_() {
        return source(DamageTypes.WITHER, null, null);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    /** arrow: the arrow hits, its shooter is to blame */
    public DamageSource m_269418_(AbstractArrow arrow, @Nullable Entity owner) {
        return source(DamageTypes.ARROW, arrow, owner);
    }

    /** thrown: the projectile hits, its thrower is to blame */
    public DamageSource m_269390_(Entity projectile, @Nullable Entity owner) {
        return source(DamageTypes.THROWN, projectile, owner);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }
}
