// Stand-in for Minecraft 1.20.1's GuiGraphics: 2D drawing for the GUI, keeping every text and fill it draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Vector4f;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    /** Host: the text drawn this frame, in order. */
    public final List<Text> texts = new ArrayList<>();
    /** Host: the rectangles filled this frame, in order. */
    public final List<Fill> fills = new ArrayList<>();

    /** A string drawn at (x, y) in screen space after the pose; scale is the pose's x scale. */
    public record Text(String text, float x, float y, float scale, int color, boolean shadow) {
    }

    /** A filled rectangle from (x1, y1) to (x2, y2) in screen space after the pose. */
    public record Fill(float x1, float y1, float x2, float y2, int color) {
    }

    /** Host: a GUI of this scaled size. */
    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** guiWidth */
    public int m_280182_() {
        return width;
    }

    /** guiHeight */
    public int m_280206_() {
        return height;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** drawString: returns the x just past the text (one more with a shadow). */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector4f at = screen(x, y);
        Vector4f unit = screen(x + 1, y);
        // Nothing is rendered here, unlike the game's GuiGraphics, which draws the string; only
        // this record is kept.
        texts.add(new Text(text, at.x(), at.y(), unit.x() - at.x(), color, shadow));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** fill: corners in either order, as the game sorts them. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector4f a = screen(Math.min(x1, x2), Math.min(y1, y2));
        Vector4f b = screen(Math.max(x1, x2), Math.max(y1, y2));
        fills.add(new Fill(a.x(), a.y(), b.x(), b.y(), color));
    }

    private Vector4f screen(float x, float y) {
        return pose.m_85850_().m_252922_().transform(new Vector4f(x, y, 0.0F, 1.0F));
    }
}
