// Stand-in for Minecraft 1.20.1's OverlayTexture: packs the hurt/white-flash overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = m_118093_(0, 10);

    /** pack: u in the low 16 bits, v in the high 16. */
    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }
}
