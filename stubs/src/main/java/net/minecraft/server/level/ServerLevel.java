// Stand-in for Minecraft 1.20.1's ServerLevel: a server's world for one dimension, with its chunk source and structures.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class ServerLevel extends Level implements WorldGenLevel {
    /**
     * Random ticks reach a fixed 8 chunks around each player, where Minecraft uses the server's
     * simulation distance.
     */
    private static final int RANDOM_TICK_CHUNKS = 8;
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final StructureManager structureManager = new StructureManager(this);
    /** host: the world seed */
    public long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server != null ? server.m_206579_() : new RegistryAccess(), false);
        this.server = server;
        m_269111_(); // the damage types, the data packs' ones too, are there from the start
    }

    @Override public MinecraftServer m_7654_() { return server; }

    @Override public ServerLevel m_6018_() { return this; }

    @Override public long m_7328_() { return seed; }

    @Override public RecipeManager m_7465_() { return server != null ? server.m_129894_() : super.m_7465_(); }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    /** structureManager */
    public StructureManager m_215010_() { return structureManager; }

    /** getStructureManager: the server's template manager */
    public StructureTemplateManager m_215082_() { return server.m_236738_(); }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p && !p.m_213877_()) players.add(p);
        return players;
    }

    /** getEntity(uuid) */
    @Nullable public Entity m_8791_(UUID id) {
        for (Entity e : allEntities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** removePlayerImmediately */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        player.m_142687_(reason);
        removeEntityNow(player);
    }

    /** addDuringCommandTeleport */
    public void m_8622_(ServerPlayer player) { m_7967_(player); }

    /** addDuringPortalTeleport */
    public void m_8817_(ServerPlayer player) { m_7967_(player); }

    /** host: a tick of this level: due block ticks, random ticks near players, then the plain level tick */
    @Override public void tick() {
        long now = m_46467_();
        List<ScheduledTick> due = new ArrayList<>();
        // Only scheduled block ticks run here; Minecraft also runs the level's scheduled fluid
        // ticks each tick.
        for (ScheduledTick t : scheduledTicks) if (t.due() <= now) due.add(t);
        scheduledTicks.removeAll(due);
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60734_() == t.block()) state.m_222963_(this, t.pos(), f_46441_);
        }
        randomTicks();
        super.tick();
        track();
    }

    /** host: which players see which entities: within the type's tracking range (in chunks), as the chunk map tracks */
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    private void track() {
        for (Entity e : allEntities()) {
            // Players are never tracked in this stub, so no player is ever shown to another,
            // unlike Minecraft, whose chunk map tracks players too.
            if (e instanceof ServerPlayer) continue;
            // The check below uses the full 3D distance and no view-distance cap, unlike
            // Minecraft, which compares horizontal distance to the smaller of this range and the
            // view distance.
            double range = e.m_6095_().trackingRange() * 16.0;
            Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new LinkedHashSet<>());
            for (ServerPlayer p : m_6907_()) {
                if (p.m_20280_(e) <= range * range) {
                    if (seen.add(p)) e.m_6457_(p);
                } else if (seen.remove(p)) {
                    e.m_6452_(p);
                }
            }
        }
        seenBy.entrySet().removeIf(seen -> {
            for (ServerPlayer p : List.copyOf(seen.getValue())) {
                if (seen.getKey().m_213877_() || p.m_213877_() || p.m_9236_() != this) {
                    seen.getValue().remove(p);
                    seen.getKey().m_6452_(p);
                }
            }
            return seen.getKey().m_213877_();
        });
    }

    private void randomTicks() {
        Set<ChunkAccess> near = new LinkedHashSet<>();
        for (ServerPlayer p : m_6907_()) {
            int cx = ((int) Math.floor(p.m_20185_())) >> 4, cz = ((int) Math.floor(p.m_20189_())) >> 4;
            for (int dx = -RANDOM_TICK_CHUNKS; dx <= RANDOM_TICK_CHUNKS; dx++)
                for (int dz = -RANDOM_TICK_CHUNKS; dz <= RANDOM_TICK_CHUNKS; dz++) near.add(m_6325_(cx + dx, cz + dz));
        }
        int speed = m_46469_().m_46215_(GameRules.f_46143_);
        for (ChunkAccess chunk : near) {
            int bx = chunk.m_7697_().m_45604_(), bz = chunk.m_7697_().m_45605_();
            for (int s = 0; s < chunk.sectionCount(); s++) {
                if (!chunk.isRandomlyTicking(s)) continue;
                for (int i = 0; i < speed; i++) {
                    BlockPos pos = new BlockPos(bx + f_46441_.m_188503_(16), m_141937_() + (s << 4) + f_46441_.m_188503_(16), bz + f_46441_.m_188503_(16));
                    BlockState state = m_8055_(pos);
                    // Only the block state is random-ticked here; Minecraft also random-ticks the
                    // block's fluid state when that ticks randomly.
                    if (state.m_60823_()) state.m_222972_(this, pos, f_46441_);
                }
            }
        }
    }

    /** getEntities(type, filter) */
    public <T extends Entity> List<? extends T> m_143280_(EntityType<T> type, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e.m_6095_() == type && !e.m_213877_()) {
                @SuppressWarnings("unchecked") T t = (T) e;
                if (filter.test(t)) found.add(t);
            }
        }
        return found;
    }

    /** sendParticles: recorded; returns how many players were near enough to be sent them */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        particles.add(new Particle(particle, x, y, z, count, dx, dy, dz, speed));
        int sent = 0;
        for (ServerPlayer p : m_6907_()) if (p.m_20275_(x, y, z) < 32 * 32) sent++;
        return sent;
    }
}
