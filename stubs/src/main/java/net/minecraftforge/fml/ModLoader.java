// Stand-in for Forge 47's mod loading: reads mods.toml, finds and constructs the @Mod classes, registers their
// subscribers and runs the registry, setup and creative tab stages, as FML does when the game starts.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.Mixins;

public class ModLoader {
    /** The built-in registries in the order Forge fills them: blocks, then items, then the rest. */
    private static final List<String> REGISTRY_ORDER = List.of("block", "item", "entity_type", "block_entity_type",
            "recipe_type", "recipe_serializer", "worldgen/feature", "worldgen/structure_type",
            "worldgen/structure_piece", "creative_mode_tab");

    private static final List<ModContainer> MODS = new ArrayList<>();
    /** host: the folders or jars the mods were loaded from, where their data lives */
    private static final List<Path> ROOTS = new ArrayList<>();
    private static Dist loadedAs;

    /**
     * Loads every mod on the classpath, once per process. A client (Dist.CLIENT) also runs an integrated
     * server, as single-player does; a dedicated server loads no client code.
     */
    public static synchronized void load(Dist dist) {
        if (loadedAs == null) {
            FMLEnvironment.dist = dist;
            loadCommon();
            loadedAs = dist;
        } else if (loadedAs != dist && dist == Dist.CLIENT) {
            throw new IllegalStateException("The mods were loaded for a dedicated server");
        }
    }

    private static void loadCommon() {
        Bootstrap.m_135870_();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            ROOTS.add(hostRoot());
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                loadModFile(toml, loader);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the mods", e);
        }
        // Only these ten registries get a RegisterEvent here. Forge posts one for every registry,
        // so in this stub a DeferredRegister for any other registry, such as sound events, is
        // never filled.
        for (String name : REGISTRY_ORDER) {
            postToMods(new RegisterEvent(ResourceKey.m_135788_(new ResourceLocation(name))));
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        postToMods(new EntityAttributeCreationEvent(attributes));
        LivingEntity.ATTRIBUTE_SUPPLIERS.putAll(attributes);
        postToMods(new SpawnPlacementRegisterEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Each mod gets the event in turn on this thread, whereas Forge dispatches common setup to
        // the mods in parallel. As in Forge, the queued work then runs after every mod has had the
        // event.
        postToMods(setup);
        setup.runQueuedWork();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        }
    }

    /** Posts a mod-bus event to each mod's bus, in load order. */
    public static void postToMods(Event event) {
        for (ModContainer mod : MODS) mod.getEventBus().post(event);
    }

    private static void loadModFile(URL toml, ClassLoader loader) throws IOException {
        Config config;
        try (InputStream in = toml.openStream()) {
            config = new TomlParser().parse(in);
        }
        Path root = rootOf(toml);
        ROOTS.add(root);
        language(root);
        mixinConfigs(root);
        List<String> classNames = classNames(root);
        List<Config> entries = config.get("mods");
        // Mods keep the order of the classpath and of their mods.toml entries. Unlike Forge, this
        // stub checks no dependencies or loader versions and does not sort the mods by dependency.
        for (Config entry : entries) {
            String modId = entry.get("modId");
            ModContainer container = new ModContainer(info(entry));
            ModList.get().add(container);
            MODS.add(container);
            List<Class<?>> subscribers = new ArrayList<>();
            Class<?> modClass = null;
            for (String name : classNames) {
                Class<?> type;
                try {
                    // Forge finds annotations by reading class files without loading them. Here
                    // every class in the file is loaded, though not initialized, and any class
                    // that fails to load or link is passed over.
                    type = Class.forName(name, false, loader);
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = type;
                Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) subscribers.add(type);
            }
            if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class for " + toml);
            FMLJavaModLoadingContext.begin(container);
            try {
                container.instance = modClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct " + modClass, e);
            } finally {
                FMLJavaModLoadingContext.begin(null);
            }
            for (Class<?> subscriber : subscribers) {
                Mod.EventBusSubscriber sub = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                if (Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) registerSubscriber(subscriber);
            }
        }
    }

    private static void registerSubscriber(Class<?> subscriber) {
        Mod.EventBusSubscriber sub = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
        if (sub.bus() == Mod.EventBusSubscriber.Bus.MOD) {
            // The bus is looked up by the annotation's modid exactly as written. In Forge an empty
            // modid means the mod being loaded, so that case differs here.
            ModList.get().getModContainerById(sub.modid()).orElseThrow().getEventBus().register(subscriber);
        } else {
            MinecraftForge.EVENT_BUS.register(subscriber);
        }
    }

    private static IModInfo info(Config entry) {
        String modId = entry.get("modId");
        // The version string is taken as written. Unlike Forge, a ${file.jarVersion} placeholder
        // is not replaced by the jar's manifest version.
        ArtifactVersion version = new DefaultArtifactVersion(entry.getOrElse("version", "0.0NONE"));
        return new IModInfo() {
            public String getModId() { return modId; }
            public ArtifactVersion getVersion() { return version; }
        };
    }

    /** host: hands each data/<namespace>/<folder>/<name>.json of the loaded mods to each, as namespace:name */
    public static void readData(String folder, BiConsumer<ResourceLocation, JsonObject> each) {
        for (Path root : ROOTS) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> spaces = Files.list(data)) {
                for (Path space : spaces.toList()) {
                    Path dir = space.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.list(dir)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                            String name = file.getFileName().toString();
                            each.accept(new ResourceLocation(space.getFileName().toString().replace("/", ""),
                                    name.substring(0, name.length() - 5)), JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not read data/*/" + folder, e);
            }
        }
    }

    /** The mod file's assets/<ns>/lang/en_us.json, each read into the language, as Forge does on both sides. */
    private static void language(Path root) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) return;
        try (Stream<Path> spaces = Files.list(assets)) {
            for (Path space : spaces.toList()) {
                Path file = space.resolve("lang/en_us.json");
                if (!Files.exists(file)) continue;
                JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                        .forEach(e -> MutableComponent.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            }
        }
    }

    /** The mod file's mixin configs, named by its manifest's MixinConfigs, handed to Mixin as FML does. */
    private static void mixinConfigs(Path root) throws IOException {
        Path manifest = root.resolve("META-INF/MANIFEST.MF");
        if (!Files.exists(manifest)) return;
        try (InputStream in = Files.newInputStream(manifest)) {
            String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            if (configs == null) return;
            for (String config : configs.split(",")) Mixins.addConfiguration(config.trim());
        }
    }

    /** host: the stand-in's own folder or jar, whose data (the vanilla tags) is read like a mod's, as the game's own pack is */
    private static Path hostRoot() throws IOException {
        try {
            Path own = Path.of(ModLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return Files.isDirectory(own) ? own : FileSystems.newFileSystem(own).getPath("/");
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The folder or jar that holds META-INF/mods.toml. */
    private static Path rootOf(URL toml) throws IOException {
        try {
            URI uri = toml.toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                return fs.getPath("/");
            }
            return Path.of(uri).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static List<String> classNames(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(s -> s.endsWith(".class") && !s.contains("META-INF"))
                    .map(s -> s.substring(0, s.length() - ".class".length()).replace('/', '.'))
                    .sorted().toList();
        }
    }
}
