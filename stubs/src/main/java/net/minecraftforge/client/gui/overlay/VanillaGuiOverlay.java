// Stand-in for Forge 47's VanillaGuiOverlay: the vanilla HUD overlays, each with its named overlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    MOUNT_HEALTH("mount_health"),
    RECORD_OVERLAY("record_overlay");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(new ResourceLocation("minecraft", id));
    }

    public ResourceLocation id() {
        return type.id();
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
