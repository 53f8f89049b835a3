package com.ixvirel.client;

import com.ixvirel.item.BearJetpackItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The jetpack's gauge: a small panel with a GAS bar and a HEAT bar, shown while the
 * jetpack is worn.
 *
 * It draws in two places:
 *
 *   - the HUD, bottom-left. It appears when the pack is put on or when its heat, burn-out
 *     state or gas changes, stays for a while, then fades out once nothing has changed.
 *     It is hidden while any screen is open.
 *   - the INVENTORY screen, beside the inventory panel, always at full opacity.
 *
 * Gas turns red when low; heat goes green, orange, then red as it climbs, and blinks
 * white while the pack is burnt out. Purely client-side.
 */
@Mod.EventBusSubscriber(modid = "ixvirel", value = Dist.CLIENT)
public final class JetpackGauge {

    /**
     * Holds only static event handlers; never instantiated.
     */
    private JetpackGauge() {}

    // How big the gauge is, and how far it stands off the inventory panel.
    private static final int WIDE = 30;
    private static final int TALL = 74;
    private static final int STAND_OFF = 3;
    /** The HUD's offset from the bottom-left corner of the screen. */
    private static final int HUD_X = 10;
    private static final int HUD_UP = 10;

    // The two bars inside it: gas and heat.
    private static final int BAR_WIDE = 8;
    private static final int BAR_TALL = 44;
    private static final int BAR_TOP = 16;

    // Colours, as 0xRRGGBB; the alpha byte is added when drawing.
    private static final int FRAME = 0xE8961C;
    private static final int BACK = 0x100A06;
    private static final int EMPTY = 0x2A2018;   // a bar's trough
    private static final int LABEL = 0x8A8A8A;
    private static final int GAS_FULL = 0xE8961C;
    private static final int GAS_LOW = 0xD8443A;
    private static final int HEAT_COOL = 0x49B04B;
    private static final int HEAT_WARM = 0xD8B22A;
    private static final int HEAT_HOT = 0xD8443A;
    private static final int BLINK = 0xFFFFFF;

    /** Gas fraction at which its bar goes red. */
    private static final float LOW = 0.20f;

    /** Ticks the HUD stays fully shown after the jetpack last changed. */
    private static final int HOLD = 30 * 20;
    /** Ticks it then takes to fade out. */
    private static final int FADE = 30;
    /** Below this alpha nothing is drawn. */
    private static final int TOO_FAINT = 12;

