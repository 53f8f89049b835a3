// Stand-in for Minecraft 1.20.1's Fluids: the vanilla fluids (no fluid, water, lava).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

import java.util.Set;

/**
 * Registers and holds the no-fluid, water and lava fluids; unlike Minecraft's, there is no flowing
 * water or flowing lava.
 */
public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", new Fluid(() -> Blocks.f_50016_.m_49966_(), Set.of(), true));
    /** WATER */
    public static final FlowingFluid f_76193_ = register("water",
            new FlowingFluid(() -> Blocks.f_49990_.m_49966_(), Set.of(new ResourceLocation("water"))));
    /** LAVA */
    public static final FlowingFluid f_76195_ = register("lava",
            new FlowingFluid(() -> Blocks.f_49991_.m_49966_(), Set.of(new ResourceLocation("lava"))));

    private static <F extends Fluid> F register(String name, F fluid) {
        BuiltInRegistries.f_257020_.register(new ResourceLocation(name), fluid);
        return fluid;
    }
}
