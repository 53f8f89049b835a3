// Stand-in for Minecraft 1.20.1's LeavesBlock: leaves that track their distance to a log and decay when cut off.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LeavesBlock extends Block {
    /** DISTANCE */
    public static final IntegerProperty f_54418_ = BlockStateProperties.f_61414_;
    /** PERSISTENT */
    public static final BooleanProperty f_54419_ = BlockStateProperties.f_61447_;
    private static final int DECAY_DISTANCE = 7;

    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54418_, DECAY_DISTANCE).m_61124_(f_54419_, false));
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return state.m_61143_(f_54418_) == DECAY_DISTANCE && !state.m_61143_(f_54419_);
    }

    /** randomTick: cut-off, non-persistent leaves drop and vanish */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (m_6724_(state)) {
            Block.m_49950_(state, level, pos);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Distance is recomputed at once from the six neighbours. The real block only schedules a
        // tick here and updates distance in that tick.
        return withDistance(state, level, pos);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return withDistance(m_49966_().m_61124_(f_54419_, true), context.m_43725_(), context.m_8083_());
    }

    private static BlockState withDistance(BlockState state, LevelAccessor level, BlockPos pos) {
        int distance = DECAY_DISTANCE;
        for (Direction d : Direction.values()) {
            BlockState near = level.m_8055_(pos.m_121945_(d));
            if (near.m_204336_(BlockTags.f_13106_)) distance = 1;
            else if (near.m_61138_(f_54418_)) distance = Math.min(distance, near.m_61143_(f_54418_) + 1);
        }
        return state.m_61124_(f_54418_, distance);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // There is no WATERLOGGED property here, unlike the real leaves.
        builder.m_61104_(f_54418_, f_54419_);
    }
}
