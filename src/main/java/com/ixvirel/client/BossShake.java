/*
 * Keeps one shared camera shake in static fields. begin sets its strength and length from the
 * player's distance to a shot, and the tick handler counts it down. The camera handler adds
 * decaying oscillations to pitch, yaw and roll. Logging out clears all three fields.
 */
package com.ixvirel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shakes the camera when the boss fires close by: pitch, yaw and roll
 * oscillate, strongest first and decaying over a few ticks.
 */
@Mod.EventBusSubscriber(modid = "ixvirel", value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BossShake {

    private static final int LENGTH = 9;
    private static final float PITCH_AMOUNT = 1.3f;
    private static final float YAW_AMOUNT = 0.9f;
    private static final float ROLL_AMOUNT = 1.2f;
    private static final double FALLOFF = 0.075;
    private static final double HEARD_WITHIN = 26.0;

    private static float strength;
    private static int ticks;
    private static float clock;

    private BossShake() {}

    /** Starts a shake from this point, {@code power} being its strength up close. */
    public static void begin(double x, double y, double z, float power) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        double away = Math.sqrt(player.m_20275_(x, y, z));
        if (away > HEARD_WITHIN) return;
        // Strength falls off with squared distance. With power 1 at 10 blocks: 1 / (1 + 100 *
        // 0.075) ≈ 0.118. At the 26-block limit: 1 / (1 + 676 * 0.075) ≈ 0.019.
        float here = (float) (power / (1.0 + away * away * FALLOFF));
        if (here <= strength) return; // never weaker than the shake already running
        strength = here;
        // A stronger shot restarts the full nine ticks even if a shake is already running.
        ticks = LENGTH;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The countdown advances once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END || ticks <= 0) return;
        // the shake stands still while the game is paused
        if (Minecraft.m_91087_().m_91104_()) return;
        ticks--;
        clock += 1.0f;
        // Strength is cleared at the end, so the next begin compares against 0 and any power in
        // range starts a shake.
        if (ticks <= 0) strength = 0.0f;
    }

    @SubscribeEvent
    public static void onLeavingWorld(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing everything here keeps a running shake from carrying into the next world.
        strength = 0.0f;
        ticks = 0;
        clock = 0.0f;
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (ticks <= 0 || strength <= 0.0f) return;
        // The shake fades with the square of the ticks left. At 9 of 9 ticks it is at full
        // strength; at 3 of 9 it is (1/3)² ≈ 0.11.
        float left = ticks / (float) LENGTH;
        float amount = strength * left * left;
        // Adding the partial tick keeps the motion smooth between ticks. Pitch, yaw and roll run
        // at three different rates (2.7, 3.9, 3.1), so the axes do not move in step.
        float t = clock + (float) event.getPartialTick();
        event.setPitch(event.getPitch() + Mth.m_14031_(t * 2.7f) * PITCH_AMOUNT * amount);
        event.setYaw(event.getYaw() + Mth.m_14031_(t * 3.9f) * YAW_AMOUNT * amount);
        event.setRoll(event.getRoll() + Mth.m_14031_(t * 3.1f) * ROLL_AMOUNT * amount);
    }
}
