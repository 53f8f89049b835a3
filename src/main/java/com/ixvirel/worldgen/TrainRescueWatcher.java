package com.ixvirel.worldgen;

import com.ixvirel.entity.BearRescueEntity;
import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Watches for trains that have stood still off their track and sends a rescue bear to put them
 * back on the rails.
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public class TrainRescueWatcher {

    /** How often trains are inspected. */
    private static final int CHECK_EVERY = 20;

    /** Stationary checks before a bear is summoned - ~20 seconds off the rails. */
    private static final int DERAILED_CHECKS = 20;

    /** Distance (blocks) a train may move between checks and still count as stuck. */
    private static final double DRIFT_ALLOWED = 5.0;

    /** A rescue is only sent when a player is within this distance of the train. */
    private static final double WATCH_RANGE = 128.0;

    /** Never more rescue bears out at once. */
    private static final int MOST_RESCUES = 2;

    /** A rescue already coming for this train, within this distance. */
    private static final double ALREADY_COMING = 96.0;

    /** How far from the train the rescue bear appears. */
    private static final int ARRIVES_AWAY = 12;

    /** Rail search around the train - wide, so rails just off the road are found, not just under its wheels. */
    private static final int LOOK_ALONG = 32;
    /**
     * The fallback search box is 33 x 13 x 33 blocks around the train.
     */
    private static final int LOOK_AROUND = 16;
    private static final int LOOK_UP_DOWN = 6;

    /** Farthest a rail may be from the train for a bear to come. */
    private static final int MOST_CARRY = 64;

    /** Players within this radius of a rescued train are told the bear is coming. */
    private static final double ANNOUNCE_RANGE = 48.0;

    /** Trains off their track, by uuid, with where they stopped and how many checks they have stood there. */
    private static final Map<UUID, Watch> WATCHED = new HashMap<>();

    /**
     * anchor is where timing began; checks counts consecutive checks within DRIFT_ALLOWED of it.
     */
    private static final class Watch {
        private Vec3 anchor;
        private int checks;

        private Watch(Vec3 anchor) {
            this.anchor = anchor;
        }
    }

    /** A spot near the derailed train where there are rails again, and which way they run. */
    private static final class RailSpot {
        private final BlockPos at;
        private final boolean alongX;

        private RailSpot(BlockPos at, boolean alongX) {
            this.at = at;
            this.alongX = alongX;
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.getServer().m_129921_() % CHECK_EVERY != 0) return;

        // Any watched train not seen in a level this pass loses its entry at the end, so WATCHED
        // never outlives its trains.
        Set<UUID> stillHere = new HashSet<>();
        for (ServerLevel level : event.getServer().m_129785_()) {
            for (BearTrainEntity train : level.m_143280_(ModEntityTypes.BEAR_TRAIN.get(), LivingEntity::m_6084_)) {
                stillHere.add(train.m_20148_());
                check(level, train);
            }
        }
        WATCHED.keySet().retainAll(stillHere);
    }

    private static void check(ServerLevel level, BearTrainEntity train) {
        // Parked at a station is not broken down.
        if (train.isAtStation()) {
            // Every exit that clears the wreck state also drops its timer, so a later stop starts
            // counting from zero.
            WATCHED.remove(train.m_20148_());
            return;
        }

        // On its tracks, riding something, or with a player aboard, it isn't a wreck.
        if (playerAboard(train) || train.m_20159_() || onTrack(level, train)) {
            WATCHED.remove(train.m_20148_());
            return;
        }

        // Timing starts at the first position seen off track.
        Watch watch = WATCHED.computeIfAbsent(train.m_20148_(), id -> new Watch(train.m_20182_()));

        // Moved too far since the last check: start timing again from here.
        if (train.m_20182_().m_82557_(watch.anchor) > DRIFT_ALLOWED * DRIFT_ALLOWED) {
            watch.anchor = train.m_20182_();
            watch.checks = 0;
            return;
        }

        watch.checks++;
        if (watch.checks < DERAILED_CHECKS) return;
        // Reset whether or not a bear follows, so a failed attempt waits another 20 checks.
        watch.checks = 0;

        // Nobody near enough to see the rescue.
        if (level.m_45930_(train, WATCH_RANGE) == null) return;

        if (rescueAlreadyComing(level, train)) return;
        // Counts every rescue bear in the level, whichever train it serves.
        if (level.m_143280_(ModEntityTypes.BEAR_RESCUE.get(), bear -> true).size() >= MOST_RESCUES) return;

        // No rails close enough to put the train back on.
        RailSpot rails = findRails(level, train);
        if (rails == null) return;

        sendBear(level, train, rails);
    }

    private static boolean rescueAlreadyComing(ServerLevel level, BearTrainEntity train) {
        AABB around = train.m_20191_().m_82400_(ALREADY_COMING);
        for (BearRescueEntity bear : level.m_45976_(BearRescueEntity.class, around)) {
            if (train.m_20148_().equals(bear.getTrainId())) return true;
        }
        return false;
    }

    /**
     * Spawns a rescue bear on the surface a short way from the train, in a random direction, and
     * tells nearby players it is on the way.
     */
    private static void sendBear(ServerLevel level, BearTrainEntity train, RailSpot rails) {
        double angle = level.m_213780_().m_188500_() * Math.PI * 2.0;
        // Floored 12 blocks from the train along the chosen angle.
        int bx = Mth.m_14107_(train.m_20185_() + Math.cos(angle) * ARRIVES_AWAY);
        int bz = Mth.m_14107_(train.m_20189_() + Math.sin(angle) * ARRIVES_AWAY);
        // Height from the heightmap column, ignoring leaves.
        int by = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx, bz);

        BearRescueEntity bear = ModEntityTypes.BEAR_RESCUE.get().m_20615_(level);
        if (bear == null) return;
        bear.m_7678_(bx + 0.5, by, bz + 0.5, level.m_213780_().m_188501_() * 360.0F, 0.0F);
        bear.assignRescue(train, rails.at, rails.alongX);
        level.m_7967_(bear);

        // The sound plays where the bear appears, not at the train.
        level.m_6263_(null, bx, by, bz, SoundEvents.f_12285_, SoundSource.NEUTRAL, 4.0F, 0.5F);
        for (Player nearby : level.m_45976_(Player.class, train.m_20191_().m_82400_(ANNOUNCE_RANGE))) {
            nearby.m_5661_(Component.m_237113_("Rescue bear on the way"), true);
        }
    }

    /** Whether there is track under or right beside the train. */
    private static boolean onTrack(ServerLevel level, BearTrainEntity train) {
        BlockPos around = train.m_20183_();
        // A 3 x 3 x 3 box: the train's block level and two layers below it.
        for (int dy = 0; dy >= -2; dy--) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (level.m_8055_(around.m_7918_(dx, dy, dz)).m_60713_(ModBlocks.BEAR_TRACK.get())) return true;
                }
            }
        }
        return false;
    }

    private static boolean playerAboard(BearTrainEntity train) {
        for (Entity rider : train.m_20197_()) {
            if (rider instanceof Player) return true;
        }
        return false;
    }

    /** The track to put the train back onto - or null when none is close enough. */
    private static RailSpot findRails(ServerLevel level, BearTrainEntity train) {
        int tx = Mth.m_14107_(train.m_20185_());
        int ty = Mth.m_14107_(train.m_20186_());
        int tz = Mth.m_14107_(train.m_20189_());

        BlockPos rail = highwayRails(level, tx, tz);
        // The highway rail line is preferred; the box search runs only if that gives nothing or is
        // beyond MOST_CARRY.
        if (rail == null || tooFar(rail, tx, ty, tz)) rail = trackNearby(level, tx, ty, tz);
        if (rail == null || tooFar(rail, tx, ty, tz)) return null;

        BlockState state = level.m_8055_(rail);
        // States without the axis property count as running along Z.
        boolean alongX = state.m_61138_(RotatedPillarBlock.f_55923_)
                && state.m_61143_(RotatedPillarBlock.f_55923_) == Direction.Axis.X;
        return new RailSpot(rail, alongX);
    }

    /** Whether the rail is farther than MOST_CARRY from the train. */
    private static boolean tooFar(BlockPos rail, int tx, int ty, int tz) {
        // Squared against 64 * 64 = 4096, measured from the train's floored block.
        return rail.m_123331_(new BlockPos(tx, ty, tz)) > MOST_CARRY * MOST_CARRY;
    }

    /** The nearest track on the highway's rail line, searched along the road from the train. */
    private static BlockPos highwayRails(ServerLevel level, int tx, int tz) {
        if (!HighwayFeature.hasRoads(level)) return null;

        boolean alongX = HighwayFeature.roadRunsAlongX(tx, tz);
        int across = alongX
                ? HighwayFeature.railBlock(tz)
                : HighwayFeature.railBlock(tx);

        // Steps 0, 2, ... 32 on both sides, odd offsets skipped; the nearest column wins, + before
        // - at equal steps.
        for (int step = 0; step <= LOOK_ALONG; step += 2) {
            for (int sign = 1; sign >= -1; sign -= 2) {
                int along = (alongX ? tx : tz) + step * sign;
                BlockPos rail = alongX ? trackInColumn(level, along, across) : trackInColumn(level, across, along);
                if (rail != null) return rail;
                // At step 0 both signs give the same column, so it is searched once.
                if (step == 0) break;
            }
        }
        return null;
    }

    /** Track in this column, from just above the surface down to 24 blocks below it. */
    private static BlockPos trackInColumn(ServerLevel level, int x, int z) {
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        // 26 blocks per column: top + 1 down to top - 24; the highest track found wins.
        for (int y = top + 1; y >= top - 24; y--) {
            BlockPos at = new BlockPos(x, y, z);
            if (level.m_8055_(at).m_60713_(ModBlocks.BEAR_TRACK.get())) return at;
        }
        return null;
    }

    /** The closest track block in a box around the train. */
    private static BlockPos trackNearby(ServerLevel level, int tx, int ty, int tz) {
        BlockPos closest = null;
        double closestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int dx = -LOOK_AROUND; dx <= LOOK_AROUND; dx++) {
            for (int dz = -LOOK_AROUND; dz <= LOOK_AROUND; dz++) {
                for (int dy = LOOK_UP_DOWN; dy >= -LOOK_UP_DOWN; dy--) {
                    at.m_122178_(tx + dx, ty + dy, tz + dz);
                    if (!level.m_8055_(at).m_60713_(ModBlocks.BEAR_TRACK.get())) continue;
                    // Strict < keeps the first of equally close blocks, the higher one within a
                    // column.
                    double dist = dx * dx + dy * dy + dz * dz;
                    if (dist < closestDist) {
                        closestDist = dist;
                        closest = at.m_7949_();
                    }
                }
            }
        }
        return closest;
    }
}
