// Stand-in for Minecraft 1.20.1's StructureSet: weighted structures sharing one placement.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

import java.util.List;

public record StructureSet(List<StructureSelectionEntry> structures, RandomSpreadStructurePlacement placement) {
    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {}
}
