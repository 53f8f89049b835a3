// Stand-in for Minecraft 1.20.1's WalkNodeEvaluator: classifies positions for walking mobs.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class WalkNodeEvaluator {
    /** getBlockPathTypeStatic: blocked if the spot itself collides, walkable if it stands on something solid */
    public static BlockPathTypes m_77604_(BlockGetter level, BlockPos.MutableBlockPos pos) {
        BlockPos at = pos.m_7949_();
        BlockState state = level.m_8055_(at);
        if (level.m_6425_(at).m_205070_(FluidTags.f_13132_)) return BlockPathTypes.LAVA;
        if (level.m_6425_(at).m_205070_(FluidTags.f_13131_)) return BlockPathTypes.WATER;
        if (!state.m_60812_(level, at).m_83281_()) return BlockPathTypes.BLOCKED;
        BlockPos below = at.m_7495_();
        BlockState under = level.m_8055_(below);
        if (level.m_6425_(below).m_205070_(FluidTags.f_13132_)) return BlockPathTypes.LAVA;
        return under.m_60812_(level, below).m_83281_() ? BlockPathTypes.OPEN : BlockPathTypes.WALKABLE;
    }
}
