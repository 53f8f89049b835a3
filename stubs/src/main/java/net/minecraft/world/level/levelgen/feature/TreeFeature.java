// Stand-in for Minecraft 1.20.1's TreeFeature: a straight trunk topped by a blob of leaves, placed where it fits.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class TreeFeature extends Feature<TreeConfiguration> {
    public TreeFeature(Codec<TreeConfiguration> codec) {
        super(codec);
    }

    /** place: needs solid ground and free space for the trunk; leaves go only where nothing stands */
    @Override
    public boolean m_142674_(FeaturePlaceContext<TreeConfiguration> context) {
        TreeConfiguration config = context.m_159778_();
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        int height = config.baseHeight + random.m_188503_(config.randA + 1) + random.m_188503_(config.randB + 1);
        if (!level.m_8055_(origin.m_7495_()).m_280296_() || origin.m_123342_() + height + 1 >= level.m_151558_()) return false;
        for (int y = 0; y < height; y++) {
            if (!free(level, origin.m_6630_(y))) return false;
        }
        // No tree decorators run, and the block under the trunk is left as it is, unlike the
        // game's trunk placer, which sets it to dirt.
        for (int y = 0; y < height; y++) level.m_7731_(origin.m_6630_(y), config.trunk, 3);
        BlockPos top = origin.m_6630_(height + config.offset);
        List<BlockPos> leaves = new ArrayList<>();
        for (int layer = 0; layer < config.foliageHeight; layer++) {
            int r = layer == 0 ? Math.max(config.radius - 1, 0) : config.radius;
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = top.m_7918_(dx, -layer, dz);
                    boolean corner = r > 0 && Math.abs(dx) == r && Math.abs(dz) == r;
                    if (!corner && free(level, pos) && level.m_7731_(pos, config.foliage, 3)) leaves.add(pos);
                }
        }
        // the leaves learn their distance to the trunk, nearest first
        leaves.sort(Comparator.comparingInt(p -> Math.abs(p.m_123341_() - origin.m_123341_()) + Math.abs(p.m_123343_() - origin.m_123343_())));
        for (BlockPos pos : leaves) {
            BlockState state = level.m_8055_(pos);
            level.m_7731_(pos, state.m_60728_(Direction.UP, level.m_8055_(pos.m_7494_()), level, pos, pos.m_7494_()), 3);
        }
        return true;
    }

    private static boolean free(WorldGenLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60795_() || level.m_8055_(pos).m_247087_();
    }
}
