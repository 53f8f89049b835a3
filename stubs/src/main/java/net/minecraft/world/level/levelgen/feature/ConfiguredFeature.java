// Stand-in for Minecraft 1.20.1's ConfiguredFeature: a feature paired with its configuration.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** f_65377_ feature, f_65378_ config */
public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    /** place */
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return f_65377_.m_225028_(f_65378_, level, generator, random, origin);
    }

    /** host: reads the mods' data/<ns>/worldgen/configured_feature/*.json, each through the codec of the feature its "type" names */
    public static void load(RegistryAccess registries) {
        MappedRegistry<ConfiguredFeature<?, ?>> registry = (MappedRegistry<ConfiguredFeature<?, ?>>) registries.m_175515_(Registries.f_256911_);
        for (Map.Entry<ResourceLocation, JsonObject> e : ModLoader.dataFiles("worldgen/configured_feature").entrySet()) {
            Feature<?> feature = BuiltInRegistries.FEATURE.m_7745_(new ResourceLocation(e.getValue().get("type").getAsString()));
            if (feature == null) throw new IllegalStateException("Unknown feature type in " + e.getKey());
            registry.register(e.getKey(), feature.configured(e.getValue()).result()
                    .orElseThrow(() -> new IllegalStateException("Bad configured feature " + e.getKey())));
        }
    }
}
