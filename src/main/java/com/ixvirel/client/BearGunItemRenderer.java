/*
 * Draws the bear gun item with its code-built model. On each call, the local player's cooldown for
 * this item is turned into an animation progress value and passed to BearGunModel.setupAnim. The
 * item pose is then centred and flipped before the bone renders with the gun texture.
 */
package com.ixvirel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Renders the bear gun item with its code model, animated from the player's item cooldown. */
public class BearGunItemRenderer extends BlockEntityWithoutLevelRenderer {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("ixvirel", "textures/item/bear_gun.png");

    private final BearGunModel model;

    public BearGunItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
        // The model is baked once here and reused for every stack this renderer draws.
        this.model = new BearGunModel(modelSet.m_171103_(BearGunModel.LAYER_LOCATION));
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.m_91087_();
        // With no local player, such as on the title screen, progress is 0. setupAnim then reads
        // that as a finished cooldown: sinceFire is 1, and sin(pi) is about 0, so the gun sits at
        // rest.
        float progress = mc.f_91074_ == null ? 0.0F
            : mc.f_91074_.m_36335_().m_41521_(stack.m_41720_(), mc.m_91296_());

        poseStack.m_85836_();
        // The model is moved to the block centre first, so the following flip mirrors it about
        // that centre and not about a corner.
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F); // entity models are built upside down
        this.model.setupAnim(progress);
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110458_(TEXTURE));
        // A colour of all ones with full alpha leaves the texture's own colours unchanged.
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
