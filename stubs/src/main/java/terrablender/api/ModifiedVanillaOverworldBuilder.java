// Stand-in for TerraBlender's ModifiedVanillaOverworldBuilder: biome swaps applied to the vanilla overworld layout.
package terrablender.api;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

import java.util.HashMap;
import java.util.Map;

public class ModifiedVanillaOverworldBuilder {
    private final Map<ResourceKey<Biome>, ResourceKey<Biome>> replacements = new HashMap<>();

    public void replaceBiome(ResourceKey<Biome> original, ResourceKey<Biome> replacement) {
        replacements.put(original, replacement);
    }

    /** host: the biome placed where the vanilla layout has the given one */
    public ResourceKey<Biome> replacement(ResourceKey<Biome> original) {
        return replacements.getOrDefault(original, original);
    }
}
