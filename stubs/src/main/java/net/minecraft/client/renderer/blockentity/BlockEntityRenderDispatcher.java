// Stand-in for Minecraft 1.20.1's BlockEntityRenderDispatcher: the block entity renderers' shared context (none registered here).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
