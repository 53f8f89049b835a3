/*
 * Mixin that runs after PlayerModel's method with the descriptor below has finished. For client
 * players drawn by a PlayerRenderer, it hands that renderer's model, the player and ageInTicks to
 * BearJetpackPose.pose.
 */
package com.ixvirel.mixin;

import com.ixvirel.client.BearJetpackPose;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.LivingEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Poses the player model for jetpack flight and landings once its own setupAnim is done. */
@Mixin(PlayerModel.class)
public class PlayerModelMixin {

    @Inject(method = "m_6973_(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void ixvirel$jetpackPose(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                     float netHeadYaw, float headPitch, CallbackInfo ci) {
        // The renderer is looked up for this player on every call. The model posed is the one its
        // m_7200_ returns, which need not be the PlayerModel instance this hook runs on.
        if (entity instanceof AbstractClientPlayer player
                && Minecraft.m_91087_().m_91290_().m_114382_(player) instanceof PlayerRenderer renderer) {
            BearJetpackPose.pose(renderer.m_7200_(), player, ageInTicks);
        }
    }
}
