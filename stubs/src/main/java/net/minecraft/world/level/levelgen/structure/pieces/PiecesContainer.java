// Stand-in for Minecraft 1.20.1's PiecesContainer: the finished pieces of a structure start.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

import java.util.List;

/** f_192741_ pieces */
public record PiecesContainer(List<StructurePiece> f_192741_) {
    public PiecesContainer {
        f_192741_ = List.copyOf(f_192741_);
    }

    /** calculateBoundingBox */
    public BoundingBox m_192754_() {
        return BoundingBox.m_162388_(f_192741_.stream().map(StructurePiece::m_73547_).toList())
                .orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }

    /** isEmpty */
    public boolean m_192751_() { return f_192741_.isEmpty(); }
}
