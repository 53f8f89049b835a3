// Stand-in for Minecraft 1.20.1's FluidState: a fluid at a place with its amount (8 = source, 0 = none).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;
    private final int amount;

    FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    /** isEmpty */
    public boolean m_76178_() { return amount == 0; }

    /** is(tag) */
    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.inTag(tag.f_203868_()); }

    /** createLegacyBlock: the block state standing for this fluid (air when empty) */
    public BlockState m_76188_() { return fluid.legacyBlock(); }
}
