// Stand-in for Minecraft 1.20.1's StructurePiecesBuilder: collects the pieces a structure lays out.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

import java.util.ArrayList;
import java.util.List;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    /** addPiece */
    public void m_142679_(StructurePiece piece) { pieces.add(piece); }

    /** build */
    public PiecesContainer m_192780_() { return new PiecesContainer(pieces); }
}
