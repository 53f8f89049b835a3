// Stand-in for Minecraft 1.20.1's BuiltInRegistries: the code-defined registries, filled by the host.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> BY_KEY = new LinkedHashMap<>();

    /** BLOCK */
    public static final MappedRegistry<Block> f_256975_ = make("block");
    /** ITEM */
    public static final MappedRegistry<Item> f_257033_ = make("item");
    /** FLUID */
    public static final MappedRegistry<Fluid> f_257020_ = make("fluid");
    /** ENTITY_TYPE */
    public static final MappedRegistry<EntityType<?>> f_256780_ = make("entity_type");
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make("block_entity_type");
    public static final MappedRegistry<RecipeType<?>> RECIPE_TYPE = make("recipe_type");
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = make("recipe_serializer");
    public static final MappedRegistry<Feature<?>> FEATURE = make("worldgen/feature");
    public static final MappedRegistry<StructureType<?>> STRUCTURE_TYPE = make(Registries.f_256938_);
    public static final MappedRegistry<StructurePieceType> STRUCTURE_PIECE = make(Registries.f_256786_);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.f_279569_);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = make("sound_event");
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = make("particle_type");
    public static final MappedRegistry<MobEffect> MOB_EFFECT = make("mob_effect");
    public static final MappedRegistry<Attribute> ATTRIBUTE = make("attribute");

    private BuiltInRegistries() {}

    private static <T> MappedRegistry<T> make(String name) {
        return make(ResourceKey.<T>m_135788_(new ResourceLocation(name)));
    }

    private static <T> MappedRegistry<T> make(ResourceKey<? extends Registry<T>> key) {
        // Every registry here is a plain MappedRegistry, the block, item, fluid and entity type
        // ones included. In Minecraft those four are defaulted registries, whose lookup of an
        // unknown id falls back to air, air, empty and pig.
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        BY_KEY.put(key, registry);
        return registry;
    }

    /** host: the built-in registry for a registry key, or null for a data-driven one */
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) BY_KEY.get(key);
    }
}
