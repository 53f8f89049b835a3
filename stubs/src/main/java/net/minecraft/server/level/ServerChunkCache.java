// Stand-in for Minecraft 1.20.1's ServerChunkCache: a ServerLevel's chunk source, holding its chunk generator.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    /** host: the generator and its random state, set when the dimension is made */
    public ChunkGenerator generator;
    public RandomState randomState;

    /** getGenerator */
    public ChunkGenerator m_8481_() { return generator; }

    /** randomState */
    public RandomState m_214994_() { return randomState; }
}
