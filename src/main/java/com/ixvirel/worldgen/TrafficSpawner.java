/*
 * Once every CHECK_EVERY server ticks, at the end phase, each level first has stray cars culled;
 * then, if it has roads, each remaining player within 40 of a road with fewer than MAX_NEARBY cars
 * within 90 blocks gets one spawn attempt. spawnOnRoad picks a point 48 plus a random offset
 * bounded by 30 ahead of or behind the player along the road, on the lane for that side. It gives
 * up unless that point lies on the road, has no other car near it and is topped by one of the two
 * accepted blocks. The class keeps no state beyond its constants.
 */
package com.ixvirel.worldgen;

import com.ixvirel.entity.BearTrafficCarEntity;
import com.ixvirel.registry.ModEntityTypes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Keeps a few traffic cars circulating near players who are out on a highway. */
@Mod.EventBusSubscriber(modid = "ixvirel")
public class TrafficSpawner {

    private static final int MAX_NEARBY = 3;
    private static final int CHECK_EVERY = 200; // ~10s
    /**
     * Compared with squared distances, so the real threshold is 240 × 240 = 57,600.
     */
    private static final double CULL_BEYOND = 240.0; // cars farther than this from every player are removed

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // With 200 this passes only at counter values 0, 200, 400 and so on.
        if (event.getServer().m_129921_() % CHECK_EVERY != 0) return;

        for (ServerLevel level : event.getServer().m_129785_()) {
            // Runs before the roads check, so cars are culled even in levels without roads.
            cullStrays(level);
            if (!HighwayFeature.hasRoads(level)) continue;
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_5833_()) continue;
                BlockPos at = player.m_20183_();
                if (!HighwayFeature.isNearRoad(at.m_123341_(), at.m_123343_(), 40)) continue;

                AABB area = player.m_20191_().m_82400_(90.0);
                // Counted in a box grown 90 blocks around the player; with MAX_NEARBY 3, two cars
                // nearby still allow a third.
                if (level.m_45976_(BearTrafficCarEntity.class, area).size() >= MAX_NEARBY) continue;

                spawnOnRoad(level, player);
            }
        }
    }

    /** Cars without a player aboard that are far from every player are removed along with their riders. */
    private static void cullStrays(ServerLevel level) {
        List<ServerPlayer> players = level.m_6907_();
        // With no players in the level nothing is culled.
        if (players.isEmpty()) return;
        for (BearTrafficCarEntity car : level.m_143280_(ModEntityTypes.BEAR_TRAFFIC_CAR.get(),
                LivingEntity::m_6084_)) {
            // A car with a server player aboard is kept however far it is.
            if (car.m_146862_(p -> p instanceof ServerPlayer)) continue;
            double nearest = Double.MAX_VALUE;
            for (ServerPlayer player : players) nearest = Math.min(nearest, car.m_20280_(player));
            if (nearest > CULL_BEYOND * CULL_BEYOND) {
                // Riders are removed together with the car, so they are not left behind in the
                // world.
                for (Entity rider : car.m_20197_()) rider.m_146870_();
                car.m_146870_();
            }
        }
    }

    private static void spawnOnRoad(ServerLevel level, ServerPlayer player) {
        int dist = 48 + level.m_213780_().m_188503_(30);
        // For example, sign 1 places the car at px + dist and passes -1 to both laneCenter and
        // setupRoute.
        int sign = level.m_213780_().m_188499_() ? 1 : -1;

        int px = player.m_20183_().m_123341_(), pz = player.m_20183_().m_123343_();
        boolean alongX = HighwayFeature.roadRunsAlongX(px, pz);
        int sx, sz;
        if (alongX) {
            sx = px + dist * sign;
            sz = (int) Math.round(HighwayFeature.laneCenter(pz, -sign));
        } else {
            sx = (int) Math.round(HighwayFeature.laneCenter(px, -sign));
            sz = pz + dist * sign;
        }

        // Rejects lane points that do not fall on the road.
        if (!HighwayFeature.isNearRoad(sx, sz, 2)) return;

        // A 28-block square spanning the full build height, so a car above or below also blocks
        // the spawn.
        AABB spot = new AABB(sx - 14, level.m_141937_(), sz - 14, sx + 14, level.m_151558_(), sz + 14);
        if (!level.m_45976_(BearTrafficCarEntity.class, spot).isEmpty()) return;

        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, sx, sz);
        // Rejects columns whose surface is at or just above the level's bottom.
        if (y <= level.m_141937_() + 1) return;
        BlockState under = level.m_8055_(new BlockPos(sx, y - 1, sz));
        if (!under.m_60713_(Blocks.f_50497_) && !under.m_60713_(Blocks.f_50542_)) return; // not on this road

        BearTrafficCarEntity car = ModEntityTypes.BEAR_TRAFFIC_CAR.get().m_20615_(level);
        if (car == null) return;
        // A little above the road so it drops in onto the deck and finds ground level.
        car.m_7678_(sx + 0.5, y + 0.2, sz + 0.5, 0.0F, 0.0F);
        // The route is set before the car joins the level, and the driver is added only after it
        // has joined.
        car.setupRoute(alongX, -sign);
        car.m_21530_();
        level.m_7967_(car);
        car.addDriver();
    }
}
