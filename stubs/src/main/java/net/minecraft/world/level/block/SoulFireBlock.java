// Stand-in for Minecraft 1.20.1's SoulFireBlock: blue fire burning on soul blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * This stub has no base-block check; Minecraft's soul fire stays only on soul-fire base blocks.
 */
public class SoulFireBlock extends BaseFireBlock {
    public SoulFireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
