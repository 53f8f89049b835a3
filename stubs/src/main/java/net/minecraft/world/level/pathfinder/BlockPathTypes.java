// Stand-in for Minecraft 1.20.1's BlockPathTypes: how a mob's path treats a block position.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED,
    OPEN,
    WALKABLE,
    WATER,
    LAVA
}
