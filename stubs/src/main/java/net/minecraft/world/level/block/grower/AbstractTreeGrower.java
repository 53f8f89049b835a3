// Stand-in for Minecraft 1.20.1's AbstractTreeGrower: grows a sapling into the configured tree feature it names.
package net.minecraft.world.level.block.grower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTreeGrower {
    /** getConfiguredFeature */
    @Nullable
    protected abstract ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers);

    /** growTree: replaces the sapling with the tree, or puts it back when the tree does not fit */
    public boolean m_213817_(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        ResourceKey<ConfiguredFeature<?, ?>> key = m_213888_(random, false);
        if (key == null) return false;
        ConfiguredFeature<?, ?> feature = level.m_9598_().m_175515_(Registries.f_256911_).m_6246_(key);
        if (feature == null) return false;
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 4);
        if (feature.m_224953_(level, generator, random, pos)) return true;
        level.m_7731_(pos, state, 4);
        return false;
    }
}
