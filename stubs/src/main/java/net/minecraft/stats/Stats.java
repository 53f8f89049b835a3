// Stand-in for Minecraft 1.20.1's Stats: the statistic types and custom statistics the mod awards.
package net.minecraft.stats;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Stats {
    /**
     * A private registry stands in for BuiltInRegistries.CUSTOM_STAT, on which Minecraft builds
     * its custom stat type.
     */
    private static final MappedRegistry<ResourceLocation> CUSTOM_STAT = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("custom_stat")));
    /** CUSTOM */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>(CUSTOM_STAT);
    /** ITEM_USED */
    public static final StatType<Item> f_12982_ = new StatType<>(BuiltInRegistries.f_257033_);
    /** INTERACT_WITH_FURNACE */
    public static final ResourceLocation f_12966_ = registerCustom("interact_with_furnace");
    /** INTERACT_WITH_CRAFTING_TABLE */
    public static final ResourceLocation f_12967_ = registerCustom("interact_with_crafting_table");

    private static ResourceLocation registerCustom(String name) {
        ResourceLocation id = CUSTOM_STAT.register(new ResourceLocation(name), new ResourceLocation(name));
        f_12988_.m_12902_(id);
        return id;
    }
}
