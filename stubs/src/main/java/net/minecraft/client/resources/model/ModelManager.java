// Stand-in for Minecraft 1.20.1's ModelManager: holds the baked models by id, with the missing model as fallback.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = cube();

    /**
     * Host: bakes the models registered through ModelEvent.RegisterAdditional. Model files are not read
     * by this host, so each bakes as the one-block cube that stands for a model without a file.
     */
    public void bake(Set<ResourceLocation> additional) {
        models.clear();
        additional.forEach(id -> models.put(id, cube()));
    }

    /** getModel (Forge): the model baked for this id, or the missing model. */
    public BakedModel getModel(ResourceLocation id) {
        return models.getOrDefault(id, missing);
    }

    /** getMissingModel */
    public BakedModel m_119409_() {
        return missing;
    }

    private static BakedModel cube() {
        List<Vector3f[]> quads = new ArrayList<>();
        for (int axis = 0; axis < 3; axis++) {
            for (int side = 0; side < 2; side++) {
                Vector3f[] quad = new Vector3f[4];
                for (int k = 0; k < 4; k++) {
                    float[] p = new float[3];
                    p[axis] = side;
                    p[(axis + 1) % 3] = (k == 1 || k == 2) ? 1 : 0;
                    p[(axis + 2) % 3] = k >= 2 ? 1 : 0;
                    quad[k] = new Vector3f(p[0], p[1], p[2]);
                }
                quads.add(quad);
            }
        }
        List<Vector3f[]> baked = List.copyOf(quads);
        return () -> baked;
    }
}
