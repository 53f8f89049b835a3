// Stand-in for Minecraft 1.20.1's Fluid: a kind of fluid, the block it stands for and its vanilla fluid tags.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Set;
import java.util.function.Supplier;

public class Fluid {
    private final Supplier<BlockState> legacyBlock;
    private final Set<ResourceLocation> tags;
    private final FluidState defaultState;

    /** host: the block a source of this fluid is, and the tags (e.g. minecraft:water) it is in */
    public Fluid(Supplier<BlockState> legacyBlock, Set<ResourceLocation> tags, boolean empty) {
        this.legacyBlock = legacyBlock;
        this.tags = tags;
        this.defaultState = new FluidState(this, empty ? 0 : 8);
    }

    /** defaultFluidState: a source (or nothing, for empty) */
    public FluidState m_76145_() { return defaultState; }

    BlockState legacyBlock() { return legacyBlock.get(); }

    boolean inTag(ResourceLocation tag) { return tags.contains(tag); }
}
