// Stand-in for Minecraft 1.20.1's ItemParticleOption: a particle showing an item.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack item;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack item) {
        this.type = type;
        this.item = item.m_41777_();
    }

    @Override public ParticleType<ItemParticleOption> m_6012_() { return type; }
}
