package com.ixvirel.worldgen;

import com.ixvirel.entity.TurretEntity;
import com.ixvirel.registry.ModEntityTypes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Places a turret on one of four corner slots around each boss arena a player is standing in,
 * when no turret is there yet. Each arena gets at most one placement per cooldown.
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public class ArenaTurretSpawner {
    private static final ResourceKey<Structure> ARENA = ResourceKey.m_135785_(Registries.f_256944_,
            new ResourceLocation("ixvirel", "bear_boss_arena"));

    /** Re-place cooldown per arena (10 minutes). */
    private static final long RESPAWN_TICKS = 20 * 60 * 10;

    /** How far out from the arena centre, on each axis, the turret slots sit. */
    private static final int EMPLACEMENT_OUT = 20;
    /** The four diagonal corner slots a turret may be placed on, tried in order. */
    private static final int[][] CORNERS = {{EMPLACEMENT_OUT, EMPLACEMENT_OUT}, {-EMPLACEMENT_OUT, EMPLACEMENT_OUT}, {-EMPLACEMENT_OUT, -EMPLACEMENT_OUT}, {EMPLACEMENT_OUT, -EMPLACEMENT_OUT}};

    /**
     * Last placement game time per arena, keyed like ArenaBossSpawner by the packed centre with Y
     * at 0. It is held only in memory.
     */
    private static final Map<Long, Long> LAST_SPAWN = new HashMap<>();

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Cleared so cooldowns never carry into a later world in the same process.
        LAST_SPAWN.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The event fires at both START and END; handling only END runs the check once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // Check every 60 ticks, 30 ticks offset from the boss-spawn check so the two don't run on the same tick.
        if (server.m_129921_() % 60 != 30) return;
        for (ServerLevel level : server.m_129785_()) {
            var arena = level.m_9598_().m_175515_(Registries.f_256944_).m_6246_(ARENA);
            // Null when this level's registry lacks the arena structure.
            if (arena == null) continue;
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_5833_()) continue;
                // Only spawn turrets for players actually inside the arena.
                StructureStart start = level.m_215010_().m_220494_(player.m_20183_(), arena);
                if (!start.m_73603_()) continue;
                trySpawn(level, start.m_73601_());
            }
        }
    }

    private static void trySpawn(ServerLevel level, BoundingBox box) {
        long key = BlockPos.m_121882_(box.m_162394_().m_123341_(), 0, box.m_162394_().m_123343_());
        long now = level.m_46467_();
        Long last = LAST_SPAWN.get(key);
        // 10 minutes is 12000 ticks at 20 ticks per second.
        if (last != null && now - last < RESPAWN_TICKS) return;
        // Only one turret per arena at a time; the search box is inflated a little past the arena
        // so a turret standing at its edge still counts.
        AABB contents = AABB.m_82321_(box).m_82400_(4.0);
        if (!level.m_45976_(TurretEntity.class, contents).isEmpty()) return;

        int cx = box.m_162394_().m_123341_();
        int cz = box.m_162394_().m_123343_();
        // Try each corner in turn and place at the first one that fits.
        for (int[] corner : CORNERS) {
            // Slots are 20 blocks out on both axes, so an arena centred at (100, 100) tries (120,
            // 120) first.
            if (emplace(level, cx, cz, cx + corner[0], cz + corner[1])) {
                // The cooldown starts only after a turret is placed. If all four slots are
                // blocked, the arena is tried again on the next check.
                LAST_SPAWN.put(key, now);
                return;
            }
        }
    }

    /** @return true if a turret was placed, false if that slot is blocked or the turret couldn't be created. */
    private static boolean emplace(ServerLevel level, int centreX, int centreZ, int x, int z) {
        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        TurretEntity turret = ModEntityTypes.TURRET.get().m_20615_(level);
        if (turret == null) return false;
        // Face the arena centre.
        double dx = centreX - x;
        double dz = centreZ - z;
        // atan2 gives the direction to the centre in degrees, and subtracting 90 turns it into
        // entity yaw. At the (+20, +20) slot, dx = dz = -20, so atan2 gives -135 and yaw is -225,
        // which faces back toward the centre.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90F;
        turret.m_7678_(x + 0.5, y, z + 0.5, yaw, 0);
        // If the slot is blocked, the created turret is dropped without ever being added to the
        // level.
        if (!level.m_45786_(turret)) return false;
        turret.m_21530_();
        level.m_7967_(turret);
        return true;
    }
}
