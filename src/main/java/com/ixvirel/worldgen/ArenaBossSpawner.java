/*
 * Every sixtieth server tick, at the end phase, each level's players are checked for an arena
 * structure start around them, and the bounding box of that start goes to trySpawn. trySpawn keys
 * the arena by its horizontal centre and enforces the cooldown in the static LAST_SPAWN map, which
 * all levels share. It skips when a boss is already nearby and otherwise adds one at the centre.
 */
package com.ixvirel.worldgen;

import com.ixvirel.entity.BearBossEntity;
import com.ixvirel.entity.RealBearBossEntity;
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
 * Spawns the Real Bear Boss at the centre of each boss arena a player is standing in, unless a
 * boss is already there. Each arena gets at most one spawn per cooldown, mirroring
 * {@link ArenaTurretSpawner}.
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public class ArenaBossSpawner {
    private static final ResourceKey<Structure> ARENA = ResourceKey.m_135785_(Registries.f_256944_,
            new ResourceLocation("ixvirel", "bear_boss_arena"));

    /** Re-spawn cooldown per arena (5 minutes) so a killed boss doesn't come straight back. */
    private static final long RESPAWN_TICKS = 20 * 60 * 5;

    /**
     * Written only after a boss is added, so a blocked or failed attempt is retried on the next
     * check.
     */
    private static final Map<Long, Long> LAST_SPAWN = new HashMap<>();

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_SPAWN.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // Check every 60 ticks.
        if (server.m_129921_() % 60 != 0) return;
        for (ServerLevel level : server.m_129785_()) {
            var arena = level.m_9598_().m_175515_(Registries.f_256944_).m_6246_(ARENA);
            if (arena == null) continue;
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_5833_()) continue;
                StructureStart start = level.m_215010_().m_220494_(player.m_20183_(), arena);
                if (!start.m_73603_()) continue;
                // Two players in one arena reach this twice in one check, and the second call
                // stops at the cooldown the first call just wrote.
                trySpawn(level, start.m_73601_());
            }
        }
    }

    private static void trySpawn(ServerLevel level, BoundingBox box) {
        // Y is fixed at 0, so a centre at (100, 64, -40) keys as (100, 0, -40) and only the
        // horizontal centre matters.
        long key = BlockPos.m_121882_(box.m_162394_().m_123341_(), 0, box.m_162394_().m_123343_());
        long now = level.m_46467_();
        Long last = LAST_SPAWN.get(key);
        // With a 6000-tick cooldown, a spawn at time 1000 blocks further spawns until 6999 and
        // allows another from 7000.
        if (last != null && now - last < RESPAWN_TICKS) return;
        // Already a boss in/near the arena?
        AABB area = AABB.m_82321_(box).m_82400_(4.0);
        if (hasBossInArena(level, area)) return;

        int x = box.m_162394_().m_123341_();
        int z = box.m_162394_().m_123343_();
        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        RealBearBossEntity boss = ModEntityTypes.REAL_BEAR_BOSS.get().m_20615_(level);
        // A null boss leaves no cooldown entry, so the next check tries again.
        if (boss == null) return;
        boss.m_7678_(x + 0.5, y, z + 0.5, level.m_213780_().m_188501_() * 360, 0);
        boss.m_21530_();
        level.m_7967_(boss);
        LAST_SPAWN.put(key, now);
    }

    /** True if the area already holds a boss of either type. */
    private static boolean hasBossInArena(ServerLevel level, AABB area) {
        // Either boss class counts, so an existing BearBossEntity also blocks this spawn.
        return !level.m_45976_(BearBossEntity.class, area).isEmpty()
                || !level.m_45976_(RealBearBossEntity.class, area).isEmpty();
    }
}
