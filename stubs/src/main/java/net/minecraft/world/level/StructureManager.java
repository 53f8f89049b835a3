// Stand-in for Minecraft 1.20.1's StructureManager: finds the structure starts kept in a level's chunks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import javax.annotation.Nullable;

public class StructureManager {
    private final Level level;

    public StructureManager(Level level) { this.level = level; }

    /** getStartForStructure */
    @Nullable
    public StructureStart m_220512_(SectionPos section, Structure structure, ChunkAccess chunk) {
        return chunk.m_213652_(structure);
    }

    /** getStructureWithPieceAt: a start of that structure with a piece around the position, else the invalid start */
    public StructureStart m_220494_(BlockPos pos, Structure structure) {
        // Scans every loaded chunk's starts; Minecraft follows only the references of pos's chunk.
        for (ChunkAccess chunk : level.loadedChunks()) {
            StructureStart start = chunk.m_213652_(structure);
            if (start == null || !start.m_73603_() || !start.m_73601_().m_71051_(pos)) continue;
            for (StructurePiece piece : start.m_73602_()) {
                if (piece.m_73547_().m_71051_(pos)) return start;
            }
        }
        return StructureStart.f_73561_;
    }
}
