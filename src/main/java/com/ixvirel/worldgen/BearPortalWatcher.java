/*
 * Moves a player to the other world after they stand on a bear statue for CHARGE consecutive
 * server ticks. At the end of each tick every player in every level is checked. Two static maps
 * keyed by player UUID carry state between ticks: a charge count and a cooldown. The cooldown is
 * checked before any charging, so a player who has just travelled cannot charge again until it
 * runs out. Reaching CHARGE hands the player to BearTeleporter.travel, and both maps are emptied
 * when the server stops.
 */
package com.ixvirel.worldgen;

import com.ixvirel.registry.ModBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Sends a player to the other world once they have stood on a bear statue
 * long enough.
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public class BearPortalWatcher {

    /** Ticks a player has to stand on a statue. */
    private static final int CHARGE = 50;
    /** Ticks after a trip before the statue works again. */
    private static final int GRACE = 140;

    /**
     * Consecutive ticks each player has charged; an absent entry counts as zero.
     */
    private static final Map<UUID, Integer> standing = new HashMap<>();
    /**
     * Ticks left before a player may charge again; the entry is removed instead of being stored as
     * zero.
     */
    private static final Map<UUID, Integer> cooldown = new HashMap<>();

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The maps are static, so without this clear, counts from one server run would carry into
        // the next in the same process.
        standing.clear();
        cooldown.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in two phases; keeping only END counts each tick once.
        if (event.phase != TickEvent.Phase.END) return;
        for (ServerLevel level : event.getServer().m_129785_()) {
            // Copied, since travelling removes the player from this level's list.
            for (ServerPlayer player : new ArrayList<>(level.m_6907_())) {
                tickPlayer(level, player);
            }
        }
    }

    private static void tickPlayer(ServerLevel level, ServerPlayer player) {
        UUID id = player.m_20148_();

        // A wait of 1 removes the entry, so GRACE 140 skips the player on 140 ticks and charging
        // can begin on the 141st.
        int wait = cooldown.getOrDefault(id, 0);
        if (wait > 0) {
            if (wait == 1) cooldown.remove(id);
            else cooldown.put(id, wait - 1);
            return;
        }

        // Any tick off the statue resets the count, so the whole charge must be unbroken.
        if (player.m_5833_() || !standingOnStatue(level, player)) {
            standing.remove(id);
            return;
        }

        int charged = standing.getOrDefault(id, 0) + 1;
        standing.put(id, charged);

        level.m_8767_(ParticleTypes.f_175827_,
            player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
            8, 0.4, 0.9, 0.4, 0.05);

        // Every tenth tick a sound plays, pitched higher as charge grows: 0.8 + 10/50 = 1.0 at
        // tick 10, and 1.8 at tick 50.
        if (charged % 10 == 0) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11737_,
                SoundSource.BLOCKS, 0.5F, 0.8F + charged / 50.0F);
        }

        if (charged == 1) {
            player.m_5661_(Component.m_237113_("Stand still to travel"), true);
        }

        // The count is cleared and the cooldown set before travel, so a trip that returns early
        // still costs a recharge.
        if (charged >= CHARGE) {
            standing.remove(id);
            cooldown.put(id, GRACE);
            BearTeleporter.travel(level, player);
        }
    }

    private static boolean standingOnStatue(ServerLevel level, ServerPlayer player) {
        if (!player.m_20096_()) return false;

        BlockPos feet = player.m_20183_();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Corners are skipped, leaving the block under the feet and its four side
                // neighbours.
                if (Math.abs(dx) + Math.abs(dz) == 2) continue;
                BlockPos under = feet.m_7918_(dx, -1, dz);
                if (!level.m_8055_(under).m_60713_(ModBlocks.BEAR_STATUE.get())) continue;

                // The player's position must be within 0.9 of that block's centre on both axes;
                // for a statue at x 10, which centres on 10.5, x from 9.6 to 11.4 counts.
                if (Math.abs(player.m_20185_() - (under.m_123341_() + 0.5)) < 0.9
                        && Math.abs(player.m_20189_() - (under.m_123343_() + 0.5)) < 0.9) {
                    return true;
                }
            }
        }
        return false;
    }
}
