// Stand-in for Minecraft 1.20.1's EntityModelSet: bakes model parts from the registered layer definitions.
package net.minecraft.client.model.geom;

import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots;

    /** Host: the layer definitions gathered from RegisterLayerDefinitions. */
    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> roots) {
        this.roots = Map.copyOf(roots);
    }

    /** bakeLayer: a fresh part tree for the layer. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.m_171564_();
    }
}
