// Stand-in for Forge 47's ForgeBiomeModifiers: the forge:add_features biome modifier.
package net.minecraftforge.common.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.ResourceLocation;

import java.util.List;

public final class ForgeBiomeModifiers {
    private ForgeBiomeModifiers() {}

    /** Adds placed features to biomes in a generation step; biomes and features are lists of ids. */
    public record AddFeaturesBiomeModifier(List<ResourceLocation> biomes, List<ResourceLocation> features, String step) {
        /** host: the "forge:add_features" JSON */
        public static final Codec<AddFeaturesBiomeModifier> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.listOf().fieldOf("biomes").forGetter(AddFeaturesBiomeModifier::biomes),
                ResourceLocation.f_135803_.listOf().fieldOf("features").forGetter(AddFeaturesBiomeModifier::features),
                Codec.STRING.fieldOf("step").forGetter(AddFeaturesBiomeModifier::step)
        ).apply(i, AddFeaturesBiomeModifier::new));
    }
}
