package com.ixvirel.item;

import com.ixvirel.registry.ModItems;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Refuels a worn bear jetpack: right-click with a bear gas can while wearing
 * the pack to add up to {@value BearJetpackItem#GAS_PER_CAN} units of gas to
 * the tank.
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public final class BearJetpackFuel {

    private BearJetpackFuel() {}

    /**
     * Runs for every right-click-item event. It leaves the event alone unless the held stack is
     * bear gas and the pack is worn.
     */
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack held = event.getItemStack();
        if (!held.m_150930_(ModItems.BEAR_GAS.get()) || !BearJetpackItem.wornBy(player)) {
            return;
        }

        // addGas changes the tank before the can is spent. A partly full tank is only topped up:
        // 1000 + 400 stores 1200, and the rest of the can is lost.
        if (!BearJetpackItem.addGas(player)) {
            return; // tank already full - leave the canister in hand
        }

        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11781_, SoundSource.PLAYERS, 0.9F, 1.2F);
        // Cancelling stops the gas item's own use from running after refuelling.
        event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().f_46443_));
        event.setCanceled(true);
        player.m_6674_(event.getHand() == InteractionHand.MAIN_HAND
                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }
}
