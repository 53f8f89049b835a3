// Stand-in for Minecraft 1.20.1's Biome: a biome's climate, colours and the features placed in its chunks.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class Biome {
    /** The colour overrides of a biome's "effects". */
    public record Effects(Optional<Integer> grassColor, Optional<Integer> foliageColor) {
        static final Codec<Effects> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.xmap(Optional::of, (Optional<Integer> o) -> o.orElse(-1)).optionalFieldOf("grass_color", Optional.empty()).forGetter(Effects::grassColor),
                Codec.INT.xmap(Optional::of, (Optional<Integer> o) -> o.orElse(-1)).optionalFieldOf("foliage_color", Optional.empty()).forGetter(Effects::foliageColor)
        ).apply(i, Effects::new));
    }

    /** host: a biome's JSON (DIRECT_CODEC): its climate and effects; its features come from biome modifiers */
    public static final Codec<Biome> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.fieldOf("has_precipitation").forGetter((Biome b) -> b.hasPrecipitation),
            Codec.FLOAT.fieldOf("temperature").forGetter((Biome b) -> b.temperature),
            Codec.FLOAT.fieldOf("downfall").forGetter((Biome b) -> b.downfall),
            Effects.CODEC.fieldOf("effects").forGetter((Biome b) -> b.effects)
    ).apply(i, Biome::new));

    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;
    private final Effects effects;
    private final List<PlacedFeature> features = new ArrayList<>();

    public Biome(boolean hasPrecipitation, float temperature, float downfall, Effects effects) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
        this.effects = effects;
    }

    /** getGrassColor: the override, else a green shaded by temperature and downfall */
    public int m_47464_(double x, double z) {
        return effects.grassColor().orElseGet(() -> climateColour(0x91BD59, 0xBFB755));
    }

    /** getFoliageColor: the override, else a green shaded by temperature and downfall */
    public int m_47542_() {
        return effects.foliageColor().orElseGet(() -> climateColour(0x59AE30, 0xAEA42A));
    }

    private int climateColour(int wet, int dry) {
        float t = Mth.m_14036_(temperature, 0.0f, 1.0f);
        float d = Mth.m_14036_(downfall, 0.0f, 1.0f) * t;
        int r = (int) ((wet >> 16 & 255) * d + (dry >> 16 & 255) * (1 - d));
        int g = (int) ((wet >> 8 & 255) * d + (dry >> 8 & 255) * (1 - d));
        int b = (int) ((wet & 255) * d + (dry & 255) * (1 - d));
        return r << 16 | g << 8 | b;
    }

    /** host: the features placed once per chunk of this biome, in order; biome modifiers add to it */
    public List<PlacedFeature> features() { return features; }
}
