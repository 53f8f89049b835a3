// Stand-in for Minecraft 1.20.1's Feature: a world feature placed from a configuration.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

import java.util.Optional;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configuredCodec = codec.fieldOf("config").xmap(c -> new ConfiguredFeature<>(this, c), ConfiguredFeature::f_65378_).codec();
    }

    /** configuredCodec: {"config": ...} read with this feature's configuration codec */
    public Codec<ConfiguredFeature<FC, Feature<FC>>> m_65786_() { return configuredCodec; }

    /** place */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** place(config, level, generator, random, origin) */
    public boolean m_225028_(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }
}
