/*
 * Item that, when used, applies four timed mob effects to the player on the server, plays a sound
 * at the player's position and puts this item on cooldown; the client side changes nothing and
 * only builds the returned holder from the same stack.
 */
package com.ixvirel.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Bear Boss Heart - on right-click it grants a set of timed effects, then
 * goes on a three minute cooldown.
 */
public class BearBossHeartItem extends Item {

    public BearBossHeartItem(Properties properties) {
        super(properties);
    }

    /** Always rendered with the enchantment glint. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Every duration in this block is in ticks at 20 per second: 40 * 60 = 2400 ticks gives
        // two minutes for the first three effects and 20 * 30 = 600 ticks gives thirty seconds for
        // the fourth; the last constructor argument is the amplifier, so 1 is one level above 0.
        if (!level.f_46443_) {
            // Effects are applied server-side only.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40 * 60, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40 * 60, 0));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 40 * 60, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * 30, 1));
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12363_, SoundSource.PLAYERS, 1.5f, 1.1f);
            player.m_36335_().m_41524_(this, 20 * 60 * 3); // 3 minute cooldown
        }
        // The flag passed is the client-side flag, so the result differs by side, and the stack
        // comes back unchanged because nothing is consumed.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
