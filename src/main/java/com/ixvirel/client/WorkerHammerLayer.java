package com.ixvirel.client;

import com.ixvirel.entity.BearWorkerEntity;
import com.ixvirel.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the worker's hammer fixed to the body part, rocking through a swing while getSwingTicks()
 * is above zero.
 */
public class WorkerHammerLayer extends RenderLayer<BearWorkerEntity, BearWorkerModel> {

    /** Shrinks the held hammer down to fit the bear. */
    private static final float HAMMER_SCALE = 0.62F;
    /** Where the hand holds the handle, in model units off the body part. */
    private static final float HOLD_X = 12.0F;
    /**
     * These are divided by UNITS_PER_BLOCK before use, so 12, -9 and -11 move by 0.75, -0.5625 and
     * -0.6875 blocks.
     */
    private static final float HOLD_Y = -9.0F;
    private static final float HOLD_Z = -11.0F;
    /** Model units per block. */
    private static final float UNITS_PER_BLOCK = 16.0F;
    /** How far it is raised during the wind-up of a swing... */
    private static final float RAISE = 2.4F;
    /** ...and how far it is brought down past the neutral pose by the end of it. */
    private static final float STRIKE = 1.5F;
    /** Fraction of each swing spent going up rather than coming down. */
    private static final float WIND_UP = 0.35F;

    public WorkerHammerLayer(RenderLayerParent<BearWorkerEntity, BearWorkerModel> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack stack, MultiBufferSource bufferSource, int packedLight,
                       BearWorkerEntity entity, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // A fresh stack is made every frame; if it comes out empty, nothing is pushed or drawn.
        ItemStack hammer = new ItemStack(ModItems.BEAR_PICKAXE.get());
        if (hammer.m_41619_()) {
            return;
        }

        // Every transform below sits between this push and the pop at the end, so none of them
        // carries over to later layers.
        stack.m_85836_();
        this.m_117386_().bodyPart().m_104299_(stack);

        // Move to where the hand holds the handle.
        stack.m_252880_(HOLD_X / UNITS_PER_BLOCK, HOLD_Y / UNITS_PER_BLOCK, HOLD_Z / UNITS_PER_BLOCK);

        // While swinging it winds up over the first part of the swing and then comes down
        // to strike; at rest it is tilted a little forward.
        int swing = entity.getSwingTicks();
        if (swing > 0) {
            // The swing count runs down, so progress climbs from 0 toward 1. A count above
            // SWING_TICKS would give a negative progress.
            float progress = 1.0F - swing / (float) BearWorkerEntity.SWING_TICKS;
            // arc rises from 0 to 1 over the first WIND_UP of the swing and falls back to 0 by its
            // end. At progress 0.35 the angle is -2.4 + 0.525 = -1.875; at progress 1 it is 1.5.
            float arc = progress < WIND_UP
                    ? progress / WIND_UP
                    : 1.0F - (progress - WIND_UP) / (1.0F - WIND_UP);
            stack.m_252781_(Axis.f_252529_.m_252961_(-RAISE * arc + STRIKE * progress));
        } else {
            stack.m_252781_(Axis.f_252529_.m_252961_(0.4F));
        }

        // A quarter turn about Y lays the handle along the arm.
        stack.m_252781_(Axis.f_252436_.m_252961_((float) (Math.PI / 2.0)));

        // Scaling comes after the move and rotations, so the grip point stays put and only the
        // model shrinks around it.
        stack.m_85841_(HAMMER_SCALE, HAMMER_SCALE, HAMMER_SCALE);
        Minecraft.m_91087_().m_91291_().m_269128_(
                hammer,
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                packedLight,
                OverlayTexture.f_118083_,
                stack,
                bufferSource,
                entity.m_9236_(),
                entity.m_19879_()
        );

        // Matches the push above.
        stack.m_85849_();
    }
}
