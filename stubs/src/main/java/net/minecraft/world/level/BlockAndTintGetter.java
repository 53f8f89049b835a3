// Stand-in for Minecraft 1.20.1's BlockAndTintGetter: block access plus biome tints and light levels.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    /** getBlockTint */
    int m_6171_(BlockPos pos, ColorResolver resolver);

    /** getBrightness */
    int m_45517_(LightLayer layer, BlockPos pos);
}
