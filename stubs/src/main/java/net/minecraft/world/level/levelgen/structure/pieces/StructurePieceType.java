// Stand-in for Minecraft 1.20.1's StructurePieceType: restores a saved structure piece from its tag.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

@FunctionalInterface
public interface StructurePieceType {
    /** load */
    StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag);

    /** A piece type whose pieces load through the structure template manager. */
    @FunctionalInterface
    interface StructureTemplateType extends StructurePieceType {
        /** load */
        StructurePiece load(StructureTemplateManager templates, CompoundTag tag);

        @Override
        default StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag) {
            return load(context.structureTemplateManager(), tag);
        }
    }
}
