// Stand-in for Minecraft 1.20.1's CubeDefinition: one box of a CubeListBuilder, baked to a cube.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
    private final int texU;
    private final int texV;
    private final float x, y, z, width, height, depth;
    private final CubeDeformation grow;
    private final boolean mirror;

    CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                   CubeDeformation grow, boolean mirror) {
        this.texU = texU;
        this.texV = texV;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.grow = grow;
        this.mirror = mirror;
    }

    /** bake */
    public ModelPart.Cube m_171455_(int texWidth, int texHeight) {
        // Passes the texture size unchanged, unlike Minecraft, whose bake multiplies it by the
        // definition's texture scale.
        return new ModelPart.Cube(texU, texV, x, y, z, width, height, depth,
                grow.growX, grow.growY, grow.growZ, mirror, texWidth, texHeight);
    }
}
