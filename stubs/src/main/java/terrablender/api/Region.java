// Stand-in for TerraBlender's Region: a weighted set of biomes at climate points, mixed into a dimension.
package terrablender.api;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.OverworldBiomeBuilder;

import java.util.function.Consumer;

public abstract class Region {
    private final ResourceLocation name;
    private final RegionType type;
    private final int weight;

    public Region(ResourceLocation name, RegionType type, int weight) {
        this.name = name;
        this.type = type;
        this.weight = weight;
    }

    /** Adds this region's biomes, each at a climate point. */
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
    }

    /** Adds the vanilla overworld biomes, with the builder's replacements applied. */
    protected void addModifiedVanillaOverworldBiomes(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper,
                                                     Consumer<ModifiedVanillaOverworldBuilder> onModify) {
        ModifiedVanillaOverworldBuilder builder = new ModifiedVanillaOverworldBuilder();
        onModify.accept(builder);
        new OverworldBiomeBuilder().m_187175_(p -> mapper.accept(Pair.of(p.getFirst(), builder.replacement(p.getSecond()))));
    }

    public ResourceLocation getName() { return name; }

    public RegionType getType() { return type; }

    public int getWeight() { return weight; }
}
