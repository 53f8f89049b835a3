// Stand-in for Minecraft 1.20.1's StructureStart: a generated structure's pieces, anchored at a chunk.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

import javax.annotation.Nullable;
import java.util.List;

public final class StructureStart {
    /** INVALID_START */
    public static final StructureStart f_73561_ = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));

    private final Structure structure;
    private final ChunkPos chunkPos;
    private final PiecesContainer pieces;
    private final int references;
    private BoundingBox cachedBox;

    public StructureStart(@Nullable Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieces = pieces;
    }

    /** getBoundingBox */
    public BoundingBox m_73601_() {
        // This stub uses only the union of the pieces' boxes, while Minecraft also passes it
        // through the structure's adjustBoundingBox, which widens it for terrain adaptation.
        if (cachedBox == null) cachedBox = pieces.m_192754_();
        return cachedBox;
    }

    /** placeInChunk: post-process every piece that reaches into the chunk's box */
    public void m_226850_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                          RandomSource random, BoundingBox chunkBox, ChunkPos chunk) {
        if (!m_73603_()) return;
        BoundingBox first = pieces.f_192741_().get(0).m_73547_();
        BlockPos pivot = new BlockPos((first.m_162395_() + first.m_162399_()) / 2, first.m_162396_(),
                (first.m_162398_() + first.m_162401_()) / 2);
        // Unlike Minecraft, this stub calls no afterPlace on the structure after the pieces.
        for (StructurePiece piece : pieces.f_192741_()) {
            if (piece.m_73547_().m_71049_(chunkBox)) {
                piece.m_213694_(level, structureManager, generator, random, chunkBox, chunk, pivot);
            }
        }
    }

    /** isValid */
    public boolean m_73603_() { return !pieces.m_192751_(); }

    /** getPieces */
    public List<StructurePiece> m_73602_() { return pieces.f_192741_(); }
}
