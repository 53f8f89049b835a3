/*
 * Queues four world-generation features under the "ixvirel" namespace. Each constructor reference
 * runs when the feature registry event fires, and the instance it returns is what the registry
 * holds under that id.
 */
package com.ixvirel.registry;

import com.ixvirel.worldgen.BearGroundFeature;
import com.ixvirel.worldgen.BearGroveFeature;
import com.ixvirel.worldgen.HighwayFeature;
import com.ixvirel.worldgen.TemplateBuildingFeature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModFeatures {

    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "ixvirel");

    /**
     * The fields are typed Feature<?>, so code that needs the concrete feature or its config type
     * must cast the get() result.
     */
    public static final RegistryObject<Feature<?>> TEMPLATE_BUILDING = FEATURES.register("template_building",
            TemplateBuildingFeature::new);

    public static final RegistryObject<Feature<?>> BEAR_GROVE = FEATURES.register("bear_grove",
            BearGroveFeature::new);

    public static final RegistryObject<Feature<?>> BEAR_GROUND = FEATURES.register("bear_ground",
            BearGroundFeature::new);

    public static final RegistryObject<Feature<?>> HIGHWAY = FEATURES.register("highway",
            HighwayFeature::new);
}
