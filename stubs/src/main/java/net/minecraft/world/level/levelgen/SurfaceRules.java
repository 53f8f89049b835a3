// Stand-in for Minecraft 1.20.1's SurfaceRules: composable surface rules and conditions evaluated per block.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

import javax.annotation.Nullable;
import java.util.List;

public class SurfaceRules {
    /** ON_FLOOR: the top block of a floor */
    public static final ConditionSource f_189375_ = stoneDepthCheck(0, false);
    /** UNDER_FLOOR: the floor block and the surface-depth blocks under it */
    public static final ConditionSource f_189376_ = stoneDepthCheck(0, true);

    /** A rule's view of one block being surfaced. stoneDepthAbove is 1 for the top solid block. */
    public record Context(int blockX, int blockY, int blockZ, Holder<Biome> biome, int stoneDepthAbove,
                          int stoneDepthBelow, int waterHeight, int surfaceDepth, int minY, int maxY) {
        public static final int NO_WATER = Integer.MIN_VALUE;
    }

    public interface ConditionSource {
        /** host: whether the condition holds for the block */
        boolean test(Context context);
    }

    public interface RuleSource {
        /** host: the block state this rule sets, or null when it does not apply */
        @Nullable BlockState tryApply(Context context);
    }

    private static ConditionSource stoneDepthCheck(int offset, boolean addSurfaceDepth) {
        return c -> c.stoneDepthAbove() <= 1 + offset + (addSurfaceDepth ? c.surfaceDepth() : 0);
    }

    /** ifTrue */
    public static RuleSource m_189394_(ConditionSource condition, RuleSource rule) {
        return c -> condition.test(c) ? rule.tryApply(c) : null;
    }

    /** isBiome */
    @SafeVarargs
    public static ConditionSource m_189416_(ResourceKey<Biome>... biomes) {
        List<ResourceKey<Biome>> keys = List.of(biomes);
        return c -> {
            if (c.biome() != null) for (ResourceKey<Biome> k : keys) if (c.biome().m_203565_(k)) return true;
            return false;
        };
    }

    /** sequence: the first rule that applies */
    public static RuleSource m_198272_(RuleSource... rules) {
        List<RuleSource> list = List.of(rules);
        return c -> {
            for (RuleSource rule : list) {
                BlockState state = rule.tryApply(c);
                if (state != null) return state;
            }
            return null;
        };
    }

    /** waterBlockCheck: dry, or at least offset (+ depth * multiplier) above the water */
    public static ConditionSource m_189382_(int offset, int surfaceDepthMultiplier) {
        return c -> c.waterHeight() == Context.NO_WATER
                || c.blockY() >= c.waterHeight() + offset + c.surfaceDepth() * surfaceDepthMultiplier;
    }

    /** state */
    public static RuleSource m_189390_(BlockState state) {
        return c -> state;
    }

    /** yBlockCheck: at or above the anchor (+ depth * multiplier) */
    public static ConditionSource m_189400_(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return c -> c.blockY() >= anchor.resolveY(c.minY(), c.maxY()) + c.surfaceDepth() * surfaceDepthMultiplier;
    }
}
