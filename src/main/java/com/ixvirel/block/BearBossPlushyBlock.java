package com.ixvirel.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The bear boss plushy: a soft decorative block.
 */
public class BearBossPlushyBlock extends Block {

    public BearBossPlushyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
