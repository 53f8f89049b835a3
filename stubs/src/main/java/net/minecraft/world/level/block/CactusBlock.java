// Stand-in for Minecraft 1.20.1's CactusBlock: a slightly narrower spiky block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike vanilla, there is no growth, no contact damage and no 15-high collision box.
 */
public class CactusBlock extends Block {
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 16, 15);

    public CactusBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
