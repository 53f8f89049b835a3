// Stand-in for Minecraft 1.20.1's BlockEntityWithoutLevelRenderer: draws items that have code-built models.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {

    /**
     * Both arguments are ignored, unlike Minecraft, which keeps them.
     */
    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
    }

    /** renderByItem: vanilla's own special items (chests, shields...) are not part of this host; nothing to draw. */
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
    }
}
