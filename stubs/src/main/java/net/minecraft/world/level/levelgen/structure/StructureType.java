// Stand-in for Minecraft 1.20.1's StructureType: a registered kind of structure, known by its codec.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructureType<S extends Structure> {
    /** codec */
    Codec<S> codec();
}
