/*
 * Fires a snowball from the player on each use not blocked by the item cooldown, with a sound and
 * a 30-tick cooldown applied on both sides and the projectile spawned only on the server. It also
 * records a stat, calls m_6674_ for the hand, and on the client supplies a custom renderer for the
 * item.
 */
package com.ixvirel.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The bear gun: fires a snowball projectile along the player's look, then
 * goes on a short cooldown.
 */
public class BearGunItem extends Item {

    /** Cooldown between shots, in ticks. */
    private static final int TOTAL_COOLDOWN_TICKS = 30;

    public BearGunItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // A gun still cooling down returns at once, so no sound, stat, projectile or new cooldown
        // follows.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Pitch is 0.8 plus 0.4 times a random value from the level, so repeated shots vary in
        // tone.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12473_, SoundSource.PLAYERS, 1.0f, 0.8f + level.f_46441_.m_188501_() * 0.4f);

        // 30 ticks is 1.5 seconds at 20 ticks per second, and setting it before the side check
        // starts it on client and server alike.
        player.m_36335_().m_41524_(this, TOTAL_COOLDOWN_TICKS);

        if (!level.f_46443_) {
            Snowball ball = new Snowball(level, player);
            // The projectile displays the gun stack.
            ball.m_37446_(stack);
            // Push forward from shooter's pitch/yaw
            ball.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, 1.5f, 1.0f);
            level.m_7967_(ball);
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));
        player.m_6674_(hand);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
        consumer.accept(new net.minecraftforge.client.extensions.common.IClientItemExtensions() {
            private com.ixvirel.client.BearGunItemRenderer renderer;

            @Override
            public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first request and then reused, so the client
                // objects it needs are fetched only when rendering asks for it.
                if (renderer == null) {
                    renderer = new com.ixvirel.client.BearGunItemRenderer(
                            net.minecraft.client.Minecraft.m_91087_().m_167982_(),
                            net.minecraft.client.Minecraft.m_91087_().m_167973_());
                }
                return renderer;
            }
        });
    }
}
