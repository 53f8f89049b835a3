/*
 * Every CHECK_EVERY ticks, checks each level's players and, for each one standing inside a
 * bear_village structure, tops that village up with at most one BearTraderEntity per check.
 * onServerTick does the filtering and fillStalls does the counting and spawning. Traders are
 * counted within the village box grown by COUNT_MARGIN, and a new one goes on the surface at a
 * random column inside the box. Each player in a village triggers its own check, so one village
 * can be checked more than once in a pass.
 */
package com.ixvirel.worldgen;

import com.ixvirel.entity.BearTraderEntity;
import com.ixvirel.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ixvirel")
public class VillageTraderSpawner {

    private static final ResourceKey<Structure> VILLAGE = ResourceKey.m_135785_(
            Registries.f_256944_, new ResourceLocation("ixvirel", "bear_village"));

    private static final int TRADERS = 4;
    private static final int CHECK_EVERY = 40; // ticks between village scans
    private static final int COUNT_MARGIN = 32; // blocks around the village box

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the scan runs once per tick and not twice.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server.m_129921_() % CHECK_EVERY != 0) return;

        for (ServerLevel level : server.m_129785_()) {
            Registry<Structure> structures = level.m_9598_().m_175515_(Registries.f_256944_);
            Structure village = structures.m_6246_(VILLAGE);
            // A level whose structure registry has no bear_village entry is skipped entirely.
            if (village == null) continue;

            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_5833_()) continue;

                // only the village the player is standing in
                StructureStart start = level.m_215010_().m_220494_(player.m_20183_(), village);
                // An invalid start means the player is outside any bear_village, so nothing is
                // spawned for them.
                if (!start.m_73603_()) continue;

                fillStalls(level, start.m_73601_());
            }
        }
    }

    // tops the village up with one trader at a random spot if fewer than TRADERS are around it
    private static void fillStalls(ServerLevel level, BoundingBox box) {
        AABB area = AABB.m_82321_(box).m_82400_(COUNT_MARGIN);
        int here = level.m_45976_(BearTraderEntity.class, area).size();
        // Example: with 3 traders in the grown box, 3 < 4, so one more is tried; with 4 or more
        // nothing happens.
        if (here >= TRADERS) return;

        // Math.max(1, ...) keeps the random bound at least 1, so a box with no span still picks
        // its own edge.
        int x = box.m_162395_() + level.m_213780_().m_188503_(Math.max(1, box.m_71056_()));
        int z = box.m_162398_() + level.m_213780_().m_188503_(Math.max(1, box.m_71058_()));
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // both the spawn block and the one above must be air
        BlockPos pos = new BlockPos(x, y, z);
        // A failed check drops this attempt without retrying; a later scan tries again.
        if (!level.m_8055_(pos).m_60795_() || !level.m_8055_(pos.m_7494_()).m_60795_()) return;

        BearTraderEntity trader = ModEntityTypes.BEAR_TRADER.get().m_20615_(level);
        if (trader == null) return;
        // Centres the trader on the block and gives it a random rotation up to 360.
        trader.m_7678_(x + 0.5, y, z + 0.5, level.m_213780_().m_188501_() * 360f, 0f);
        trader.m_6518_(level, level.m_6436_(pos), MobSpawnType.STRUCTURE, null, null);
        level.m_7967_(trader);
    }
}
