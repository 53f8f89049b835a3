package com.ixvirel;

import com.ixvirel.item.BearJetpackItem;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Soft landing for the {@link BearJetpackItem}.
 *
 * <p>While worn, the first 15 blocks of a fall are ignored entirely;
 * anything beyond that counts as half the distance.</p>
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public final class JetpackLanding {

    /** Fall distance (blocks) that the jetpack absorbs completely. */
    private static final float ABSORBED = 15.0F;
    /** Multiplier applied to the fall distance beyond {@link #ABSORBED}. */
    private static final float SOFTENED = 0.5F;

    private JetpackLanding() {}

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!BearJetpackItem.wornBy(player)) return;

        // A 25-block fall leaves 10 after the absorbed part, and the softening below turns that
        // into 5.
        float remaining = event.getDistance() - ABSORBED;
        // A fall of exactly 15 blocks or less is cancelled outright rather than set to zero.
        if (remaining <= 0) {
            event.setCanceled(true);
            return;
        }
        event.setDistance(remaining * SOFTENED);
    }
}
