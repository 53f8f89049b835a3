// Stand-in for Minecraft 1.20.1's WorldGenLevel: the world as features and structures see it while generating.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** getSeed */
    long m_7328_();
}
