// Stand-in for Minecraft 1.20.1's EntityDimensions: an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;
    public final boolean f_20379_;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
        this.f_20379_ = fixed;
    }

    /** scalable */
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }

    /** makeBoundingBox: feet at (x, y, z) */
    public AABB m_20384_(double x, double y, double z) {
        double h = f_20377_ / 2.0;
        return new AABB(x - h, y, z - h, x + h, y + f_20378_, z + h);
    }
    /** scale */
    public EntityDimensions m_20388_(float factor) {
        return f_20379_ || factor == 1.0F ? this : new EntityDimensions(f_20377_ * factor, f_20378_ * factor, false);
    }

    @Override
    public String toString() { return "EntityDimensions w=" + f_20377_ + ", h=" + f_20378_ + ", fixed=" + f_20379_; }
}
