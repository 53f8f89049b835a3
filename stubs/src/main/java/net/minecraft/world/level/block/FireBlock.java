// Stand-in for Minecraft 1.20.1's FireBlock: fire that spreads over flammable blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * This stub does not spread, burn blocks or age, unlike Minecraft's fire.
 */
public class FireBlock extends BaseFireBlock {
    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
