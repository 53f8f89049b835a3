// Stand-in for Minecraft 1.20.1's StructurePlaceSettings: how a template is turned and clipped when placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import javax.annotation.Nullable;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private Mirror mirror = Mirror.NONE;
    private boolean ignoreEntities;
    @Nullable private BoundingBox boundingBox;

    /** setRotation */
    public StructurePlaceSettings m_74379_(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    /** setMirror */
    public StructurePlaceSettings m_74377_(Mirror mirror) {
        this.mirror = mirror;
        return this;
    }

    /** setIgnoreEntities */
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }

    /** setBoundingBox: only blocks inside it are placed */
    public StructurePlaceSettings m_74381_(BoundingBox box) {
        this.boundingBox = box;
        return this;
    }

    /** getRotation */
    public Rotation m_74404_() { return rotation; }

    /** getMirror */
    public Mirror m_74401_() { return mirror; }

    /** getBoundingBox */
    @Nullable
    public BoundingBox m_74409_() { return boundingBox; }
}
