package com.ixvirel.client;

import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearPlaneEntity;
import com.ixvirel.entity.BearTrainEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dashboard HUD while in a vehicle, pinned to the bottom-right:
 *
 *   • A round gas gauge — a dial with tick marks and an E–F sweep, a needle that eases
 *     towards the current fuel level, and red marks over the reserve. Drawn for the car
 *     and the plane; the train has no fuel gauge.
 *   • A large speed readout with a b/s unit, for every vehicle.
 *   • A DIAMOND tag when the car or plane is upgraded.
 *   • A throttle bar and a STALL warning for the plane.
 *
 * The speed and the needle are smoothed across frames. Fuel is shown as a fraction of
 * one full tank (18,000).
 */
@Mod.EventBusSubscriber(modid = "ixvirel", value = Dist.CLIENT)
public class CarHudOverlay {

    /** Speed eased across frames (blocks/sec) so the number climbs smoothly. */
    private static double smoothSpeed = 0.0;

    /** The gauge needle's eased 0..1 position, so it swings to a new level gradually. */
    private static float needle = -1f;

    /** Gauge geometry. */
    private static final int EDGE = 10;          // gap from the screen corner
    /**
     * The dial's radius in pixels. The needle, the tick marks and the E/F labels are all placed
     * from this and SWEEP.
     */
    private static final int GAUGE_RADIUS = 19;
    /**
     * The dial covers 124 degrees in total. A fraction of 0 sits at -62, 0.5 points straight up,
     * and 1 sits at +62.
     */
    private static final float SWEEP = 62f;      // degrees either side of straight-up
    /**
     * This is a fraction of one tank. Of the 24 tick steps, i = 0..3 fall at or under it (3/24 =
     * 0.125) and are drawn red; i = 4 (about 0.167) is not.
     */
    private static final float RESERVE = 0.15f;  // under this, the gauge warns

    /** Exponential smoothing rates. */
    private static final float NEEDLE_EASE = 0.12f;

    // Palette.
    private static final int ORANGE   = 0xFFE8961C;   // the accent
    private static final int WHITE    = 0xFFFFFFFF;
    private static final int DIM      = 0xFF9A9A9A;
    private static final int RED      = 0xFFD8443A;
    private static final int FACE     = 0x70000000;  // the gauge housing

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        Entity vehicle = mc.f_91074_.m_20202_();

        int fuel = 0, max = 0;
        boolean hasFuel = false, upgraded = false;
        double sample;
        BearPlaneEntity planeOrNull = null;

