// Stand-in for Minecraft 1.20.1's RegistryDataLoader: reads the world generation registries from data/<ns>/<registry>/*.json.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraftforge.common.world.ForgeBiomeModifiers.AddFeaturesBiomeModifier;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * Reads JSON straight from each data folder on the classpath rather than through data packs and a
 * resource manager, and fills the registries in place.
 */
public final class RegistryDataLoader {
    /** The generation steps in the order features are placed. */
    private static final List<String> STEPS = List.of("raw_generation", "lakes", "local_modifications", "underground_structures",
            "surface_structures", "strongholds", "underground_ores", "underground_decoration", "fluid_springs",
            "vegetal_decoration", "top_layer_modification");
    private static final ResourceKey<net.minecraft.core.Registry<PlacedFeature>> PLACED_FEATURE =
            ResourceKey.m_135788_(new ResourceLocation("worldgen/placed_feature"));
    private static final ResourceKey<net.minecraft.core.Registry<StructureSet>> STRUCTURE_SET =
            ResourceKey.m_135788_(new ResourceLocation("worldgen/structure_set"));

    private RegistryDataLoader() {}

    /** host: fills the registries with vanilla plains and the data files, then applies the forge:add_features modifiers */
    public static void load(RegistryAccess access, ClassLoader resources) {
        MappedRegistry<Biome> biomes = (MappedRegistry<Biome>) access.m_175515_(Registries.f_256952_);
        if (!biomes.m_7804_(Biomes.f_48202_.m_135782_())) {
            biomes.register(Biomes.f_48202_.m_135782_(), new Biome(true, 0.8f, 0.4f, new Biome.Effects(Optional.empty(), Optional.empty())));
        }
        read(resources, "worldgen/biome", Biome.CODEC, biomes);
        MappedRegistry<ConfiguredFeature<?, ?>> configured = (MappedRegistry<ConfiguredFeature<?, ?>>) access.m_175515_(Registries.f_256911_);
        read(resources, "worldgen/configured_feature", ConfiguredFeature.CODEC, configured);
        MappedRegistry<PlacedFeature> placed = (MappedRegistry<PlacedFeature>) access.m_175515_(PLACED_FEATURE);
        read(resources, "worldgen/placed_feature", PlacedFeature.codec(configured), placed);
        MappedRegistry<Structure> structures = (MappedRegistry<Structure>) access.m_175515_(Registries.f_256944_);
        read(resources, "worldgen/structure", Structure.CODEC, structures);
        read(resources, "worldgen/structure_set", StructureSet.codec(structures), (MappedRegistry<StructureSet>) access.m_175515_(STRUCTURE_SET));
        MappedRegistry<DimensionType> types = (MappedRegistry<DimensionType>) access.m_175515_(DimensionType.REGISTRY);
        read(resources, "dimension_type", DimensionType.CODEC, types);
        read(resources, "dimension", LevelStem.codec(types, biomes), (MappedRegistry<LevelStem>) access.m_175515_(LevelStem.REGISTRY));

        List<AddFeaturesBiomeModifier> modifiers = new ArrayList<>();
        eachJson(resources, "forge/biome_modifier", (id, json) -> modifiers.add(decode(AddFeaturesBiomeModifier.CODEC, id, json)));
        // Forge adds each feature under its own generation step; here features are appended to the
        // biome's single feature collection, with the modifiers sorted by step first so that the
        // order follows the steps.
        modifiers.sort(Comparator.comparingInt(m -> STEPS.indexOf(m.step())));
        for (AddFeaturesBiomeModifier modifier : modifiers) {
            for (ResourceLocation biome : modifier.biomes()) {
                for (ResourceLocation feature : modifier.features()) {
                    biomes.m_6612_(biome).ifPresent(b -> b.features().add(placed.m_6612_(feature)
                            .orElseThrow(() -> new IllegalStateException("Unknown placed feature " + feature))));
                }
            }
        }
    }

    /** host: the structure sets read from the data */
    public static List<StructureSet> structureSets(RegistryAccess access) {
        List<StructureSet> sets = new ArrayList<>();
        access.m_175515_(STRUCTURE_SET).forEach(sets::add);
        return sets;
    }

    private static <T> void read(ClassLoader resources, String dir, Codec<T> codec, MappedRegistry<T> into) {
        eachJson(resources, dir, (id, json) -> {
            // An id already present is kept, so the first file found wins; in Minecraft a later
            // data pack overrides an earlier one.
            if (!into.m_7804_(id)) into.register(id, decode(codec, id, json));
        });
    }

    private static <T> T decode(Codec<T> codec, ResourceLocation id, JsonElement json) {
        // Throws on the first bad file, whereas Minecraft gathers every registry error, logs them
        // and then fails once.
        return codec.parse(json).result().orElseThrow(() -> new IllegalStateException("Couldn't read " + id + ": "
                + codec.parse(json).errorMessage().orElse("")));
    }

    private static void eachJson(ClassLoader resources, String dir, BiConsumer<ResourceLocation, JsonElement> action) {
        try {
            for (URL url : Collections.list(resources.getResources("data"))) {
                Path data = path(url.toURI());
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path ns : namespaces.sorted().toList()) {
                        Path folder = ns.resolve(dir);
                        if (!Files.isDirectory(folder)) continue;
                        try (Stream<Path> files = Files.walk(folder)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                                String name = folder.relativize(file).toString().replace('\\', '/');
                                try (Reader in = Files.newBufferedReader(file)) {
                                    action.accept(new ResourceLocation(ns.getFileName().toString().replace("/", ""),
                                            name.substring(0, name.length() - 5)), JsonParser.parseReader(in));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Path path(URI uri) throws IOException {
        if (!uri.getScheme().equals("jar")) return Path.of(uri);
        FileSystem fs;
        try {
            fs = FileSystems.newFileSystem(uri, Map.of());
        } catch (FileSystemAlreadyExistsException e) {
            fs = FileSystems.getFileSystem(uri);
        }
        return fs.getPath("/data");
    }
}
