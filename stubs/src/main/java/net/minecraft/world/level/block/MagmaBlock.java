// Stand-in for Minecraft 1.20.1's MagmaBlock: the hot magma block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * This stub neither burns entities standing on it nor makes bubble columns, unlike Minecraft.
 */
public class MagmaBlock extends Block {
    public MagmaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
