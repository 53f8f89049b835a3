// Stand-in for Minecraft 1.20.1's LightLayer: the two kinds of light (sky, block).
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
