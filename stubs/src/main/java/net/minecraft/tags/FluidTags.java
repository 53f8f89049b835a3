// Stand-in for Minecraft 1.20.1's FluidTags: the vanilla fluid tag names the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /** WATER */
    public static final TagKey<Fluid> f_13131_ = create("water");
    /** LAVA */
    public static final TagKey<Fluid> f_13132_ = create("lava");

    private FluidTags() {}

    private static TagKey<Fluid> create(String name) {
        return TagKey.m_203882_(BuiltInRegistries.f_257020_.key(), new ResourceLocation(name));
    }
}
