package com.ixvirel.client;

import com.ixvirel.item.BearJetpackItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side jetpack thrust: while the jetpack is worn and the Jump key is held in
 * mid-air, {@link BearJetpackItem#thrust} is applied to the local player every tick.
 */
@Mod.EventBusSubscriber(modid = "ixvirel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BearJetpackFlight {
    private BearJetpackFlight() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase continues, so thrust is applied once per client tick instead of once
        // per phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        /* No player, game paused or spectating - no thrust. */
        if (player == null || mc.m_91104_() || player.m_5833_()) {
            return;
        }
        // Both must hold: the jetpack is worn and the Jump key is down. Releasing Jump stops
        // thrust on the next tick.
        if (!BearJetpackItem.wornBy(player) || !mc.f_91066_.f_92089_.m_90857_()) {
            return;
        }
        /* Thrust only applies while airborne; on the ground Jump is a normal jump. */
        if (player.m_20096_()) {
            return;
        }
        // This runs each tick the checks pass, so thrust adds up while Jump is held.
        BearJetpackItem.thrust(player, player.m_9236_());
    }
}
