// Stand-in for Minecraft 1.20.1's Level: a world of chunked blocks, block entities and entities, with time, weather, sounds and particles recorded.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

public abstract class Level implements LevelAccessor, AutoCloseable {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** isClientSide */
    public final boolean f_46443_;

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final GameRules gameRules = new GameRules();
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private DamageSources damageSources;
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    /** host: minimum block y and number of block layers */
    public int minY = -64, height = 384, seaLevel = 63;
    /** host: the difficulty reported to spawning mobs (0 peaceful .. 3 hard) */
    public int difficulty = 2;
    /** host: fills a freshly created chunk (terrain generation); null leaves it air */
    @Nullable public Consumer<ChunkAccess> chunkFiller;
    /** host: places a new chunk's structure pieces and features when it is first used outside another chunk's generation */
    @Nullable public Consumer<ChunkAccess> chunkDecorator;
    private boolean decorating;
    /** host: the biome at a position; null answers plains */
    @Nullable public Function<BlockPos, Holder<Biome>> biomeLookup;

    /** host: the recipes this level's furnaces and tables use (a ServerLevel uses its server's) */
    public RecipeManager recipeManager = new RecipeManager();

    /** host: every sound played, in order */
    public final List<Sound> soundsPlayed = new ArrayList<>();
    /** host: every particle added or sent, in order */
    public final List<Particle> particles = new ArrayList<>();
    /** host: every entity event broadcast, in order */
    public final List<EntityEvent> entityEvents = new ArrayList<>();

