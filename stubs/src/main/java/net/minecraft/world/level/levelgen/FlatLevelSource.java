// Stand-in for Minecraft 1.20.1's FlatLevelSource: a chunk generator laying the same block layers everywhere.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

import java.util.ArrayList;
import java.util.List;

public class FlatLevelSource extends ChunkGenerator {
    private final List<BlockState> layers;
    private final int seaLevel;

    /** host: layers from the bottom of the world upward */
    public FlatLevelSource(BiomeSource biomeSource, List<BlockState> layers, int seaLevel) {
        super(biomeSource);
        this.layers = List.copyOf(layers);
        this.seaLevel = seaLevel;
    }

    /** host: overworld-like layers for a world starting at minY: bedrock, stone, three dirt and grass up to y 63 */
    public static FlatLevelSource overworld(BiomeSource biomeSource, int minY) {
        List<BlockState> layers = new ArrayList<>();
        layers.add(Blocks.f_50752_.m_49966_());
        for (int y = minY + 1; y < 60; y++) layers.add(Blocks.f_50069_.m_49966_());
        for (int i = 0; i < 3; i++) layers.add(Blocks.f_50493_.m_49966_());
        layers.add(Blocks.f_50440_.m_49966_());
        return new FlatLevelSource(biomeSource, layers, 63);
    }

    @Override
    public int m_6337_() { return seaLevel; }

    @Override
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (type.m_64299_().test(layers.get(i))) return level.m_141937_() + i + 1;
        }
        return level.m_141937_();
    }
}
