// Stand-in for Minecraft 1.20.1's Structure: a configured structure that finds where it starts and lays out pieces.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

public abstract class Structure {
    /** host: a structure's JSON, read by the codec of its "type" (DIRECT_CODEC) */
    public static final Codec<Structure> CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec()
            .dispatch("type", Structure::m_213658_, StructureType::codec);

    /** settings */
    protected final StructureSettings f_226555_;

    protected Structure(StructureSettings settings) {
        this.f_226555_ = settings;
    }

    /** settingsCodec: the shared biomes/step/terrain_adaptation fields of a structure's JSON */
    protected static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.f_226555_);
    }

    /** findGenerationPoint */
    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /** type */
    public abstract StructureType<?> m_213658_();

    /** host: the settings the structure was configured with */
    public StructureSettings settings() { return f_226555_; }

    /** findValidGenerationPoint: the generation point, kept only when its biome is one the structure allows */
    public Optional<GenerationStub> m_226586_(GenerationContext context) {
        return m_214086_(context).filter(stub -> {
            BlockPos p = stub.f_226675_();
            Holder<Biome> biome = context.f_226623_().m_203407_(p.m_123341_() >> 2, p.m_123342_() >> 2, p.m_123343_() >> 2,
                    context.f_226624_().m_224579_());
            return context.f_226630_().test(biome);
        });
    }

    /** generate: the start for the context's chunk, or the invalid start when the structure does not fit there */
    public StructureStart m_226596_(GenerationContext context) {
        Optional<GenerationStub> stub = m_226586_(context);
        if (stub.isEmpty()) return StructureStart.f_73561_;
        StructurePiecesBuilder builder = stub.get().m_226682_();
        StructureStart start = new StructureStart(this, context.f_226628_(), 0, builder.m_192780_());
        return start.m_73603_() ? start : StructureStart.f_73561_;
    }

    /**
     * The shared configuration of a structure. biomes holds the JSON's entries: biome ids, or "#ns:tag" tags.
     */
    public record StructureSettings(List<String> biomes, String step, String terrainAdaptation) {
        private static final Codec<List<String>> BIOMES = new Codec<>() {
            @Override public DataResult<List<String>> parse(JsonElement input) {
                return input.isJsonPrimitive() ? Codec.STRING.parse(input).map(List::of) : Codec.STRING.listOf().parse(input);
            }

            @Override public DataResult<JsonElement> encodeStart(List<String> value) {
                return value.size() == 1 && value.get(0).startsWith("#") ? Codec.STRING.encodeStart(value.get(0))
                        : Codec.STRING.listOf().encodeStart(value);
            }
        };
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                BIOMES.fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.STRING.optionalFieldOf("step", "surface_structures").forGetter(StructureSettings::step),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));

        /** host: whether a biome is listed, directly or through a tag */
        public boolean allows(Holder<Biome> biome) {
            for (String entry : biomes) {
                if (entry.startsWith("#")) {
                    if (biome.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(entry.substring(1))))) return true;
                } else if (biome.m_203565_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(entry)))) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Everything findGenerationPoint may read. */
    public record GenerationContext(ChunkGenerator f_226622_, BiomeSource f_226623_, RandomState f_226624_,
                                    StructureTemplateManager f_226625_, long f_226627_, ChunkPos f_226628_,
                                    LevelHeightAccessor f_226629_, Predicate<Holder<Biome>> f_226630_) {
    }

    /** Where a structure starts and how it lays out its pieces there. */
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> generator) {
        /** getPiecesBuilder */
        public StructurePiecesBuilder m_226682_() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
