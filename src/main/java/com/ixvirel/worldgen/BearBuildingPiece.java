package com.ixvirel.worldgen;

import com.ixvirel.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * A single template-driven bear building: places the given structure template unrotated and
 * unmirrored at its position.
 */
public class BearBuildingPiece extends TemplateStructurePiece {

    /** A fresh piece placing the given template at {@code pos}. */
    public BearBuildingPiece(StructureTemplateManager templates, ResourceLocation templateId, BlockPos pos) {
        // Depth 0, with the template id string as the stored template name, so a saved piece can
        // find its template again on reload.
        super(ModStructures.BEAR_BUILDING_PIECE.get(), 0, templates, templateId, templateId.toString(), makeSettings(), pos);
    }

    /** Restore from saved data. */
    public BearBuildingPiece(StructureTemplateManager templates, CompoundTag tag) {
        // Settings are not read from the tag; they are rebuilt here. Both constructors must use
        // makeSettings so a reloaded piece places exactly like a fresh one.
        super(ModStructures.BEAR_BUILDING_PIECE.get(), tag, templates, id -> makeSettings());
    }

    /** Placement settings: no rotation, no mirror. */
    private static StructurePlaceSettings makeSettings() {
        return new StructurePlaceSettings()
                .m_74379_(Rotation.NONE)
                .m_74377_(Mirror.NONE)
                .m_74392_(false);
    }

    /** Data markers are ignored. */
    protected void m_213704_(String marker, BlockPos pos, ServerLevelAccessor level,
                             RandomSource random, BoundingBox box) {}
}