    /** Client ticks since the jetpack last did anything worth showing; starts fully
     *  faded out. */
    private static int idle = HOLD + FADE;
    /** The gas last tick, or -1 while the jetpack isn't worn. */
    private static int lastGas = -1;
    private static boolean wasWearing;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handling only the END phase counts one step per tick, not two.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || !BearJetpackItem.wornBy(player)) {
            wasWearing = false;
            lastGas = -1;
            // The HUD resets to fully faded. Putting the pack back on then counts as justOn and
            // shows it afresh.
            idle = HOLD + FADE;
            return;
        }
        // The gauge doesn't age while the game is paused.
        if (mc.m_91104_()) return;

        int gas = BearJetpackItem.gasOf(player);
        boolean justOn = !wasWearing;
        wasWearing = true;
        boolean stirring = BearJetpackItem.heatOf(player) > 0
                || BearJetpackItem.burntOut(player)
                || (lastGas >= 0 && gas != lastGas);
        lastGas = gas;

        // Idle is capped at HOLD + FADE, so it stops counting once the HUD is fully hidden.
        if (justOn || stirring) idle = 0;
        else if (idle < HOLD + FADE) idle++;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.f_91066_.f_92062_ || !BearJetpackItem.wornBy(player)) return;
        // Hidden while any screen is open; the inventory draws its own copy.
        if (mc.f_91080_ != null) return;

        // Fully opaque while held, then fading out.
        int alpha = idle < HOLD ? 0xFF
                : Math.round(0xFF * (1f - (idle - HOLD + event.getPartialTick()) / FADE));
        // Near the end of the fade, alpha drops to zero or below and the panel is skipped.
        if (alpha < TOO_FAINT) return;

        GuiGraphics g = event.getGuiGraphics();
        panel(g, mc.f_91062_, HUD_X, g.m_280206_() - TALL - HUD_UP, player, Math.min(0xFF, alpha));
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) return;
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || !BearJetpackItem.wornBy(player)) return;

        // Left of the inventory panel, or to its right if there's no room on the left.
        int x = screen.getGuiLeft() - WIDE - STAND_OFF;
        // A left edge under 2 px means there is no room on the left, so the panel moves to the
        // panel's right side.
        if (x < 2) x = screen.getGuiLeft() + screen.getXSize() + STAND_OFF;
        panel(event.getGuiGraphics(), mc.f_91062_, x, screen.getGuiTop() + 4, player, 0xFF);
    }

    /** The gauge itself, two bars with a letter under each. {@code alpha} fades the
     *  whole thing for the HUD; the inventory passes 0xFF. */
    private static void panel(GuiGraphics g, Font font, int left, int top, Player player, int alpha) {
        g.m_280509_(left - 1, top - 1, left + WIDE + 1, top + TALL + 1, shade(FRAME, alpha));
        // The background stays slightly see-through (0xF0) even when the rest is opaque.
        g.m_280509_(left, top, left + WIDE, top + TALL, shade(BACK, Math.min(0xF0, alpha)));
        String head = "JET";
        g.m_280056_(font, head, left + (WIDE - font.m_92895_(head)) / 2, top + 4, shade(FRAME, alpha), false);

        // The clamp keeps negative or overfull values inside the bar.
        float gas = Mth.m_14036_(BearJetpackItem.gasOf(player) / (float) BearJetpackItem.MAX_GAS, 0f, 1f);
        float heat = Mth.m_14036_(BearJetpackItem.heatOf(player) / (float) BearJetpackItem.MAX_HEAT, 0f, 1f);
        boolean burnt = BearJetpackItem.burntOut(player);

        int gasBarLeft = left + 5;
        int heatBarLeft = left + WIDE - 5 - BAR_WIDE;

        // The gas bar drains as the gas goes; it and its letter turn red when low.
        boolean gasLow = gas <= LOW;
        bar(g, gasBarLeft, top + BAR_TOP, gas, gasLow ? GAS_LOW : GAS_FULL, alpha);

        // The heat bar fills up in three colours, and blinks while burnt out.
        int heatColour = heat > 0.80f ? HEAT_HOT : heat > 0.50f ? HEAT_WARM : HEAT_COOL;
        // The blink is 5 ticks white and 5 ticks in the heat colour.
        boolean blink = burnt && (player.f_19797_ / 5) % 2 == 0;
        bar(g, heatBarLeft, top + BAR_TOP, heat, blink ? BLINK : heatColour, alpha);

        // The labels sit 3 px under the bars, at top + 63.
        int labelTop = top + BAR_TOP + BAR_TALL + 3;
        g.m_280056_(font, "G", gasBarLeft + (BAR_WIDE - font.m_92895_("G")) / 2, labelTop,
                shade(gasLow ? GAS_LOW : LABEL, alpha), false);
        g.m_280056_(font, "H", heatBarLeft + (BAR_WIDE - font.m_92895_("H")) / 2, labelTop,
                shade(burnt ? HEAT_HOT : LABEL, alpha), false);
    }

    /** One bar: its trough, then a fill rising from the bottom by {@code amount}. */
    private static void bar(GuiGraphics g, int left, int top, float amount, int colour, int alpha) {
        g.m_280509_(left, top, left + BAR_WIDE, top + BAR_TALL, shade(EMPTY, alpha));
        // For example, an amount of 0.5 fills 22 of 44 px. A zero fill draws nothing over the
        // trough.
        int fill = Math.round(BAR_TALL * Mth.m_14036_(amount, 0f, 1f));
        if (fill > 0) g.m_280509_(left, top + BAR_TALL - fill, left + BAR_WIDE, top + BAR_TALL,
                shade(colour, alpha));
    }

    /** A solid RGB with an alpha byte in front, as {@code fill} wants its colours. */
    private static int shade(int rgb, int alpha) {
        // The alpha is clamped before shifting so it can't spill into the colour bits. The rgb
        // passed in must have no alpha byte: shade(0xE8961C, 0x80) gives 0x80E8961C.
        return (Mth.m_14045_(alpha, 0, 0xFF) << 24) | rgb;
    }
}
