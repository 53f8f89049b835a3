/*
 * Registers two structure types and one structure piece type under the ixvirel namespace, each
 * through a deferred supplier that returns a codec or a piece constructor.
 */
package com.ixvirel.registry;

import com.ixvirel.worldgen.BearBuildingPiece;
import com.ixvirel.worldgen.BearBuildingStructure;
import com.ixvirel.worldgen.BearVillageStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModStructures {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
        DeferredRegister.create(Registries.f_256938_, "ixvirel");

    /**
     * The bear_building entry here casts BearBuildingPiece::new to StructureTemplateType, so that
     * constructor must accept a template manager and a tag; it shares its id with the structure
     * type only because the registers differ.
     */
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
        DeferredRegister.create(Registries.f_256786_, "ixvirel");

    /**
     * The outer lambda is the registry supplier; the inner one implements StructureType's single
     * codec() method, handing back the structure's static CODEC.
     */
    public static final RegistryObject<StructureType<BearBuildingStructure>> BEAR_BUILDING =
        STRUCTURE_TYPES.register("bear_building", () -> () -> BearBuildingStructure.CODEC);

    public static final RegistryObject<StructureType<BearVillageStructure>> BEAR_VILLAGE =
        STRUCTURE_TYPES.register("bear_village", () -> () -> BearVillageStructure.CODEC);

    // Template-based piece type: loaded through the structure template manager
    public static final RegistryObject<StructurePieceType> BEAR_BUILDING_PIECE =
        STRUCTURE_PIECES.register("bear_building",
            () -> (StructurePieceType.StructureTemplateType) BearBuildingPiece::new);
}
