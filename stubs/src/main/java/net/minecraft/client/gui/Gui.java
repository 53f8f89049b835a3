// Stand-in for Minecraft 1.20.1's Gui (with Forge's overlay pass): draws the HUD overlays and the action-bar message.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Gui {
    private final Minecraft minecraft;
    @Nullable
    private Component overlayMessage;
    private int overlayMessageTime;
    /** Host: the overlays drawn in the last frame (those whose Pre event was not cancelled). */
    public final List<ResourceLocation> drawnOverlays = new ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** setOverlayMessage: the action-bar text, shown for 60 ticks. */
    public void m_93063_(Component message, boolean animateColor) {
        this.overlayMessage = message;
        this.overlayMessageTime = 60;
    }

    /** Host: the action-bar text currently shown, or null. */
    @Nullable
    public Component overlayMessage() {
        return overlayMessageTime > 0 ? overlayMessage : null;
    }

    /** tick */
    public void m_193832_(boolean paused) {
        if (!paused && overlayMessageTime > 0) overlayMessageTime--;
    }

    /** render: each overlay with its Pre event on the Forge bus, then RenderGuiEvent.Post. */
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        drawnOverlays.clear();
        if (minecraft.f_91066_.f_92062_) return;
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, partialTick, overlay.type()))) {
                continue;
            }
            drawnOverlays.add(overlay.id());
            Component message = overlayMessage();
            if (overlay == VanillaGuiOverlay.RECORD_OVERLAY && message != null) {
                String text = message.getString();
                graphics.m_280056_(minecraft.f_91062_, text, (graphics.m_280182_() - minecraft.f_91062_.m_92895_(text)) / 2,
                        graphics.m_280206_() - 68, 0xFFFFFFFF, true);
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partialTick));
    }
}
