// Stand-in for Minecraft 1.20.1's MultiNoiseBiomeSource: the overworld's biomes from vanilla and TerraBlender regions.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

import java.util.ArrayList;
import java.util.List;

/**
 * The world is split into areas of REGION_SIZE blocks; each area takes one region (vanilla or a registered
 * TerraBlender one) by weight, and inside it each position takes the region's biome that best fits its climate.
 */
public class MultiNoiseBiomeSource extends BiomeSource {
    private static final int REGION_SIZE = 512;
    private static final int VANILLA_WEIGHT = 10;

    private record WeightedRegion(int weight, List<Pair<Climate.ParameterPoint, Holder<Biome>>> biomes) {}

    private final List<WeightedRegion> regions = new ArrayList<>();
    private final int totalWeight;

    /** host: built from the biome registry and the overworld regions registered so far */
    public MultiNoiseBiomeSource(Registry<Biome> biomes) {
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> vanilla = new ArrayList<>();
        new OverworldBiomeBuilder().m_187175_(p -> resolve(biomes, p, vanilla));
        if (!vanilla.isEmpty()) regions.add(new WeightedRegion(VANILLA_WEIGHT, vanilla));
        for (Region region : Regions.get(RegionType.OVERWORLD)) {
            List<Pair<Climate.ParameterPoint, Holder<Biome>>> list = new ArrayList<>();
            region.addBiomes(biomes, p -> resolve(biomes, p, list));
            if (!list.isEmpty() && region.getWeight() > 0) regions.add(new WeightedRegion(region.getWeight(), list));
        }
        if (regions.isEmpty()) throw new IllegalStateException("No overworld biome is registered");
        totalWeight = regions.stream().mapToInt(WeightedRegion::weight).sum();
    }

    private static void resolve(Registry<Biome> biomes, Pair<Climate.ParameterPoint, ResourceKey<Biome>> p,
                                List<Pair<Climate.ParameterPoint, Holder<Biome>>> into) {
        if (biomes.m_6612_(p.getSecond().m_135782_()).isPresent()) {
            into.add(Pair.of(p.getFirst(), biomes.m_246971_(p.getSecond())));
        }
    }

    @Override
    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        // Regions here follow a hashed grid of 512-block squares, unlike TerraBlender, whose
        // region borders are irregular rather than a square grid.
        WeightedRegion region = regionAt(quartX * 4, quartZ * 4, sampler.seed());
        // This stub's sampler keeps depth at 0 and ignores quartY, whereas Minecraft's depth rises
        // below the surface, so depth never sets cave biomes apart here.
        Climate.TargetPoint target = sampler.m_183445_(quartX, quartY, quartZ);
        Pair<Climate.ParameterPoint, Holder<Biome>> best = region.biomes().get(0);
        for (Pair<Climate.ParameterPoint, Holder<Biome>> p : region.biomes()) {
            if (p.getFirst().fitness(target) < best.getFirst().fitness(target)) best = p;
        }
        return best.getSecond();
    }

    private WeightedRegion regionAt(int blockX, int blockZ, long seed) {
        long h = seed ^ Math.floorDiv(blockX, REGION_SIZE) * 0x632BE59BD9B4E019L ^ Math.floorDiv(blockZ, REGION_SIZE) * 0x9E3779B97F4A7C15L;
        h = (h ^ (h >>> 32)) * 0xD6E8FEB86659FD93L;
        int pick = (int) Math.floorMod(h ^ (h >>> 32), (long) totalWeight);
        for (WeightedRegion r : regions) {
            pick -= r.weight();
            if (pick < 0) return r;
        }
        return regions.get(regions.size() - 1);
    }
}
