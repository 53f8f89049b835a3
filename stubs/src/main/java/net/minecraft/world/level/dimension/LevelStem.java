// Stand-in for Minecraft 1.20.1's LevelStem: a dimension, its type and its chunk generator.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;

public record LevelStem(DimensionType type, ChunkGenerator generator) {
    /** host: the dimension registry's key */
    public static final ResourceKey<Registry<LevelStem>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("dimension"));

    /** host: a dimension's JSON: its type by id and a "minecraft:flat" generator */
    public static Codec<LevelStem> codec(MappedRegistry<DimensionType> types, MappedRegistry<Biome> biomes) {
        return RecordCodecBuilder.create(i -> i.group(
                types.byNameCodec().fieldOf("type").forGetter(LevelStem::type),
                FlatLevelSource.codec(biomes).fieldOf("generator").forGetter(s -> (FlatLevelSource) s.generator())
        ).apply(i, LevelStem::new));
    }
}
