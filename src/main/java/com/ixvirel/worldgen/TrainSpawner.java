/*
 * Once every CHECK_EVERY server ticks, at the end phase, each level holding fewer than MAX_TRAINS
 * trains lets its players, in turn, trigger a train spawn. A player qualifies when within 60 of a
 * road and with no train inside a box grown KEEP_CLEAR blocks around them. spawnOnLine steps 70
 * plus a random offset bounded by 40 along the road, shifts across to the rail line given by
 * railBlock, and spawns only if findTrack finds a track block in that column.
 */
package com.ixvirel.worldgen;

import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps a couple of bear trains running on the rail line beside the highways, spawning them
 * along the line near players.
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public class TrainSpawner {

    private static final int CHECK_EVERY = 400;   // ~20 seconds
    /**
     * Half-width of the box around a player; any train inside it stops a spawn for that player.
     */
    private static final double KEEP_CLEAR = 160.0;
    private static final int MAX_TRAINS = 2;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.getServer().m_129921_() % CHECK_EVERY != 0) return;

        for (ServerLevel level : event.getServer().m_129785_()) {
            // Counts every train in the level, near or far, so two anywhere in the level stop all
            // spawning there.
            if (level.m_143280_(ModEntityTypes.BEAR_TRAIN.get(), t -> true).size() >= MAX_TRAINS) continue;

            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_5833_()) continue;
                // Recounted for each player, because a spawn for an earlier player in this loop
                // may already have reached the cap.
                if (level.m_143280_(ModEntityTypes.BEAR_TRAIN.get(), t -> true).size() >= MAX_TRAINS) break;
                BlockPos at = player.m_20183_();
                if (!HighwayFeature.isNearRoad(at.m_123341_(), at.m_123343_(), 60)) continue;

                AABB area = player.m_20191_().m_82400_(KEEP_CLEAR);
                if (!level.m_45976_(BearTrainEntity.class, area).isEmpty()) continue;

                spawnOnLine(level, player);
            }
        }
    }

    private static void spawnOnLine(ServerLevel level, ServerPlayer player) {
        int dist = 70 + level.m_213780_().m_188503_(40); // along the line, away from players
        int sign = level.m_213780_().m_188499_() ? 1 : -1;

        int px = player.m_20183_().m_123341_(), pz = player.m_20183_().m_123343_();
        boolean alongX = HighwayFeature.roadRunsAlongX(px, pz);
        int sx, sz;
        if (alongX) {
            sx = px + dist * sign;
            // Along X only x moves by dist, while z becomes the rail line's cross coordinate; for
            // example px 100, dist 80 and sign -1 give sx 20.
            sz = HighwayFeature.railBlock(pz);
        } else {
            sx = HighwayFeature.railBlock(px);
            sz = pz + dist * sign;
        }

        BlockPos rail = findTrack(level, sx, sz);
        if (rail == null) return; // no rails here - never float a train in the air

        BearTrainEntity train = ModEntityTypes.BEAR_TRAIN.get().m_20615_(level);
        if (train == null) return;

        // The half-block offsets centre the train in its column; y is one above the track block
        // that was found.
        train.m_7678_(sx + 0.5, rail.m_123342_() + 1.0, sz + 0.5, 0.0F, 0.0F);
        // The route direction is the negation of the offset sign, so a train placed at +dist gets
        // -1.
        train.setupRoute(alongX, -sign);
        level.m_7967_(train);
        train.addDriver();
    }

    /** Track block in this column, from just above the surface down to 24 blocks below it. */
    private static BlockPos findTrack(ServerLevel level, int x, int z) {
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        // Scans 26 heights from top+1 down to top-24 and returns the highest track block, or null
        // if there is none.
        for (int y = top + 1; y >= top - 24; y--) {
            BlockPos at = new BlockPos(x, y, z);
            if (level.m_8055_(at).m_60713_(ModBlocks.BEAR_TRACK.get())) return at;
        }
        return null;
    }
}
