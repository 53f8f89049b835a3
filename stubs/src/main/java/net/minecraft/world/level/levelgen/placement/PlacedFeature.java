// Stand-in for Minecraft 1.20.1's PlacedFeature: a configured feature placed at a chunk's corner, or anywhere in it for
// minecraft:in_square, in 1 of chance chunks for minecraft:rarity_filter.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import java.util.List;

public record PlacedFeature(ConfiguredFeature<?, ?> feature, List<Modifier> placement) {
    /** A placement modifier; only minecraft:rarity_filter (with its chance) and minecraft:in_square act. */
    public record Modifier(String type, int chance) {
        static final Codec<Modifier> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("type").forGetter(Modifier::type),
                Codec.INT.optionalFieldOf("chance", 1).forGetter(Modifier::chance)
        ).apply(i, Modifier::new));
    }

    /** host: {"feature": configured feature id, "placement": [modifiers]} */
    public static Codec<PlacedFeature> codec(MappedRegistry<ConfiguredFeature<?, ?>> configured) {
        return RecordCodecBuilder.create(i -> i.group(
                configured.byNameCodec().fieldOf("feature").forGetter(PlacedFeature::feature),
                Modifier.CODEC.listOf().fieldOf("placement").forGetter(PlacedFeature::placement)
        ).apply(i, PlacedFeature::new));
    }

    /** host: places the feature at the chunk corner origin, as its placement modifiers move or skip it */
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        for (Modifier modifier : placement) {
            if (modifier.type().equals("minecraft:rarity_filter") && random.m_188503_(modifier.chance()) != 0) return false;
            if (modifier.type().equals("minecraft:in_square")) origin = origin.m_7918_(random.m_188503_(16), 0, random.m_188503_(16));
        }
        return feature.m_224953_(level, generator, random, origin);
    }
}
