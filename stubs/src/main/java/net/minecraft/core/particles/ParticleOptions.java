// Stand-in for Minecraft 1.20.1's ParticleOptions: what a spawned particle is and its parameters.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
