// Stand-in for Minecraft 1.20.1's ContainerLevelAccess: the level and block position a menu was opened at.
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import java.util.Optional;
import java.util.function.BiFunction;

public interface ContainerLevelAccess {
    /** evaluate: applies the function to the level and position, if there are any */
    <T> Optional<T> m_6721_(BiFunction<Level, BlockPos, T> fn);

    /** create */
    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override public <T> Optional<T> m_6721_(BiFunction<Level, BlockPos, T> fn) {
                return Optional.ofNullable(fn.apply(level, pos));
            }
        };
    }
}
