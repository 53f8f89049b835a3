/*
 * Registers chat commands when Forge fires its command-registration event and sends each one to a
 * static handler. Every command has the same requires predicate, m_6761_ with 2, and takes no
 * arguments. The structure commands and bearhome share one path: look the structure up by id,
 * search for the nearest one, load the 3x3 chunks around the result, read the structure start's
 * bounding box, and scan it for a landing spot, falling back to the heightmap surface. Handlers
 * return 1 when they act and 0 after reporting a message through m_81352_.
 */
package com.ixvirel;

import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.worldgen.BearTeleporter;
import com.ixvirel.worldgen.HighwayFeature;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The class-level subscriber annotation for mod id "ixvirel" lets the event bus find the static
 * onRegisterCommands without any instance being registered.
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public class ModCommands {

    /**
     * All commands here are bare literals, so each executes lambda only reads the command source
     * from its context.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // bearhome does not use finder because its landing test looks for a plank floor with
        // headroom rather than a named landing block.
        event.getDispatcher().register(
                Commands.m_82127_("bearhome")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> teleportToCaveHome(context.getSource()))
        );
        event.getDispatcher().register(
                Commands.m_82127_("bearairport")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> buildAirport(context.getSource()))
        );
        // teleport commands for each structure, with a surface fallback
        finder(event, "bearcastle", "bear_castle", "Bear Castle");
        // In each finder call the second argument is the structure path under the "ixvirel"
        // namespace, and the third is used only in chat messages; every one lands on
        // "ixvirel:bear_stone".
        finder(event, "bearracetrack", "bear_racetrack", "Bear Racetrack");
        finder(event, "bearstatue", "bear_giant_statue", "Giant Bear Statue");
        finder(event, "bearchickenfactory", "bear_chicken_factory", "Bear Chicken Factory");
        finder(event, "bearboss", "bear_boss_arena", "Bear Boss Arena");
        finder(event, "raccoonden", "raccoon_burrow", "Raccoon Den");
        finder(event, "beargasstation", "bear_gas_station", "Bear Gas Station");
        finder(event, "bearcity", "bear_city", "Bear City");
        finder(event, "bearpyramid", "bear_pyramid", "Bear Pyramid");
        finder(event, "bearvillage", "bear_village", "Bear Village");
        // The result of BearTeleporter.travel is ignored and the lambda returns 1 in all cases, so
        // this command always counts as a success.
        event.getDispatcher().register(
                Commands.m_82127_("beardimension")
                        .requires(source -> source.m_6761_(2))
                        .executes(c -> {
                            BearTeleporter.travel(
                                    c.getSource().m_81372_(), c.getSource().m_81375_());
                            return 1;
                        })
        );
        event.getDispatcher().register(
                Commands.m_82127_("beartrain")
                        .requires(source -> source.m_6761_(2))
                        .executes(c -> callTrain(c.getSource()))
        );
    }

    /**
     * Spawn the bear train on the highway near the player.
     */
    private static int callTrain(CommandSourceStack source)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        net.minecraft.server.level.ServerLevel level = source.m_81372_();
        BlockPos at = player.m_20183_();
        // only works close to a highway
        if (!HighwayFeature.isNearRoad(at.m_123341_(), at.m_123343_(), 80)) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_(
                    "No highway near here - the train needs a line to run on"));
            return 0;
        }
        // The road axis decides both the direction the train is pushed and which coordinate is
        // snapped to the track centre.
        boolean alongX = HighwayFeature.roadRunsAlongX(at.m_123341_(), at.m_123343_());
        // place the train 14 blocks along the road, centred on the track
        double tx = at.m_123341_(), tz = at.m_123343_();
        // For a road along X the lane comes from the player's z, otherwise from x. Example: a
        // player at (100, 64, 200) on an X road gets tx 114 and tz = trackCenter(200); on a Z road
        // tz becomes 214 and tx = trackCenter(100).
        double lane = HighwayFeature.trackCenter(
                alongX ? at.m_123343_() : at.m_123341_());
        if (alongX) { tx += 14; tz = lane; } else { tz += 14; tx = lane; }
        // The (int) casts truncate toward zero, so a negative fractional lane such as -3.7 samples
        // column -3, not -4.
        int ty = level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE,
                (int) tx, (int) tz);
        BearTrainEntity train =
                ModEntityTypes.BEAR_TRAIN.get().m_20615_(level);
        // The entity factory can return null, so this check stops the method before anything is
        // placed or spawned.
        if (train == null) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_("Could not make the train"));
            return 0;
        }
        // The train is set 0.2 above the sampled surface, facing yaw 0 and pitch 0, before
        // setupRoute receives the axis and 1.
        train.m_7678_(tx, ty + 0.2, tz, 0f, 0f);
        train.setupRoute(alongX, 1);
        level.m_7967_(train);
        // addDriver is called only after the entity has been added to the level with m_7967_.
        train.addDriver();
        // The player is moved 3 blocks off the track, across the road's axis and level with the
        // train, keeping their own yaw and pitch.
        player.m_8999_(level, alongX ? tx : tx + 3, ty + 1, alongX ? tz + 3 : tz, player.m_146908_(), player.m_146909_());
        source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                "Right-click the train to drive"), false);
        return 1;
    }

    /**
     * Each call builds its own lambda that captures id and label, so the registered commands
     * differ only in those strings.
     */
    private static void finder(RegisterCommandsEvent event, String command, String id, String label) {
        event.getDispatcher().register(
                Commands.m_82127_(command)
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> teleportToStructure(
                                context.getSource(), id, label, "ixvirel:bear_stone"))
        );
    }

    /**
     * Places the Bear Airport template beside the player and fills empty
     * space below its footprint with bear stone.
     */
    private static int buildAirport(CommandSourceStack source) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        net.minecraft.server.level.ServerLevel level = source.m_81372_();
        net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager manager
                = level.m_215082_();
        java.util.Optional<net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate> opt
                = manager.m_230407_(new net.minecraft.resources.ResourceLocation("ixvirel", "bear_airport"));
        if (opt.isEmpty()) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_("Bear Airport template missing"));
            return 0;
        }
        net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate template = opt.get();
        // The template size sets the placement offset, the height sample, the fill area and the
        // player's landing point.
        net.minecraft.core.Vec3i size = template.m_163801_();
        // set the strip 12 blocks from the player
        BlockPos base = player.m_20183_().m_7918_(12, 0, -size.m_123343_() / 2);
        // Ground height is sampled once, at the footprint's centre column. The whole template sits
        // at that y, so on sloped ground some columns end up floating and the fill loop below
        // closes those gaps.
        int gy = level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG,
                base.m_123341_() + size.m_123341_() / 2, base.m_123343_() + size.m_123343_() / 2);
        BlockPos pos = new BlockPos(base.m_123341_(), gy, base.m_123343_());
        // The same position is passed as both placement arguments, together with default settings,
        // the level's random source and flag 2.
        template.m_230328_(level, pos, pos,
                new net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings(),
                level.m_213780_(), 2);
        // fill up to 12 empty or replaceable blocks below each footprint column
        for (int fx = 0; fx < size.m_123341_(); fx++) {
            for (int fz = 0; fz < size.m_123343_(); fz++) {
                // Filling starts one block under the template's bottom layer in each footprint
                // column.
                BlockPos p = new BlockPos(pos.m_123341_() + fx, pos.m_123342_() - 1, pos.m_123343_() + fz);
                int guard = 0;
                // guard++ is tested before the block checks, so at most 12 blocks are filled in a
                // column. Filling stops at the first block that is neither empty nor replaceable,
                // which leaves solid ground untouched.
                while (guard++ < 12 && (level.m_8055_(p).m_60795_()
                        || level.m_8055_(p).m_247087_())) {
                    level.m_7731_(p, ModBlocks.BEAR_STONE.get().m_49966_(), 2);
                    p = p.m_7495_();
                }
            }
        }
        // The player lands 12.5 blocks into the template along x and 2 above its base. Here the z
        // centre uses 2.0, so odd depths give a half-block position, unlike the integer offset at
        // 124.
        player.m_8999_(level, pos.m_123341_() + 12.5, pos.m_123342_() + 2, pos.m_123343_() + size.m_123343_() / 2.0,
                player.m_146908_(), player.m_146909_());
        source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Bear Airport built"), false);
        return 1;
    }

    /**
     * Finds the nearest structure with the given id and teleports the player:
     * <ul>
     *   <li>look the structure up in the registry and the world,</li>
     *   <li>read the structure start's bounding box from the loaded chunks
     *       and land on an exposed {@code landBlock} inside it,</li>
     *   <li>fall back to the searched location's surface.</li>
     * </ul>
     */
    private static int teleportToStructure(CommandSourceStack source, String id,
                                           String label, String landBlock)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        net.minecraft.server.level.ServerLevel level = source.m_81372_();
        // The structure registry comes from the level's registry access, so only structures known
        // to this level can be found.
        var registry = level.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_256944_);
        net.minecraft.world.level.levelgen.structure.Structure structure =
                registry.m_7745_(new net.minecraft.resources.ResourceLocation("ixvirel", id));
        // A missing id gives null here, and the command reports that label as not registered.
        if (structure == null) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_(label + " is not registered"));
            return 0;
        }
        net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure> holder =
                registry.m_263177_(structure);
        // The search starts at the player's block position with 100 and false as its limits. A
        // null result means nothing was found, which the next check reports.
        com.mojang.datafixers.util.Pair<BlockPos, net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure>> nearest =
                level.m_7726_().m_8481_().m_223037_(level,
                        net.minecraft.core.HolderSet.m_205809_(holder), player.m_20183_(), 100, false);
        if (nearest == null) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_(
                    "No " + label + " found nearby - explore new land"));
            return 0;
        }
        BlockPos located = nearest.getFirst();
        net.minecraft.world.level.ChunkPos centerChunk = new net.minecraft.world.level.ChunkPos(located);
        // The first pass only loads the 3x3 chunks around the located position and discards the
        // results, so the structure lookup below runs against chunks that are present.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                level.m_6325_(centerChunk.f_45578_ + dx, centerChunk.f_45579_ + dz);
        // find the structure's bounding box and land on the first landBlock
        // in it that has air above
        net.minecraft.world.level.levelgen.structure.BoundingBox box = null;
        // The scan stops at the first of the nine chunks that holds a valid start for this
        // structure, in order dx then dz from -1. If none holds one, box stays null and the
        // surface fallback is used.
        for (int dx = -1; dx <= 1 && box == null; dx++)
            for (int dz = -1; dz <= 1 && box == null; dz++) {
                net.minecraft.world.level.chunk.ChunkAccess chunk =
                        level.m_6325_(centerChunk.f_45578_ + dx, centerChunk.f_45579_ + dz);
                // The structure start is read for each chunk's own position at section y 0, so
                // only chunks that hold the start itself can give a box.
                net.minecraft.world.level.levelgen.structure.StructureStart start = level.m_215010_()
                        .m_220512_(net.minecraft.core.SectionPos.m_123196_(chunk.m_7697_(), 0),
                                structure, chunk);
                if (start != null && start.m_73603_()) box = start.m_73601_();
            }
        net.minecraft.resources.ResourceLocation landId =
                new net.minecraft.resources.ResourceLocation(landBlock);
        if (box != null) {
            // Scanning goes x, then z, then y innermost, so the first match is the lowest
            // qualifying block in the lowest x, then lowest z column. Only one air block above it
            // is required.
            for (int x = box.m_162395_(); x <= box.m_162399_(); x++)
                for (int z = box.m_162398_(); z <= box.m_162401_(); z++)
                    for (int y = box.m_162396_(); y <= box.m_162400_(); y++) {
                        BlockPos here = new BlockPos(x, y, z);
                        // The block's registry key is compared with the landBlock id, so any
                        // namespaced block id string can serve as the landing target.
                        if (landId.equals(net.minecraftforge.registries.ForgeRegistries.BLOCKS
                                .getKey(level.m_8055_(here).m_60734_())) && level.m_8055_(here.m_7494_()).m_60795_()) {
                            player.m_8999_(level, x + 0.5, y + 1, z + 0.5,
                                    player.m_146908_(), player.m_146909_());
                            source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                                    "Welcome to the " + label + "!"), false);
                            return 1;
                        }
                    }
        }
        // otherwise settle on the surface at the searched location
        int surfaceY = level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                located.m_123341_(), located.m_123343_());
        player.m_8999_(level, located.m_123341_() + 0.5, surfaceY, located.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                "Not here yet (old chunks) - go to new land and try again"), false);
        return 1;
    }

    /**
     * Follows the same lookup and chunk-loading path as teleportToStructure, but with the fixed
     * "bear_cave_home" id and its own landing test.
     */
    private static int teleportToCaveHome(CommandSourceStack source) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        net.minecraft.server.level.ServerLevel level = source.m_81372_();
        var registry = level.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_256944_);
        net.minecraft.world.level.levelgen.structure.Structure structure =
                registry.m_7745_(new net.minecraft.resources.ResourceLocation("ixvirel", "bear_cave_home"));
        if (structure == null) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_("Bear Cave Home structure is not registered"));
            return 0;
        }
        net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure> holder =
                registry.m_263177_(structure);
        com.mojang.datafixers.util.Pair<BlockPos, net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure>> nearest =
                level.m_7726_().m_8481_().m_223037_(level,
                        net.minecraft.core.HolderSet.m_205809_(holder), player.m_20183_(), 100, false);
        if (nearest == null) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_("No Bear Cave Home found nearby"));
            return 0;
        }
        // Only the position from the search result is used; the holder in the pair is ignored.
        BlockPos located = nearest.getFirst();
        // load the chunks around the location, then look for a plank floor
        // with two air blocks above it
        net.minecraft.world.level.ChunkPos centerChunk = new net.minecraft.world.level.ChunkPos(located);
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                level.m_6325_(centerChunk.f_45578_ + dx, centerChunk.f_45579_ + dz);
        net.minecraft.world.level.levelgen.structure.BoundingBox box = null;
        for (int dx = -1; dx <= 1 && box == null; dx++)
            for (int dz = -1; dz <= 1 && box == null; dz++) {
                net.minecraft.world.level.chunk.ChunkAccess chunk =
                        level.m_6325_(centerChunk.f_45578_ + dx, centerChunk.f_45579_ + dz);
                net.minecraft.world.level.levelgen.structure.StructureStart start =
                        level.m_215010_().m_220512_(
                                net.minecraft.core.SectionPos.m_123196_(chunk.m_7697_(), 0), structure, chunk);
                if (start != null && start.m_73603_()) box = start.m_73601_();
            }
        if (box != null) {
            // With y as the outermost loop, the lowest matching floor anywhere in the box wins,
            // whatever its x and z.
            for (int y = box.m_162396_(); y <= box.m_162400_(); y++)
                for (int x = box.m_162395_(); x <= box.m_162399_(); x++)
                    for (int z = box.m_162398_(); z <= box.m_162401_(); z++) {
                        BlockPos floor = new BlockPos(x, y, z);
                        // A landing spot must be a bear-planks block with air one and two blocks
                        // above it, so the player gets two empty blocks of height.
                        if (level.m_8055_(floor).m_60713_(ModBlocks.BEAR_PLANKS.get())
                                && level.m_8055_(floor.m_7494_()).m_60795_()
                                && level.m_8055_(floor.m_6630_(2)).m_60795_()) {
                            player.m_8999_(level, x + 0.5, y + 1, z + 0.5,
                                    player.m_146908_(), player.m_146909_());
                            source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                                    "Welcome to the Bear Cave Home!"), false);
                            return 1;
                        }
                    }
        }
        // fallback: settle on the surface at the searched location
        int surfaceY = level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                located.m_123341_(), located.m_123343_());
        // As in teleportToStructure, the fallback uses the MOTION_BLOCKING surface at the search
        // result and returns 1 even though no floor was found.
        player.m_8999_(level, located.m_123341_() + 0.5, surfaceY, located.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                "The home isn't here (old chunks) - go to new land and try again"), false);
        return 1;
    }
}