        if (vehicle instanceof BearCarEntity car) {
            fuel = car.getFuel();
            max = BearCarEntity.MAX_FUEL;   // one full tank
            hasFuel = true;
            upgraded = car.isUpgraded();
            sample = travelled(car);
        } else if (vehicle instanceof BearPlaneEntity plane) {
            fuel = plane.getFuel();
            max = BearPlaneEntity.MAX_FUEL; // one full tank
            hasFuel = true;
            upgraded = plane.isUpgraded();
            sample = plane.getAirspeed() * 20.0;
            planeOrNull = plane;
        } else if (vehicle instanceof BearTrainEntity train) {
            sample = travelled(train);      // no fuel gauge for a train
        } else {
            // A negative needle means "unseeded", so drawGauge snaps to the next ride's level
            // instead of sweeping over from the last vehicle.
            needle = -1f;                   // reset so a fresh ride re-seeds cleanly
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.f_91062_;

        // Ease the number towards the target instead of snapping.
        smoothSpeed += (sample - smoothSpeed) * 0.20;
        int speedBps = (int) Math.round(smoothSpeed);

        int right = g.m_280182_() - EDGE;
        int bottom = g.m_280206_() - EDGE;

        if (hasFuel) {
            // The round gas gauge, bottom-right, with the speedometer to its left.
            int cx = right - GAUGE_RADIUS - 2;
            int cy = bottom - GAUGE_RADIUS - 2;
            // The max <= 0 guard avoids dividing by zero. The clamp keeps an overfull tank at F
            // and a negative count at E.
            float target = max <= 0 ? 0f : Mth.m_14036_(fuel / (float) max, 0f, 1f);
            drawGauge(g, font, cx, cy, target);

            // Speedometer to the left of the gauge.
            drawSpeed(g, font, cx - GAUGE_RADIUS - 6, cy + 2, speedBps, planeOrNull != null);

            // Upgrade tag above the gauge.
            if (upgraded) {
                String tag = "DIAMOND";
                g.m_280056_(font, tag, right - font.m_92895_(tag), cy - GAUGE_RADIUS - 11,
                        0xFF25FF00, true);
            }

            // Low-fuel flash under the gauge.
            if (target <= RESERVE && (mc.f_91074_.f_19797_ / 8) % 2 == 0) {
                // After the clamp, only an exactly empty tank reads NO GAS.
                String low = target <= 0f ? "NO GAS" : "LOW GAS";
                g.m_280056_(font, low, right - font.m_92895_(low), bottom - 8, RED, true);
            }
        } else {
            // No fuel gauge (train) — just the speedometer.
            drawSpeed(g, font, right - 40, bottom - 18, speedBps, false);
        }

        if (planeOrNull != null) {
            // This is placed 50 px above the bottom so it sits over the gauge and speed stack.
            drawThrottle(g, font, right, bottom - 38 - 12, planeOrNull);
            if (planeOrNull.isStalling()) {
                String stall = "STALL! NOSE DOWN";
                // Centred horizontally, 20 px below the middle of the screen.
                g.m_280056_(font, stall, (g.m_280182_() - font.m_92895_(stall)) / 2,
                        g.m_280206_() / 2 + 20, RED, true);
            }
        }
    }

    /** Blocks/sec travelled this tick. */
    private static double travelled(Entity e) {
        // Only horizontal distance counts, so climbing or falling adds nothing. The result is
        // multiplied by 20 ticks per second.
        double dx = e.m_20185_() - e.f_19854_, dz = e.m_20189_() - e.f_19856_;
        return Math.sqrt(dx * dx + dz * dz) * 20.0;
    }

    /** A big speed readout: a large number stacked over a small unit line. */
    private static void drawSpeed(GuiGraphics g, Font font, int rightEdge, int y, int speedBps,
                                   boolean isPlane) {
        String number = String.valueOf(speedBps);
        float scale = 1.6f;
        PoseStack ps = g.m_280168_();
        ps.m_85836_();
        // The text is drawn at 1.6x, so its width is scaled too. That keeps the enlarged number's
        // right edge on rightEdge.
        int numW = (int) (font.m_92895_(number) * scale);
        // Lifting by 10 stacks the large number above the unit line, which is drawn at y + 4.
        ps.m_252880_(rightEdge - numW, y - 10, 0);
        ps.m_85841_(scale, scale, 1f);
        g.m_280056_(font, number, 0, 0, WHITE, true);
        ps.m_85849_();
        String unit = isPlane ? "air b/s" : "b/s";
        g.m_280056_(font, unit, rightEdge - font.m_92895_(unit), y + 4, DIM, true);
    }

