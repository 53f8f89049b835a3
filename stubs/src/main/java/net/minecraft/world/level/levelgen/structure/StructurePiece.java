// Stand-in for Minecraft 1.20.1's StructurePiece: one boxed part of a structure, placed chunk by chunk.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    /** type */
    protected final StructurePieceType f_73379_;
    /** boundingBox */
    protected BoundingBox f_73383_;
    /** genDepth */
    protected int f_73384_;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.f_73379_ = type;
        this.f_73384_ = genDepth;
        this.f_73383_ = box;
    }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), readBox(tag));
    }

    private static BoundingBox readBox(CompoundTag tag) {
        int[] bb = tag.m_128465_("BB");
        // A BB tag that is missing or not six ints gives a zero box in this stub, where Minecraft
        // throws an IllegalArgumentException for an invalid bounding box.
        return bb.length == 6 ? new BoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]) : new BoundingBox(0, 0, 0, 0, 0, 0);
    }

    /** addAdditionalSaveData */
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);

    /** postProcess: place the part of this piece inside box */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                   RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot);

    /** getBoundingBox */
    public BoundingBox m_73547_() { return f_73383_; }
}
