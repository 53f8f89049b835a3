// Stand-in for Minecraft 1.20.1's FlowingFluid: a fluid that has a block form (water, lava).
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Set;
import java.util.function.Supplier;

public class FlowingFluid extends Fluid {
    public FlowingFluid(Supplier<BlockState> legacyBlock, Set<ResourceLocation> tags) {
        super(legacyBlock, tags, false);
    }
}
