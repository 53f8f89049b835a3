// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher: gives access to the model renderer.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    /** getModelRenderer */
    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }
}
