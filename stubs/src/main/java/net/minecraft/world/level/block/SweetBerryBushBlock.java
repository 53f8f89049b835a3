// Stand-in for Minecraft 1.20.1's SweetBerryBushBlock: a berry bush with four growth stages.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SweetBerryBushBlock extends Block {
    /** AGE */
    public static final IntegerProperty f_57244_ = BlockStateProperties.f_61407_;
    private static final VoxelShape SAPLING_SHAPE = Block.m_49796_(3, 0, 3, 13, 8, 13);
    private static final VoxelShape MID_GROWTH_SHAPE = Block.m_49796_(1, 0, 1, 15, 16, 15);

    public SweetBerryBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_57244_, 0));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Fully grown bushes (age 3) keep the mid-growth box here. The real block gives them a
        // full cube.
        return state.m_61143_(f_57244_) == 0 ? SAPLING_SHAPE : MID_GROWTH_SHAPE;
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return state.m_61143_(f_57244_) < 3;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // No light check is made here. The real bush also needs light level 9 or more above it.
        if (m_6724_(state) && random.m_188503_(5) == 0) level.m_7731_(pos, state.m_61122_(f_57244_), 2);
    }

    /** a bush with berries gives them all: two or three when ripe, one or two before */
    @Override
    protected int dropCount(BlockState state, RandomSource random) {
        int age = state.m_61143_(f_57244_);
        return age > 1 ? age - 1 + random.m_188503_(2) : 1;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_57244_);
    }
}
