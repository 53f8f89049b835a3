// Stand-in for Minecraft 1.20.1's GravelBlock: the falling gravel block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class GravelBlock extends FallingBlock {
    public GravelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
