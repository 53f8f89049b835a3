// Stand-in for Minecraft 1.20.1's StructurePieceSerializationContext: what loading a saved piece needs.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public record StructurePieceSerializationContext(StructureTemplateManager structureTemplateManager) {
}
