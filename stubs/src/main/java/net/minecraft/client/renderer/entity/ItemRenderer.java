// Stand-in for Minecraft 1.20.1's ItemRenderer: draws item stacks, through their own renderer when they have one.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.model.data.ModelData;

public class ItemRenderer {
    private final ModelManager modelManager;
    private final ModelBlockRenderer modelRenderer;
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;
    private final Map<Item, IClientItemExtensions> extensions = new HashMap<>();

    /** Host: built by Minecraft from its model manager and vanilla item renderer. */
    public ItemRenderer(ModelManager modelManager, ModelBlockRenderer modelRenderer,
                        BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.modelManager = modelManager;
        this.modelRenderer = modelRenderer;
        this.blockEntityRenderer = blockEntityRenderer;
    }

    /** getBlockEntityRenderer (Forge): vanilla's renderer for code-drawn items. */
    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
        return blockEntityRenderer;
    }

    /**
     * renderStatic: an item with its own renderer (from its client extensions) is drawn by it; any other is
     * drawn as its item model <ns>:item/<path>, centred on the pose (the missing model where it has none).
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffers, @Nullable Level level, int seed) {
        if (stack.m_41619_()) return;
        BlockEntityWithoutLevelRenderer custom = extensionsOf(stack.m_41720_()).getCustomRenderer();
        if (custom != blockEntityRenderer) {
            custom.m_108829_(stack, displayContext, poseStack, buffers, packedLight, packedOverlay);
            return;
        }
        poseStack.m_85836_();
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        modelRenderer.renderModel(poseStack.m_85850_(), buffers.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_)),
                null, modelManager.getModel(ModelManager.itemModel(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()))),
                1.0F, 1.0F, 1.0F, packedLight, packedOverlay, ModelData.EMPTY, null);
        poseStack.m_85849_();
    }

    private IClientItemExtensions extensionsOf(Item item) {
        return extensions.computeIfAbsent(item, it -> {
            IClientItemExtensions[] found = {IClientItemExtensions.DEFAULT};
            it.initializeClient(ext -> {
                if (ext != null) found[0] = ext;
            });
            return found[0];
        });
    }
}
