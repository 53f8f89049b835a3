// Stand-in for Minecraft 1.20.1's CubeListBuilder: collects the boxes of one model part.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int texU;
    private int texV;
    private boolean mirror;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    /** mirror: the following boxes are mirrored. */
    public CubeListBuilder m_171480_() {
        this.mirror = true;
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth,
                                     CubeDeformation grow) {
        cubes.add(new CubeDefinition(texU, texV, x, y, z, width, height, depth, grow, mirror));
        return this;
    }

    /** getCubes */
    public List<CubeDefinition> m_171557_() {
        return List.copyOf(cubes);
    }
}
