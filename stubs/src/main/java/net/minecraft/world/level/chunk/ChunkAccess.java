// Stand-in for Minecraft 1.20.1's ChunkAccess: one 16x16 column of block states (by 16-high sections) and its structure starts.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import javax.annotation.Nullable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChunkAccess implements LevelHeightAccessor {
    private final ChunkPos pos;
    private final int minY;
    private final BlockState[][] sections;
    /** How many randomly ticking blocks each section holds. */
    private final int[] tickingBlocks;
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();
    private final Map<BlockPos, Integer> lightSources = new HashMap<>();
    private boolean unsaved;
    /** host: whether this chunk's structure pieces and features have been placed */
    public boolean decorated;

    public ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.sections = new BlockState[(height + 15) >> 4][];
        this.tickingBlocks = new int[sections.length];
    }

    @Override public int m_141937_() { return minY; }

    @Override public int m_151558_() { return minY + (sections.length << 4); }

    /** getPos */
    public ChunkPos m_7697_() { return pos; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos p) { return get(p.m_123341_() & 15, p.m_123342_(), p.m_123343_() & 15); }

    private BlockState get(int x, int y, int z) {
        int s = (y - minY) >> 4;
        if (s < 0 || s >= sections.length || sections[s] == null) return Blocks.f_50016_.m_49966_();
        BlockState state = sections[s][index(x, y, z)];
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    private static int index(int x, int y, int z) { return ((y & 15) << 8) | (z << 4) | x; }

    /** setBlockState: returns the state that was there */
    @Nullable
    public BlockState m_6978_(BlockPos p, BlockState state, boolean isMoving) {
        int x = p.m_123341_() & 15, y = p.m_123342_(), z = p.m_123343_() & 15;
        int s = (y - minY) >> 4;
        if (s < 0 || s >= sections.length) return null;
        BlockState old = get(x, y, z);
        if (sections[s] == null) {
            if (state.m_60795_()) return old;
            sections[s] = new BlockState[4096];
        }
        sections[s][index(x, y, z)] = state;
        if (old.m_60823_()) tickingBlocks[s]--;
        if (state.m_60823_()) tickingBlocks[s]++;
        unsaved = true;
        int light = state.m_60791_();
        if (light > 0) lightSources.put(p.m_7949_(), light); else if (old.m_60791_() > 0) lightSources.remove(p.m_7949_());
        return old;
    }

    /** host: one above the highest non-air block of a column (local x, z), or the bottom when empty */
    public int topY(int x, int z) {
        for (int s = sections.length - 1; s >= 0; s--) {
            if (sections[s] == null) continue;
            for (int y = 15; y >= 0; y--) {
                BlockState state = sections[s][(y << 8) | (z << 4) | x];
                if (state != null && !state.m_60795_()) return minY + (s << 4) + y + 1;
            }
        }
        return minY;
    }

    /** host: one above the highest block of a column (local x, z) that the heightmap type counts, or the bottom */
    public int topY(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= minY; y--) {
            if ((y - minY & 15) == 15 && sections[(y - minY) >> 4] == null) {
                y -= 15;
                continue;
            }
            if (type.m_64299_().test(get(x, y, z))) return y + 1;
        }
        return minY;
    }

    /** setUnsaved */
    public void m_8092_(boolean value) { unsaved = value; }

    /** host: the light-emitting blocks of this chunk and their light levels */
    public Map<BlockPos, Integer> lightSources() { return lightSources; }

    /** host: number of 16-high sections */
    public int sectionCount() { return sections.length; }

    /** isRandomlyTicking: whether a section (0 = bottom) holds any block that ticks randomly */
    public boolean isRandomlyTicking(int index) { return tickingBlocks[index] > 0; }

    /** host: whether a section (0 = bottom) holds only air so far */
    public boolean isSectionEmpty(int index) { return sections[index] == null; }

    /** host: keeps a structure start that begins in this chunk (setStartForStructure) */
    public void putStart(Structure structure, StructureStart start) { starts.put(structure, start); }

    /** getStartForStructure */
    @Nullable
    public StructureStart m_213652_(Structure structure) { return starts.get(structure); }
}
