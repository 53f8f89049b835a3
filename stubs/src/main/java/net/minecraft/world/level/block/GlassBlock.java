// Stand-in for Minecraft 1.20.1's GlassBlock: a see-through full block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Minecraft's glass lets skylight through and hides faces against itself; this stub adds neither.
 */
public class GlassBlock extends Block {
    public GlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
