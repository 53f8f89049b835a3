// Stand-in for Minecraft 1.20.1's PlacedFeature: a configured feature placed once per chunk, at the chunk's corner.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(ConfiguredFeature<?, ?> feature) {
    /** host: {"feature": configured feature id, "placement": [...]}; the placement modifiers are not read */
    public static Codec<PlacedFeature> codec(MappedRegistry<ConfiguredFeature<?, ?>> configured) {
        return configured.byNameCodec().fieldOf("feature").xmap(PlacedFeature::new, PlacedFeature::feature).codec();
    }
}
