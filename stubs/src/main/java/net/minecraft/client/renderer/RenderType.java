// Stand-in for Minecraft 1.20.1's RenderType: names a way of drawing (shader state) and its texture.
package net.minecraft.client.renderer;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    @Nullable
    private final ResourceLocation texture;

    protected RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** entityCutoutNoCull: its texture is loaded when first drawn with */
    public static RenderType m_110458_(ResourceLocation texture) {
        Minecraft.loadTexture(texture);
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** lightning */
    public static RenderType m_110502_() {
        return new RenderType("lightning", null);
    }

    /** The render state's name, e.g. "entity_cutout_no_cull". */
    public String name() {
        return name;
    }

    /** The texture drawn with, or null for untextured types. */
    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
