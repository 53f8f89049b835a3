// Stand-in for Minecraft 1.20.1's GrassBlock: the grass-topped dirt block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * This stub does not spread, decay to dirt or take bone meal, unlike Minecraft's grass block.
 */
public class GrassBlock extends Block {
    public GrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
