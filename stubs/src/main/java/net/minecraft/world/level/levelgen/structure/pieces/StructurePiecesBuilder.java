// Stand-in for Minecraft 1.20.1's StructurePiecesBuilder: collects the pieces a structure lays out.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    /** addPiece */
    public void m_142679_(StructurePiece piece) { pieces.add(piece); }

    /** findCollisionPiece */
    @Nullable
    public StructurePiece m_141921_(BoundingBox box) {
        for (StructurePiece piece : pieces) {
            if (piece.m_73547_().m_71049_(box)) return piece;
        }
        return null;
    }

    /** build */
    public PiecesContainer m_192780_() { return new PiecesContainer(pieces); }
}
