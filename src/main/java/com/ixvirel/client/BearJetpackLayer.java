package com.ixvirel.client;

import com.ixvirel.item.BearJetpackItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the worn {@link BearJetpackItem} on the wearer's back. The pack follows the
 * torso part, so it moves with it (crouching included) like vanilla worn gear.
 */
public class BearJetpackLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    /* Offsets from the torso pivot, in blocks. */
    private static final float SIT_DOWN = 0.05f;
    /**
     * SIT_DOWN, SIT_BACK and SHIFT_RIGHT are applied before the flip and scale, so they stay in
     * blocks.
     */
    private static final float SIT_BACK = 0.57f;
    private static final float SHIFT_RIGHT = 0.1f;
    /* Scale of the item model on the y and z axes. */
    private static final float FIT = 0.55f;
    /* Scale of the item model on the x axis. */
    private static final float FIT_X = 0.7682f;

    /* Offset applied after scaling, in the model's scaled units. */
    private static final float OFF_X = 0.0625f;
    /**
     * Applied after the scale, so they shrink with it: -0.625 on z at FIT 0.55 moves about 0.34
     * blocks.
     */
    private static final float OFF_Z = -0.625f;

    public BearJetpackLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T wearer, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack chest = wearer.m_6844_(EquipmentSlot.CHEST);
        // An empty chest slot fails this check too, so nothing is drawn.
        if (!(chest.m_41720_() instanceof BearJetpackItem)) {
            return;
        }
        // Every push must be matched by the pop below, or these transforms would carry into later
        // layers.
        poseStack.m_85836_();
        /* Follow the torso's position and rotation. */
        this.m_117386_().f_102810_.m_104299_(poseStack);
        // The order is translate, rotate, scale, translate. Reordering changes the units and the
        // axes of every later offset.
        poseStack.m_252880_(SHIFT_RIGHT, 0.0f + SIT_DOWN, 0.0f + SIT_BACK);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0f));
        poseStack.m_85841_(FIT_X, FIT, FIT);
        poseStack.m_252880_(OFF_X, 0.0f, OFF_Z);
        Minecraft.m_91087_().m_91291_().m_269128_(chest, ItemDisplayContext.NONE, packedLight, OverlayTexture.f_118083_, poseStack, buffers, wearer.m_9236_(), wearer.m_19879_());
        poseStack.m_85849_();
    }
}
