// Stand-in for Minecraft 1.20.1's StructureSet: weighted structures sharing one placement.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

import java.util.List;

public record StructureSet(List<StructureSelectionEntry> structures, RandomSpreadStructurePlacement placement) {
    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {}

    /** host: a structure set's JSON: weighted structures by id and a random spread placement */
    public static Codec<StructureSet> codec(MappedRegistry<Structure> structures) {
        // Weight accepts any int here, including zero or negative values, while Minecraft requires
        // a positive one.
        Codec<StructureSelectionEntry> entry = RecordCodecBuilder.create(i -> i.group(
                structures.byNameCodec().xmap(structures::m_263177_, Holder::m_203334_).fieldOf("structure").forGetter(StructureSelectionEntry::structure),
                Codec.INT.fieldOf("weight").forGetter(StructureSelectionEntry::weight)
        ).apply(i, StructureSelectionEntry::new));
        return RecordCodecBuilder.create(i -> i.group(
                entry.listOf().fieldOf("structures").forGetter(StructureSet::structures),
                RandomSpreadStructurePlacement.CODEC.fieldOf("placement").forGetter(StructureSet::placement)
        ).apply(i, StructureSet::new));
    }
}
