// Stand-in for Minecraft 1.20.1's MinecraftServer: one process holding the levels and players, ticking them
// and running the players' commands, with the mod loaded as Forge loads it.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModLoader;
import terrablender.api.SurfaceRuleManager;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final StructureTemplateManager structureManager = new StructureTemplateManager(MinecraftServer.class.getClassLoader());
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final RecipeManager recipeManager = new RecipeManager();
    private int tickCount;

    /** Host: starts a server with the mods loaded for the given side, its overworld and the commands. */
    public static MinecraftServer start(Dist dist) {
        ModLoader.load(dist);
        MinecraftServer server = new MinecraftServer();
        RegistryDataLoader.load(server.registryAccess, MinecraftServer.class.getClassLoader());
        server.createLevels();
        server.recipeManager.load();
        BlockTags.load();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        return server;
    }

    /** createLevels: the flat overworld with the overworld biomes, surface rules and structure sets; a level per dimension read */
    private void createLevels() {
        ServerLevel overworld = new ServerLevel(this, Level.f_46428_);
        FlatLevelSource generator = FlatLevelSource.overworld(new MultiNoiseBiomeSource(registryAccess.m_175515_(Registries.f_256952_)), overworld.minY);
        generator.surfaceRule = SurfaceRuleManager.rules(SurfaceRuleManager.RuleCategory.OVERWORLD);
        generator.structureSets().addAll(RegistryDataLoader.structureSets(registryAccess));
        generator.attach(overworld);
        levels.put(Level.f_46428_, overworld);
        Registry<LevelStem> stems = registryAccess.m_175515_(LevelStem.REGISTRY);
        for (ResourceLocation id : stems.keySet()) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            ServerLevel level = new ServerLevel(this, key);
            LevelStem stem = stems.m_7745_(id);
            level.minY = stem.type().minY();
            level.height = stem.type().height();
            stem.generator().attach(level);
            levels.put(key, level);
        }
    }

    /** Host: logs a player in at the overworld's spawn with the given permission level. */
    public ServerPlayer login(String name, int permissionLevel) {
        ServerLevel overworld = m_129880_(Level.f_46428_);
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        player.permissionLevel = permissionLevel;
        player.m_6034_(0.5, overworld.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, 0, 0), 0.5);
        overworld.m_7967_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Host: runs a command typed by the player (with or without its slash); failures are told to the player. */
    public int runCommand(ServerPlayer player, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, new CommandSourceStack(player, player.permissionLevel));
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    /** Host: one server tick, with Forge's START and END tick events around the levels' ticks. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerPlayer player : players) player.applyInput();
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Host: stops the server. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public List<ServerPlayer> players() {
        return players;
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipeManager;
    }

    /** getStructureManager */
    public StructureTemplateManager m_236738_() {
        return structureManager;
    }
}
