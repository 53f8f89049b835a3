// Stand-in for Minecraft 1.20.1's TemplateStructurePiece: a piece that places a structure template.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import java.util.function.Function;

public abstract class TemplateStructurePiece extends StructurePiece {
    /** templateName */
    protected final String f_163658_;
    /** template */
    protected StructureTemplate f_73656_;
    /** placeSettings */
    protected StructurePlaceSettings f_73657_;
    /** templatePosition */
    protected BlockPos f_73658_;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager templates,
                                  ResourceLocation location, String templateName, StructurePlaceSettings settings, BlockPos pos) {
        super(type, genDepth, templates.m_230359_(location).m_74633_(settings, pos));
        this.f_163658_ = templateName;
        this.f_73656_ = templates.m_230359_(location);
        this.f_73657_ = settings;
        this.f_73658_ = pos;
    }

    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager templates,
                                  Function<ResourceLocation, StructurePlaceSettings> settingsFactory) {
        super(type, tag);
        this.f_163658_ = tag.m_128461_("Template");
        this.f_73658_ = new BlockPos(tag.m_128451_("TPX"), tag.m_128451_("TPY"), tag.m_128451_("TPZ"));
        ResourceLocation location = new ResourceLocation(f_163658_);
        this.f_73656_ = templates.m_230359_(location);
        this.f_73657_ = settingsFactory.apply(location);
        this.f_73383_ = f_73656_.m_74633_(f_73657_, f_73658_);
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("TPX", f_73658_.m_123341_());
        tag.m_128405_("TPY", f_73658_.m_123342_());
        tag.m_128405_("TPZ", f_73658_.m_123343_());
        tag.m_128359_("Template", f_163658_);
    }

    /** postProcess: place the template's blocks inside box, then hand each data marker inside it to the piece */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                          RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        // Minecraft also recomputes this piece's bounding box from the template here, while the
        // stub leaves it as built.
        f_73657_.m_74381_(box);
        f_73656_.m_230328_(level, f_73658_, pivot, f_73657_, random, 2);
        // This stub handles markers whether or not placement set any block, while Minecraft
        // handles them only when placeInWorld returns true.
        for (Pair<BlockPos, String> marker : f_73656_.dataMarkers(f_73658_, f_73657_)) {
            if (box.m_71051_(marker.getFirst())) {
                m_213704_(marker.getSecond(), marker.getFirst(), level, random, box);
            }
        }
    }

    /** handleDataMarker */
    protected abstract void m_213704_(String marker, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box);
}
