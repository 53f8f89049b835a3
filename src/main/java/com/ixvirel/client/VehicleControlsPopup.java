package com.ixvirel.client;

import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearPlaneEntity;
import com.ixvirel.entity.BearTrainEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Briefly pops up how to drive at the bottom of your screen when you climb aboard one
 * of the bear vehicles. The key names are read from the player's own key bindings.
 */
@Mod.EventBusSubscriber(modid = "ixvirel", value = Dist.CLIENT)
public class VehicleControlsPopup {

    /**
     * Ticks are counted once per client tick, at its end. FADE_TICKS must stay no larger than
     * SHOW_TICKS, or the popup would already be partly faded when it appears.
     */
    private static final int SHOW_TICKS = 80;   // 4 seconds
    private static final int FADE_TICKS = 30;   // the last 1.5 seconds fade out
    /**
     * Plain RGB with the top byte clear, because colour() ORs the fade alpha into that byte.
     */
    private static final int KEY_COLOUR = 0xE8961C;
    private static final int WHAT_COLOUR = 0xBFBFBF;
    /** Gap between a key and what it does. */
    private static final int KEY_GAP = 3;
    /** Gap between key/what pairs. */
    private static final int PAIR_GAP = 11;
    /** Up from the bottom of the screen, well clear of the hotbar. */
    private static final int UP_FROM_BOTTOM = 60;

    /** One row of the popup: a key and what it does. */
    private record Control(String key, String what) {
    }

    /**
     * Shared by the tick handler and both render handlers; zero or less means nothing is drawn.
     */
    private static int ticksLeft = 0;
    /** The ride we last showed this for, so the popup shows once per boarding. */
    private static Entity shownFor = null;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase keeps the countdown to exactly one step per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Entity vehicle = mc.f_91074_ == null ? null : mc.f_91074_.m_20202_();

        if (!isOurVehicle(vehicle)) {
            // Off the ride: forget it, so the next one starts a fresh popup.
            ticksLeft = 0;
            shownFor = null;
            return;
        }

        // Compared by reference, so boarding a different bear vehicle restarts the full countdown,
        // while staying on the same one only counts down.
        if (vehicle != shownFor) {
            shownFor = vehicle;
            ticksLeft = SHOW_TICKS;
            // Clear the action bar so it does not cover the popup.
            mc.f_91065_.m_93063_(Component.m_237119_(), false);
        } else if (ticksLeft > 0 && !mc.m_91104_()) {
            ticksLeft--;
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        // Only the record overlay is cancelled; every other overlay is left alone.
        if (ticksLeft <= 0
                || !event.getOverlay().id().equals(VanillaGuiOverlay.RECORD_OVERLAY.id())) {
            return;
        }
        // Hide the now-playing record name while the popup shows.
        Minecraft mc = Minecraft.m_91087_();
        // The ride is checked again because ticksLeft can still be positive for a frame after
        // getting off, until the next tick resets it.
        if (mc.f_91074_ != null && isOurVehicle(mc.f_91074_.m_20202_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (ticksLeft <= 0) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Entity vehicle = mc.f_91074_ == null ? null : mc.f_91074_.m_20202_();
        if (!isOurVehicle(vehicle)) {
            return;
        }

        // Subtracting the partial tick smooths the fade between ticks. With ticksLeft 15 and
        // partial 0.5, visible is 14.5 and alpha is 255 * 14.5 / 30 = 123.
        float visible = ticksLeft - event.getPartialTick();
        int alpha = visible >= FADE_TICKS ? 255 : (int) (255 * visible / FADE_TICKS);
        // Stops before the alpha byte nears zero, since the font renderer treats a very small
        // alpha as fully opaque and the text would flash at full strength.
        if (alpha < 12) {
            return;
        }

        List<Control> rows = controlsFor(vehicle, mc.f_91066_);
        Font font = mc.f_91062_;

        // Must add up exactly as the drawing loop below advances x, or the row is off centre; the
        // last pair gets no trailing PAIR_GAP.
        int width = 0;
        for (int i = 0; i < rows.size(); i++) {
            width += font.m_92895_(rows.get(i).key()) + KEY_GAP + font.m_92895_(rows.get(i).what());
            if (i < rows.size() - 1) {
                width += PAIR_GAP;
            }
        }

        GuiGraphics g = event.getGuiGraphics();
        // If the rows are wider than the screen, x goes negative and both ends are cut off.
        int x = (g.m_280182_() - width) / 2;
        int y = g.m_280206_() - UP_FROM_BOTTOM;

        for (Control row : rows) {
            g.m_280056_(font, row.key(), x, y, colour(KEY_COLOUR, alpha), true);
            x += font.m_92895_(row.key()) + KEY_GAP;
            g.m_280056_(font, row.what(), x, y, colour(WHAT_COLOUR, alpha), true);
            x += font.m_92895_(row.what()) + PAIR_GAP;
        }
    }

    private static boolean isOurVehicle(Entity vehicle) {
        // Decides whether the popup runs and whether the record name is hidden. A new ride type
        // belongs here and in controlsFor.
        return vehicle instanceof BearCarEntity
                || vehicle instanceof BearPlaneEntity
                || vehicle instanceof BearTrainEntity;
    }

    /**
     * What each ride listens for. Every ride gets out with the keyboard's own key
     * for leaving on foot — usually left shift, but someone may have rebound it.
     */
    private static List<Control> controlsFor(Entity vehicle, Options options) {
        List<Control> rows = new ArrayList<>();
        if (vehicle instanceof BearPlaneEntity) {
            rows.add(new Control(keyName(options.f_92085_), "Throttle"));
            rows.add(new Control(keyName(options.f_92087_), "Slow"));
            rows.add(new Control("Mouse", "Fly"));
        } else if (vehicle instanceof BearTrainEntity) {
            rows.add(new Control(keyName(options.f_92085_), "Faster"));
            rows.add(new Control(keyName(options.f_92087_), "Brake"));
            rows.add(new Control("Look up", "Horn"));
        } else {
            rows.add(new Control(keyName(options.f_92085_), "Drive"));
            rows.add(new Control(keyName(options.f_92087_), "Reverse"));
            rows.add(new Control("Mouse", "Steer"));
        }
        // Added after the ride-specific rows, so it is always the rightmost pair.
        rows.add(new Control(keyName(options.f_92090_), "Get out"));
        return rows;
    }

    private static String keyName(KeyMapping mapping) {
        return mapping.m_90863_().getString();
    }

    private static int colour(int rgb, int alpha) {
        // Expects alpha from 0 to 255 and rgb with the top byte clear; alpha 123 with 0xE8961C
        // gives 0x7BE8961C.
        return (alpha << 24) | rgb;
    }
}
