/*
 * Cancels the mount heart strip before it draws, for one frame, whenever the local player's ride
 * is the boss bear or one of the four listed bear vehicles.
 */
package com.ixvirel.client;

import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearPlaneEntity;
import com.ixvirel.entity.BearTrafficCarEntity;
import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hides vanilla's {@code MOUNT_HEALTH} heart strip while the player rides the
 * boss bear or one of the bear vehicles.
 */
@Mod.EventBusSubscriber(modid = "ixvirel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RidingHealthOverlay {

    private RidingHealthOverlay() {}

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        // Every other overlay passes through untouched, so the checks below run only for the mount
        // health strip.
        if (event.getOverlay() != VanillaGuiOverlay.MOUNT_HEALTH.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Before a local player exists there is nothing being ridden to test.
        if (mc.f_91074_ == null) return;
        // A null here fails every instanceof below, so the heart strip draws as usual.
        Entity ride = mc.f_91074_.m_20202_();
        if (ride instanceof RealBearBossEntity
                || ride instanceof BearTrainEntity || ride instanceof BearCarEntity
                || ride instanceof BearTrafficCarEntity
                || ride instanceof BearPlaneEntity) {
            // Cancelling the Pre event skips only this overlay's draw for this frame.
            event.setCanceled(true);
        }
    }
}
