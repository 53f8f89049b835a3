// Stand-in for Minecraft 1.20.1's SpawnPlacements: where and under which rule each entity type may spawn.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class SpawnPlacements {
    private record Data(Type placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) { }

    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();

    /** Host: the loader registers the mod's placements here (from SpawnPlacementRegisterEvent). */
    public static <T extends Entity> void register(EntityType<T> type, Type placement, Heightmap.Types heightmap,
                                                  SpawnPredicate<T> predicate) {
        DATA.put(type, new Data(placement, heightmap, predicate));
    }

    /** getPlacementType */
    public static Type m_21752_(EntityType<?> type) {
        Data d = DATA.get(type);
        return d == null ? Type.NO_RESTRICTIONS : d.placement;
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        /** test */
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }

    public enum Type { ON_GROUND, IN_WATER, NO_RESTRICTIONS, IN_LAVA }
}