    /** A played sound; local ones were only heard by this side. */
    public record Sound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch, boolean local) {}

    /** A particle burst; count 0 means one particle added with (dx, dy, dz) as its motion. */
    public record Particle(ParticleOptions particle, double x, double y, double z, int count,
                           double dx, double dy, double dz, double speed) {}

    /** A broadcast entity event. */
    public record EntityEvent(Entity entity, byte id) {}

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.f_46443_ = isClientSide;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override public RegistryAccess m_9598_() { return registryAccess; }

    /** damageSources */
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    /** getServer: none for a plain level */
    @Nullable public MinecraftServer m_7654_() { return null; }

    @Override public boolean m_5776_() { return f_46443_; }

    @Override public RandomSource m_213780_() { return f_46441_; }

    /** getRecipeManager */
    public RecipeManager m_7465_() { return recipeManager; }

    /** getGameRules */
    public GameRules m_46469_() { return gameRules; }

    // ---- time and weather

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    /** host: sets the time of day */
    public void setDayTime(long time) { this.dayTime = time; }

    /** isNight: from dusk (13000) to dawn (23000) of the day cycle */
    public boolean m_46462_() {
        // Only the day clock counts here; Minecraft judges night by how dark the sky is, which
        // rain also deepens, and never in fixed-time dimensions.
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 13000 && t < 23000;
    }

    /** isRaining */
    public boolean m_46471_() { return raining; }

    /** isThundering */
    public boolean m_46470_() { return raining && thundering; }

    /** host: sets the weather */
    public void setWeather(boolean raining, boolean thundering) {
        // Weather switches at once; Minecraft fades rain and thunder in over ticks and counts rain
        // only above level 0.2.
        this.raining = raining;
        this.thundering = thundering;
    }

    @Override public DifficultyInstance m_6436_(BlockPos pos) {
        // Inhabited time and moon brightness are fixed at zero; Minecraft reads them from the
        // chunk and the moon phase.
        return new DifficultyInstance(difficulty, dayTime, 0L, 0f);
    }

    // ---- chunks and blocks

    @Override public int m_141937_() { return minY; }

    @Override public int m_151558_() { return minY + height; }

    @Override public int m_5736_() { return seaLevel; }

    /** isOutsideBuildHeight */
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    @Override public ChunkAccess m_6325_(int chunkX, int chunkZ) {
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        ChunkAccess chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new ChunkAccess(new ChunkPos(chunkX, chunkZ), minY, height);
            chunks.put(key, chunk);
            if (chunkFiller != null) chunkFiller.accept(chunk);
        }
        if (chunkDecorator != null && !chunk.decorated && !decorating) {
            chunk.decorated = true;
            decorating = true;
            try {
                chunkDecorator.accept(chunk);
            } finally {
                decorating = false;
            }
        }
        return chunk;
    }

    /** canSeeSky: nothing but air above the position */
    public boolean m_45527_(BlockPos pos) {
        // Compares with the MOTION_BLOCKING top of the column; Minecraft asks whether sky light at
        // the position is at full strength.
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    /** getChunkAt */
    public ChunkAccess m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** host: the chunks made so far */
    public Iterable<ChunkAccess> loadedChunks() { return chunks.values(); }

    @Override public BlockState m_8055_(BlockPos pos) {
        return m_46745_(pos).m_8055_(pos);
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        boolean moving = (flags & 64) != 0;
        BlockState old = m_46745_(pos).m_6978_(pos, state, moving);
        if (old == state) return false;
        if (!f_46443_) old.m_60753_(this, pos, state, moving);
        long key = pos.m_121878_();
        BlockEntity be = blockEntities.get(key);
        if (be != null && (old.m_60734_() != state.m_60734_() || !state.m_155947_())) {
            blockEntities.remove(key);
            be.m_7651_();
            be = null;
        }
        if (be != null) be.m_155250_(state);
        else if (state.m_155947_() && state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity made = eb.m_142194_(pos, state);
            if (made != null) m_151523_(made);
        }
        if (!f_46443_) state.m_60696_(this, pos, old, moving);
        // Re-shaped neighbours are set with flag 16, so shape changes stop one block out;
        // Minecraft lets them cascade to a depth limit and, under flag 1, also calls
        // neighborChanged, which this method never does.
        if ((flags & 16) == 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.m_121945_(d);
                BlockState ns = m_8055_(n);
                BlockState shaped = ns.m_60728_(d.m_122424_(), state, this, n, pos);
                if (shaped != ns) m_7731_(n, shaped, (flags & ~1) | 16);
            }
        }
        return true;
    }

    @Override public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    @Override public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Drops are rolled without the block entity or the breaker, and the break particles and
        // sound that Minecraft plays are left out.
        if (drop) Block.m_49950_(state, this, pos);
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }

    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        return m_6325_(x >> 4, z >> 4).topY(type, x & 15, z & 15);
    }

    @Override public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is 15 or 0 here; block light is the brightest source in the surrounding three
        // by three chunks less its taxicab distance, with no blocking, so a level 14 source 3
        // blocks off in x and 1 up gives 10, where Minecraft spreads light through blocks.
        if (layer == LightLayer.SKY) return m_45527_(pos) ? 15 : 0;
        int best = 0, cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (Map.Entry<BlockPos, Integer> e : m_6325_(cx + dx, cz + dz).lightSources().entrySet()) {
                    BlockPos src = e.getKey();
                    int dist = Math.abs(src.m_123341_() - pos.m_123341_()) + Math.abs(src.m_123342_() - pos.m_123342_())
                            + Math.abs(src.m_123343_() - pos.m_123343_());
                    best = Math.max(best, e.getValue() - dist);
                }
        return best;
    }

    /** getBlockTint: the resolver's colour for the biome at the position */
    @Override public int m_6171_(BlockPos pos, ColorResolver resolver) {
        return resolver.m_130045_(m_204166_(pos).m_203334_(), pos.m_123341_(), pos.m_123343_());
    }

    /** blockEntityChanged: the chunk now holds unsaved changes */
    public void m_151543_(BlockPos pos) { m_46745_(pos).m_8092_(true); }

    @Override public Holder<Biome> m_204166_(BlockPos pos) {
        if (biomeLookup != null) return biomeLookup.apply(pos);
        return registryAccess.m_175515_(Registries.f_256952_).m_246971_(Biomes.f_48202_);
    }

    // ---- block entities

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    /** setBlockEntity */
    public void m_151523_(BlockEntity be) {
        // Stored whatever block stands there; Minecraft's chunk keeps a block entity only where
        // the block state has one.
        long key = be.m_58899_().m_121878_();
        BlockEntity old = blockEntities.put(key, be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.m_121878_());
        if (be != null) be.m_7651_();
    }

    // ---- entities

    @Override public boolean m_7967_(Entity entity) {
        // Refuses only the same object twice; Minecraft's server refuses any entity whose UUID is
        // in use.
        if (entity.m_213877_() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** host: takes an entity out of this level's list at once */
    protected void removeEntityNow(Entity entity) { entities.remove(entity); }

    /** getPlayerByUUID */
    @Nullable public Player m_46003_(UUID id) {
        for (Entity e : entities) if (e instanceof Player p && p.m_20148_().equals(id)) return p;
        return null;
    }

    /** host: every entity in this level */
    public List<Entity> allEntities() { return entities; }

    @Override public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) found.add(t);
            }
        }
        return found;
    }

    @Override public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) found.add(e);
        }
        return found;
    }

    @Override public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) players.add(p);
        return players;
    }

    @Override @Nullable public Player m_45930_(Entity entity, double distance) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (p.m_5833_()) continue;
            double d = p.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            if ((distance < 0 || d < distance * distance) && d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    @Override public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    @Override public boolean m_45756_(@Nullable Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.f_82288_), y0 = (int) Math.floor(box.f_82289_), z0 = (int) Math.floor(box.f_82290_);
        int x1 = (int) Math.floor(box.f_82291_), y1 = (int) Math.floor(box.f_82292_), z1 = (int) Math.floor(box.f_82293_);
        // Only cells the box spans are tested, with plain collision shapes; Minecraft also checks
        // one cell beyond for tall shapes like fences, uses the entity's collision context and
        // checks the world border.
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : m_8055_(pos).m_60812_(this, pos).m_83299_()) {
                        if (part.m_82386_(x, y, z).m_82381_(box)) return false;
                    }
                }
        for (Entity e : m_6249_(entity, box, Entity::m_5829_)) if (e.m_6084_()) return false;
        return true;
    }

    /** broadcastEntityEvent: recorded, nothing synchronises it */
    public void m_7605_(Entity entity, byte id) { entityEvents.add(new EntityEvent(entity, id)); }

    // ---- sounds and particles

    /** playSound at a position */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundsPlayed.add(new Sound(except, x, y, z, sound, source, volume, pitch, false));
    }

    @Override public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playLocalSound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        soundsPlayed.add(new Sound(null, x, y, z, sound, source, volume, pitch, true));
    }

    @Override public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, x, y, z, 0, dx, dy, dz, 0));
    }

    // ---- ticking

    /** A block tick waiting for its game time. */
    protected record ScheduledTick(BlockPos pos, Block block, long due) {}

    /** host: block ticks not yet run */
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    @Override public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.m_7949_();
        for (ScheduledTick t : scheduledTicks) if (t.pos().equals(at) && t.block() == block) return;
        scheduledTicks.add(new ScheduledTick(at, block, gameTime + delay));
    }

    /** host: advances the clocks one tick and ticks block entities, then entities */
    public void tick() {
        // Advances only the clocks, block entities and entities; Minecraft's server tick also
        // updates weather, runs random block ticks and spawns mobs.
        gameTime++;
        if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (!be.m_58901_()) tickBlockEntity(be);
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_() && !e.m_20159_()) {
                e.m_8119_();
                tickPassengers(e);
            }
        }
        entities.removeIf(Entity::m_213877_);
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity p : new ArrayList<>(vehicle.m_20197_())) {
            if (!p.m_213877_() && p.m_20159_()) {
                p.m_6083_();
                tickPassengers(p);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockPos pos = be.m_58899_();
        BlockState state = m_8055_(pos);
        if (!(state.m_60734_() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = eb.m_142354_(this, state, (BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, pos, state, be);
    }

    /**
     * Does nothing here; Minecraft's Level closes its chunk source.
     */
    @Override public void close() {}
}
