// Stand-in for Minecraft 1.20.1's FallingBlock: a block that drops down into free space below it (as a falling entity).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlock extends Block {
    public FallingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        level.m_186460_(pos, this, 2);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        level.m_186460_(pos, this, 2);
        return state;
    }

    /** tick: with free space below, the block starts falling as an entity */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (pos.m_123342_() > level.m_141937_() && m_53241_(level.m_8055_(pos.m_7495_()))) {
            FallingBlockEntity.m_201971_(level, pos, state);
        }
    }

    /** isFree: air, liquid or replaceable */
    public static boolean m_53241_(BlockState state) {
        return state.m_60795_() || state.m_247087_() || !state.m_60819_().m_76178_();
    }

    /** getDustColor */
    public int m_6248_(BlockState state, BlockGetter level, BlockPos pos) {
        return -16777216;
    }
}
