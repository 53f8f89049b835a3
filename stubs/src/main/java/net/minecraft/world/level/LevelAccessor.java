// Stand-in for Minecraft 1.20.1's LevelAccessor: what blocks, features and entities may read and change in a world.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import javax.annotation.Nullable;
import java.util.List;
import java.util.function.Predicate;

/**
 * The two-argument entity queries here return every entity; Minecraft's leave out spectators.
 */
public interface LevelAccessor extends BlockAndTintGetter, LevelHeightAccessor {
    /** setBlock */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** removeBlock */
    boolean m_7471_(BlockPos pos, boolean isMoving);

    /** destroyBlock(pos, drop, breaker) */
    boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker);

    /** scheduleTick: the block at pos gets its tick after delay game ticks */
    void m_186460_(BlockPos pos, net.minecraft.world.level.block.Block block, int delay);

    /** addFreshEntity */
    boolean m_7967_(Entity entity);

    /** getHeight(heightmap, x, z) */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getSeaLevel */
    int m_5736_();

    /** isClientSide */
    boolean m_5776_();

    /** getRandom */
    RandomSource m_213780_();

    /** registryAccess */
    RegistryAccess m_9598_();

    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);

    /** getChunk */
    ChunkAccess m_6325_(int chunkX, int chunkZ);

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** noCollision(entity) */
    boolean m_45786_(Entity entity);

    /** noCollision(entity, box): no block shape and no solid entity (other than the given one) in the box */
    boolean m_45756_(@Nullable Entity entity, AABB box);

    /** playSound at a block's centre */
    void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);

    /** getEntitiesOfClass */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** getEntitiesOfClass(type, box, filter) */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    /** getEntities(except, box, filter) */
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);

    /** getEntities(except, box) */
    default List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6249_(except, box, e -> true); }

    /** players */
    List<? extends Player> m_6907_();

    /** getNearestPlayer(entity, distance) */
    @Nullable
    Player m_45930_(Entity entity, double distance);
}