    /** Draw the round gas dial centred at (cx, cy). */
    private static void drawGauge(GuiGraphics g, Font font, int cx, int cy, float target) {
        if (needle < 0f) needle = target;                    // snap on first show
        // Each frame closes 12% of the gap. Going from 0 to 1, the needle reaches 0.12 after one
        // frame and about 0.72 after ten.
        needle += (target - needle) * NEEDLE_EASE;           // ease the needle in

        // The dark housing behind the dial.
        int r = GAUGE_RADIUS;
        // The housing reaches 3 px past the radius on the top and sides but stops 2 px short
        // below, because the sweep only uses the upper half.
        g.m_280509_(cx - r - 3, cy - r - 3, cx + r + 3, cy + r - 2, FACE);

        // Tick marks across the sweep; every quarter is a longer, brighter major tick,
        // and the reserve end is red.
        int ticks = 24;
        for (int i = 0; i <= ticks; i++) {
            float frac = i / (float) ticks;
            float ang = (float) Math.toRadians(-SWEEP + frac * SWEEP * 2);
            // With 24 steps, i = 0, 6, 12, 18 and 24 are major ticks: E, a quarter, half, three
            // quarters, and F.
            boolean major = i % 6 == 0;
            int inner = r - (major ? 6 : 3);
            int color = frac <= RESERVE ? RED : (major ? WHITE : DIM);
            markAt(g, cx, cy, ang, inner, r, color);
        }

        // E and F labels either side of the hub.
        float ends = (float) Math.toRadians(SWEEP);
        int eX = cx - (int) (Math.sin(ends) * 8.0) - 2;
        int fX = cx + (int) (Math.sin(ends) * 8.0) - 2;
        // The labels sit on radius 8 at ±62 degrees. That gives (int) 7.06 = 7 across and (int)
        // 3.76 = 3 up, so E lands at cx - 9, F at cx + 5, and both at cy - 6.
        int capY = cy - (int) (Math.cos(ends) * 8.0) - 3;
        g.m_280056_(font, "E", eX, capY, needle <= RESERVE ? RED : DIM, true);
        g.m_280056_(font, "F", fX, capY, DIM, true);

        // The needle — a thin orange arm from the hub up to the eased fuel position.
        PoseStack ps = g.m_280168_();
        ps.m_85836_();
        // The half-pixel offset rotates about the hub pixel's centre rather than its corner.
        ps.m_252880_(cx + 0.5f, cy + 0.5f, 0);
        // The angle maps the needle fraction exactly as the ticks map theirs, so the arm lines up
        // with the marks.
        ps.m_252781_(Axis.f_252403_.m_252977_(-SWEEP + needle * SWEEP * 2));
        // The arm is drawn pointing straight up, from -15 to +3, and the rotation alone sets its
        // direction.
        g.m_280509_(-1, -r + 4, 1, 3, needle <= RESERVE ? RED : ORANGE); // thin arm toward the top
        ps.m_85849_();
        // Hub cap.
        g.m_280509_(cx - 2, cy - 2, cx + 3, cy + 3, ORANGE);
        // The dark inner square leaves a 1 px orange ring showing.
        g.m_280509_(cx - 1, cy - 1, cx + 2, cy + 2, 0xFF201008);

    }

    /** Draw a radial tick from inner to outer radius at the given angle. */
    private static void markAt(GuiGraphics g, int cx, int cy, float ang, int inner, int outer, int color) {
        int x1 = cx + (int) (Math.sin(ang) * inner);
        int y1 = cy - (int) (Math.cos(ang) * inner);
        int x2 = cx + (int) (Math.sin(ang) * outer);
        int y2 = cy - (int) (Math.cos(ang) * outer);
        // 1-px line via fill steps.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int s = 0; s <= steps; s++) {
            float t = steps == 0 ? 0 : s / (float) steps;
            int px = Math.round(Mth.m_14179_(t, x1, x2));
            int py = Math.round(Mth.m_14179_(t, y1, y2));
            g.m_280509_(px, py, px + 1, py + 1, color);
        }
    }

    /** The plane's throttle bar as a short flat strip. */
    private static void drawThrottle(GuiGraphics g, Font font, int rightEdge, int y, BearPlaneEntity plane) {
        int width = 54, height = 6;
        int x = rightEdge - width;
        String label = "THR";
        g.m_280056_(font, label, x - font.m_92895_(label) - 4, y - 1, DIM, true);
        g.m_280509_(x, y, x + width, y + height, 0xFF262626);
        // The throttle is read as 0..100 and clamped. The fill spans up to 52 px inside a 1 px
        // border.
        int fillW = (int) ((width - 2) * Mth.m_14036_(plane.getThrottle() / 100f, 0f, 1f));
        g.m_280509_(x + 1, y + 1, x + 1 + fillW, y + height - 1, 0xFF4488EE);
    }
}
