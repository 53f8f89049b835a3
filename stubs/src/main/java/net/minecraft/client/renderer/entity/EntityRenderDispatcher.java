// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher: finds the renderer that draws an entity.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;

    /** Host: the client's dispatcher, answering from its registered renderers. */
    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getRenderer */
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return minecraft.getEntityRenderer(entity);
    }
}
