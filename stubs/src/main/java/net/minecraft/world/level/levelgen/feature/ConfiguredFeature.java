// Stand-in for Minecraft 1.20.1's ConfiguredFeature: a feature paired with its configuration.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** f_65377_ feature, f_65378_ config */
public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    /** host: {"type": feature id, "config": ...}, the config read by the feature's own codec (DIRECT_CODEC) */
    public static final Codec<ConfiguredFeature<?, ?>> CODEC = BuiltInRegistries.FEATURE.byNameCodec()
            .dispatch("type", c -> c.f_65377_(), f -> f.m_65786_());

    /** place */
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return f_65377_.m_225028_(f_65378_, level, generator, random, origin);
    }
}
