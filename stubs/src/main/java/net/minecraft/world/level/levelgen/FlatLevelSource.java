// Stand-in for Minecraft 1.20.1's FlatLevelSource: a chunk generator laying the same block layers everywhere.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;

import java.util.ArrayList;
import java.util.Collections;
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
        // The sea level here is 63, and the codec below passes -63. The game's flat generator
        // always reports -63, whatever its layers.
        return new FlatLevelSource(biomeSource, layers, 63);
    }

    /** host: a "minecraft:flat" generator's JSON: its settings' biome and its layers from the bottom up */
    public static Codec<FlatLevelSource> codec(MappedRegistry<Biome> biomes) {
        Codec<List<BlockState>> layer = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.f_256975_.byNameCodec().fieldOf("block").forGetter((List<BlockState> l) -> l.get(0).m_60734_()),
                Codec.INT.fieldOf("height").forGetter((List<BlockState> l) -> l.size())
        ).apply(i, (block, height) -> Collections.nCopies(height, block.m_49966_())));
        Codec<FlatLevelSource> settings = RecordCodecBuilder.create(i -> i.group(
                biomes.byNameCodec().fieldOf("biome").forGetter((FlatLevelSource f) -> f.f_62137_.m_203407_(0, 0, 0, null).m_203334_()),
                layer.listOf().fieldOf("layers").forGetter((FlatLevelSource f) -> f.layers.stream().map(List::of).toList())
        ).apply(i, (biome, layers) -> new FlatLevelSource(new FixedBiomeSource(biomes.m_246971_(ResourceKey.m_135785_(Registries.f_256952_,
                biomes.m_7981_(biome)))), layers.stream().flatMap(List::stream).toList(), -63)));
        return settings.fieldOf("settings").codec();
    }

    /** host: lays the layers in the new chunk */
    @Override
    public void buildTerrain(ChunkAccess chunk) {
        int x0 = chunk.m_7697_().m_45604_(), z0 = chunk.m_7697_().m_45605_();
        for (int i = 0; i < layers.size(); i++) {
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++) chunk.m_6978_(new BlockPos(x0 + x, chunk.m_141937_() + i, z0 + z), layers.get(i), false);
        }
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
