// Stand-in for Minecraft 1.20.1's BakedModel: a model baked to quads; here each quad is four corner positions.
package net.minecraft.client.resources.model;

import java.util.List;

import org.joml.Vector3f;

public interface BakedModel {
    /** Host: the quads, each four corners in block units (0..1 for a full cube). */
    List<Vector3f[]> quads();
}
