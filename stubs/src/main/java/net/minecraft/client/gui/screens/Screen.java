// Stand-in for Minecraft 1.20.1's Screen: a full-window GUI with a title and size.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    /** width, height */
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host: the screen takes the window's GUI size and lays itself out, as the game's init(minecraft, w, h). */
    public final void init(int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    /** init: lays the screen out for its size. */
    protected void m_7856_() {
    }

    /** render */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
