package com.ixvirel.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bear Sand. A falling block like sand, with its own dust color.
 */
public class BearSandBlock extends FallingBlock {

    public BearSandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The value is a packed 0xRRGGBB int. 15242780 is 0xE8961C.
     */
    @Override
    public int m_6248_(BlockState state, BlockGetter level, BlockPos pos) {
        return 15242780; // Orange-brown dust color.
    }
}
