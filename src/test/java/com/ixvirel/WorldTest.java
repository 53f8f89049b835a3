/*
 * JUnit tests of world generation, structure commands, spawners and the bear dimension. All of
 * them share one server and overworld that are started once for the class. Because the world is
 * shared, each test works at its own coordinates, and many discard the entities they spawned and
 * their player with leave. The player helper logs in with 2 and places the player at y 64. Other
 * helpers read blocks, the block under a player and ixvirel registry entries, and tick advances
 * the server. The assertions use exact coordinates, so they depend on the generator's fixed
 * layout: roads at z 0, x 0 and x 1024, habitat at -300 and plains at 300.
 */
package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.BearTraderEntity;
import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.entity.RealBearBossEntity;
import com.ixvirel.entity.TurretEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.worldgen.BearTeleporter;
import com.ixvirel.worldgen.HighwayFeature;
import com.ixvirel.worldgen.ModWorldGen;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J4-J8, J60-J64, J68-J70: the generated world, its structures and commands, and the bear dimension. */
class WorldTest {
    private static MinecraftServer server;
    private static ServerLevel overworld;

    @BeforeAll
    static void startServer() {
        server = MinecraftServer.start(Dist.CLIENT);
        overworld = server.m_129880_(Level.f_46428_);
    }

    private static ServerPlayer player(String name, double x, double z) {
        // Logged in with 2, so the mod's commands are accepted, and placed at y 64, one above the
        // surface at 63.
        ServerPlayer player = server.login(name, 2);
        player.m_6021_(x, 64, z);
        return player;
    }

    private static void leave(ServerPlayer player) {
        // Removes the player from whatever level it is in now with DISCARDED, so it plays no
        // further part in the shared world.
        player.m_284548_().m_143261_(player, Entity.RemovalReason.DISCARDED);
    }

    private static String last(ServerPlayer player) {
        // Newest chat line; it throws if the player has not been sent anything yet.
        return player.chat.get(player.chat.size() - 1).getString();
    }

    private static Block block(ServerLevel level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    private static Block under(ServerPlayer player) {
        // Reads the block below the player's block position in the level the player is in now, so
        // it still works after a change of dimension.
        return player.m_284548_().m_8055_(player.m_20183_().m_7495_()).m_60734_();
    }

    private static <T> T get(ResourceKey<? extends Registry<T>> registry, String id) {
        // Looks up the id under the ixvirel namespace in the server's registry for the given key;
        // it is used for structures, features and structure sets.
        return server.m_206579_().m_175515_(registry).m_7745_(new ResourceLocation("ixvirel", id));
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    @Test
    void trainCommandSpawnsADrivenTrainOnTheTrackBesideThePlayer() {
        // near the road along X (z = 0), then near the road along Z (x = 0)
        for (boolean alongX : new boolean[] {true, false}) {
            // At 300.5, 40.5 the player is beside the road along X; at 40.5, 300.5 the player is
            // beside the road along Z.
            ServerPlayer player = player(alongX ? "TrainX" : "TrainZ", alongX ? 300.5 : 40.5, alongX ? 40.5 : 300.5);
            assertEquals(1, server.runCommand(player, "/beartrain"));
            assertEquals("Right-click the train to drive", last(player));
            // The train is searched for in a box reaching one block around 314 along the road and
            // 11.5 across it. Afterwards the player must be three blocks further out and level
            // with the train along the road, so the command also moves the player.
            double tx = alongX ? 314 : 11.5, tz = alongX ? 11.5 : 314;
            List<BearTrainEntity> trains = overworld.m_45976_(BearTrainEntity.class, new AABB(tx - 1, 60, tz - 1, tx + 1, 70, tz + 1));
            assertEquals(1, trains.size());
            BearTrainEntity train = trains.get(0);
            assertEquals(ModBlocks.BEAR_TRACK.get(), overworld.m_8055_(train.m_20183_().m_7495_()).m_60734_());
            assertTrue(train.m_20197_().stream().anyMatch(BearEntity.class::isInstance));
            assertEquals(3, alongX ? player.m_20189_() - train.m_20189_() : player.m_20185_() - train.m_20185_(), 1e-6);
            assertEquals(alongX ? train.m_20185_() : train.m_20189_(), alongX ? player.m_20185_() : player.m_20189_(), 1e-6);
            // The riders are discarded before the train, so no bear stays in the shared world.
            train.m_20197_().forEach(Entity::m_146870_);
            train.m_146870_();
            leave(player);
        }
    }

    @Test
    void airportCommandBuildsTheTemplateOnFilledGroundAndLandsThePlayerOnIt() {
        ServerPlayer player = player("Pilot", 300.5, 300.5);
        // Two blocks below the strip are cleared first; after the command they must be bear stone,
        // which shows that the build fills the ground beneath it.
        overworld.m_46597_(new BlockPos(313, 63, 299), Blocks.f_50016_.m_49966_());
        overworld.m_46597_(new BlockPos(313, 62, 299), Blocks.f_50016_.m_49966_());

        assertEquals(1, server.runCommand(player, "/bearairport"));
        assertEquals("Bear Airport built", last(player));
        // the 16x2x5 placeholder strip starts 12 blocks east of the player, centred on its z
        for (int x = 312; x < 328; x++) assertEquals(ModBlocks.BEAR_STONE.get(), block(overworld, x, 65, 300));
        assertEquals(ModBlocks.BEAR_STONE.get(), block(overworld, 313, 63, 299));
        assertEquals(ModBlocks.BEAR_STONE.get(), block(overworld, 313, 62, 299));
        // The player lands at 324, 66, 300, standing on the strip whose top is at y 65.
        assertEquals(new BlockPos(324, 66, 300), player.m_20183_());
        assertEquals(ModBlocks.BEAR_STONE.get(), under(player));
        leave(player);
    }

    @Test
    void homeCommandLandsOnTheCaveHomesPlanksFloor() {
        ServerPlayer player = player("Homebody", -2600.5, 1800.5); // near a chunk where two buildings could start
        assertEquals(1, server.runCommand(player, "/bearhome"));
        assertEquals("Welcome to the Bear Cave Home!", last(player));
        assertEquals(ModBlocks.BEAR_PLANKS.get(), under(player));
        assertTrue(overworld.m_8055_(player.m_20183_()).m_60795_() && overworld.m_8055_(player.m_20183_().m_7494_()).m_60795_());
        // The structure is looked up at the landing position, which ties the landing to
        // bear_cave_home rather than to any planks floor.
        assertTrue(overworld.m_215010_().m_220494_(player.m_20183_(), get(Registries.f_256944_, "bear_cave_home")).m_73603_());
        leave(player);
    }

    @Test
    void structureCommandsLandOnBearStoneInTheNearestStructureOfTheirId() {
        // Each row holds the command, the structure id and the name used in the welcome message.
        String[][] commands = {{"bearcastle", "bear_castle", "Bear Castle"}, {"bearracetrack", "bear_racetrack", "Bear Racetrack"},
                {"bearstatue", "bear_giant_statue", "Giant Bear Statue"}, {"bearchickenfactory", "bear_chicken_factory", "Bear Chicken Factory"},
                {"bearboss", "bear_boss_arena", "Bear Boss Arena"}, {"raccoonden", "raccoon_burrow", "Raccoon Den"},
                {"beargasstation", "bear_gas_station", "Bear Gas Station"}, {"bearcity", "bear_city", "Bear City"},
                {"bearpyramid", "bear_pyramid", "Bear Pyramid"}, {"bearvillage", "bear_village", "Bear Village"}};
        ServerPlayer player = player("Tourist", 0.5, 0.5);
        for (String[] c : commands) {
            // The player goes back to the origin before every command, so each one searches from
            // the same point.
            player.m_6021_(0.5, 64, 0.5);
            assertEquals(1, server.runCommand(player, "/" + c[0]), c[0]);
            assertEquals("Welcome to the " + c[2] + "!", last(player));
            assertEquals(ModBlocks.BEAR_STONE.get(), under(player), c[0]);
            assertTrue(overworld.m_215010_().m_220494_(player.m_20183_(), get(Registries.f_256944_, c[1])).m_73603_(), c[0]);
        }
        leave(player);
    }

    @Test
    void dimensionCommandTravelsToTheBearDimensionAndBackWhereThePlayerLeft() {
        ServerPlayer player = player("Traveller", 700.5, 700.5);
        // The position before travelling is kept to check the return trip.
        BlockPos left = player.m_20183_();
        server.runCommand(player, "/beardimension");
        ServerLevel bear = player.m_284548_();
        assertEquals(BearTeleporter.BEAR_DIMENSION, bear.m_46472_());
        BlockPos landed = player.m_20183_();
        // On arrival a bear statue stands one block toward -z from the player, with bear grass
        // underfoot.
        assertEquals(ModBlocks.BEAR_STATUE.get(), block(bear, landed.m_123341_(), landed.m_123342_(), landed.m_123343_() - 1));
        assertEquals(ModBlocks.BEAR_GRASS.get(), under(player));

        // The player moves within the bear dimension before returning, yet the return lands where
        // the overworld was left, not at 710, 690.
        player.m_6021_(710.5, 64, 690.5);
        server.runCommand(player, "/beardimension");
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
        assertEquals(left, player.m_20183_());

        // A third trip lands at 710, 64, 690, the spot last left in the bear dimension, so each
        // dimension keeps its own last position.
        server.runCommand(player, "/beardimension");
        assertEquals(new BlockPos(710, 64, 690), player.m_20183_());
        leave(player);
    }

    @Test
    void habitatAreasReplacePlainsAndTheirSurfaceRulesLayBearGrassDirtAndStone() {
        // -300, 300 is expected inside the habitat and 300, 300 in plains. In the habitat the
        // column is bear grass at 63, bear dirt from 60 to 62 and bear stone from 59 down to -48,
        // with a vanilla block from -49.
        BlockPos habitat = new BlockPos(-300, 63, 300), plains = new BlockPos(300, 63, 300);
        assertTrue(overworld.m_204166_(habitat).m_203565_(ModWorldGen.BEAR_HABITAT));
        assertFalse(overworld.m_204166_(plains).m_203565_(ModWorldGen.BEAR_HABITAT));

        assertEquals(ModBlocks.BEAR_GRASS.get(), block(overworld, -300, 63, 300));
        for (int y = 60; y <= 62; y++) assertEquals(ModBlocks.BEAR_DIRT.get(), block(overworld, -300, y, 300));
        for (int y = -48; y <= 59; y++) assertEquals(ModBlocks.BEAR_STONE.get(), block(overworld, -300, y, 300));
        assertEquals(Blocks.f_50069_, block(overworld, -300, -49, 300));

        assertEquals(Blocks.f_50440_, block(overworld, 300, 63, 300));
        assertEquals(Blocks.f_50493_, block(overworld, 300, 62, 300));
        assertEquals(Blocks.f_50069_, block(overworld, 300, 0, 300));
    }

    @Test
    void highwayRowsCarryRoadAndTrackAndTheLandBetweenThemIsLeftAlone() {
        // a chunk on the road along X at z = 0: kerb, lanes, the track along X on lane 11, rail stone on 12
        assertEquals(ModBlocks.BEAR_STONE.get(), block(overworld, 300, 63, 0));
        assertEquals(Blocks.f_50497_, block(overworld, 301, 63, 3));
        assertEquals(ModBlocks.BEAR_TRACK.get(), block(overworld, 300, 63, 11));
        assertEquals(Direction.Axis.X, overworld.m_8055_(new BlockPos(300, 63, 11)).m_61143_(RotatedPillarBlock.f_55923_));
        assertEquals(ModBlocks.BEAR_STONE.get(), block(overworld, 300, 63, 12));
        // a station platform every 256 blocks, away from crossings: stone edge, then planks
        assertEquals(ModBlocks.BEAR_STONE.get(), block(overworld, 265, 63, 13));
        assertEquals(ModBlocks.BEAR_PLANKS.get(), block(overworld, 265, 63, 14));
        assertEquals(Blocks.f_50440_, block(overworld, 300, 63, 14));
        // a gate over the road half-way between crossings
        assertEquals(Blocks.f_50175_, block(overworld, 256, 64, -4));
        // the road along Z at x = 1024 carries its track along Z
        assertEquals(Direction.Axis.Z, overworld.m_8055_(new BlockPos(1035, 63, 300)).m_61143_(RotatedPillarBlock.f_55923_));
        // between the rows
        assertEquals(Blocks.f_50440_, block(overworld, 300, 63, 300));
        // A surface height of 64 at 300, 300 means nothing stands above the grass between the
        // roads.
        assertEquals(64, overworld.m_6924_(Heightmap.Types.WORLD_SURFACE, 300, 300));
    }

    @Test
    void habitatGrowsBearGrovesAndBearGroundTurnsItsGrass() {
        int trees = 0;
        // A 96-by-96 stretch of habitat is scanned, and a tree is any bear wood at y 64 standing
        // on bear grass.
        for (int x = -320; x < -224; x++) {
            for (int z = -48; z < 48; z++) {
                if (block(overworld, x, 64, z) != ModBlocks.BEAR_WOOD.get() || block(overworld, x, 63, z) != ModBlocks.BEAR_GRASS.get()) continue;
                trees++;
                // No trunk may lie within 3 of a road, as isNearRoad measures it.
                assertFalse(HighwayFeature.isNearRoad(x, z, 3));
                int top = 64;
                while (block(overworld, x, top, z) == ModBlocks.BEAR_WOOD.get()) top++;
                // the crown is placed persistent: it does not decay into drops
                assertTrue(overworld.m_8055_(new BlockPos(x, top, z)).m_61143_(LeavesBlock.f_54419_));
            }
        }
        // At least one tree must exist; otherwise the checks inside the loop would pass on
        // nothing.
        assertTrue(trees > 0);

        BlockPos top = new BlockPos(-290, 63, 200);
        // Vanilla blocks are set at a habitat point first. The bear_ground feature placed at -304,
        // 64, 192 must turn both into bear grass and dirt, and at 288, 64, 192 in plains it must
        // leave the grass alone.
        overworld.m_46597_(top, Blocks.f_50440_.m_49966_());
        overworld.m_46597_(top.m_7495_(), Blocks.f_50493_.m_49966_());
        ConfiguredFeature<?, ?> ground = get(Registries.f_256911_, "bear_ground");
        ground.m_224953_(overworld, overworld.m_7726_().m_8481_(), overworld.f_46441_, new BlockPos(-304, 64, 192));
        assertEquals(ModBlocks.BEAR_GRASS.get(), overworld.m_8055_(top).m_60734_());
        assertEquals(ModBlocks.BEAR_DIRT.get(), overworld.m_8055_(top.m_7495_()).m_60734_());
        overworld.m_46597_(new BlockPos(300, 63, 200), Blocks.f_50440_.m_49966_());
        ground.m_224953_(overworld, overworld.m_7726_().m_8481_(), overworld.f_46441_, new BlockPos(288, 64, 192));
        assertEquals(Blocks.f_50440_, block(overworld, 300, 63, 200));
    }

    @Test
    void habitatTemplateBuildingsStandOnDryGroundOffTheRoad() {
        // A shed is a 5-by-5 square of bear planks at y 64. Every block under its floor must pass
        // m_280555_, and no column may be within 8 of a road.
        int sheds = 0;
        for (int x = -320; x < -224; x++) {
            for (int z = -48; z < 48; z++) {
                if (!isShedFloor(x, z)) continue;
                sheds++;
                for (int dx = 0; dx < 5; dx++) {
                    for (int dz = 0; dz < 5; dz++) {
                        assertTrue(overworld.m_8055_(new BlockPos(x + dx, 63, z + dz)).m_280555_());
                        assertFalse(HighwayFeature.isNearRoad(x + dx, z + dz, 8));
                    }
                }
            }
        }
        assertTrue(sheds > 0);
    }

    private static boolean isShedFloor(int x, int z) {
        // A square counts only at its -x, -z corner: planks just west or just north mean this is
        // not the corner, so each shed is counted once.
        if (block(overworld, x - 1, 64, z) == ModBlocks.BEAR_PLANKS.get() || block(overworld, x, 64, z - 1) == ModBlocks.BEAR_PLANKS.get()) return false;
        for (int dx = 0; dx < 5; dx++)
            for (int dz = 0; dz < 5; dz++) if (block(overworld, x + dx, 64, z + dz) != ModBlocks.BEAR_PLANKS.get()) return false;
        return true;
    }

    @Test
    void roadSideBuildingsAndVillagesMoveBesideTheRoadAndOthersKeepOff() {
        // The structure_set registry key is built by hand from its path.
        ResourceKey<Registry<StructureSet>> sets = ResourceKey.m_135788_(new ResourceLocation("worldgen/structure_set"));
        // Each case pairs a structure with the value its box's m_162398_ must return on the road
        // along X, or with -1 for a structure that must never start there.
        String[][] cases = {{"bear_gas_station", "18"}, {"bear_village", "21"}, {"raccoon_burrow", "-1"}};
        StructureSet set = get(sets, "bear_buildings"); // one set, so no two buildings start in one chunk
        for (String[] c : cases) {
            Structure structure = get(Registries.f_256944_, c[0]);
            int spacing = set.placement().m_205003_(), found = 0;
            for (int rx = -200; rx < 200 && found < 3; rx++) {
                // rx * spacing steps region by region along x, and only candidate chunks with z 0
                // lie on the road along X.
                ChunkPos chunk = set.placement().m_227008_(overworld.m_7328_(), rx * spacing, 0);
                if (chunk.f_45579_ != 0) continue;  // only potential starts on the road along X at z = 0
                StructureStart start = overworld.m_6325_(chunk.f_45578_, 0).m_213652_(structure);
                // For -1, every candidate must have no start. For the other cases, candidates
                // without a start are skipped, and up to three found starts are checked.
                if (c[1].equals("-1")) {
                    assertNull(start, c[0]);
                    found++;
                } else if (start != null) {
                    BoundingBox box = start.m_73601_();
                    assertEquals(Integer.parseInt(c[1]), box.m_162398_(), c[0]);
                    assertEquals(64, box.m_162396_(), c[0]);
                    found++;
                }
            }
            assertNotEquals(0, found, c[0]);
        }
    }

    @Test
    void villageTraderSpawnerKeepsUpToFourTradersInTheVillageAPlayerIsIn() {
        ServerPlayer player = player("Shopper", 0.5, 0.5);
        server.runCommand(player, "/bearvillage");
        BoundingBox village = overworld.m_215010_().m_220494_(player.m_20183_(), get(Registries.f_256944_, "bear_village")).m_73601_();
        // Traders are counted in the village's box grown by 32 on every side.
        AABB around = AABB.m_82321_(village).m_82400_(32);
        tick(40);
        // After 40 ticks the spawner has added one trader. Three more placed by hand make four,
        // and another 40 ticks must not add a fifth.
        assertEquals(1, overworld.m_45976_(BearTraderEntity.class, around).size());
        for (int i = 0; i < 3; i++) {
            BearTraderEntity trader = ModEntityTypes.BEAR_TRADER.get().m_20615_(overworld);
            trader.m_6034_(village.m_162395_() + 0.5, 65, village.m_162398_() + 0.5);
            overworld.m_7967_(trader);
        }
        tick(40);
        List<BearTraderEntity> traders = overworld.m_45976_(BearTraderEntity.class, around);
        assertEquals(4, traders.size());
        traders.forEach(Entity::m_146870_);
        leave(player);
    }

    @Test
    void arenaSpawnersPutTheRealBearBossAndATurretInTheBossArena() {
        ServerPlayer player = player("Challenger", 0.5, 0.5);
        server.runCommand(player, "/bearboss");
        // the box that both spawners search for a boss or turret already there: the arena's, 4 blocks wider
        AABB arena = AABB.m_82321_(overworld.m_215010_().m_220494_(player.m_20183_(),
                get(Registries.f_256944_, "bear_boss_arena")).m_73601_()).m_82400_(4);
        AABB around = arena.m_82400_(40);
        BlockPos standing = player.m_20183_();
        double highest = 0;
        // For 600 ticks the player is put back on the same block before every tick, and every boss
        // or turret within 40 of the searched box must stay inside that box.
        for (int i = 0; i < 600; i++) {
            player.m_6021_(standing.m_123341_() + 0.5, standing.m_123342_(), standing.m_123343_() + 0.5);
            player.m_21153_(player.m_21233_());
            server.tick();
            for (Entity e : overworld.m_45976_(Entity.class, around)) {
                if (!(e instanceof RealBearBossEntity) && !(e instanceof TurretEntity)) continue;
                assertTrue(arena.m_82381_(e.m_20191_()), "outside the searched box: " + e + " at tick " + i);
                if (e instanceof RealBearBossEntity) highest = Math.max(highest, e.m_20186_());
            }
        }
        // At some tick the boss must have risen more than five blocks above the player's block.
        assertTrue(highest > standing.m_123342_() + 5, "the boss leapt: " + highest);
        List<RealBearBossEntity> bosses = overworld.m_45976_(RealBearBossEntity.class, arena);
        List<TurretEntity> turrets = overworld.m_45976_(TurretEntity.class, arena);
        assertEquals(1, bosses.size());
        assertEquals(1, turrets.size());
        // Exactly one boss and one turret remain, and the turret stands on bear stone.
        assertEquals(ModBlocks.BEAR_STONE.get(), overworld.m_8055_(turrets.get(0).m_20183_().m_7495_()).m_60734_());
        bosses.forEach(Entity::m_146870_);
        turrets.forEach(Entity::m_146870_);
        leave(player);
    }

    @Test
    void standingOnAStatueForFiftyTicksTravelsToTheBearDimension() {
        ServerPlayer player = player("Pilgrim", -700.5, 700.5);
        // The statue is set at -701, 64, 700 under the player's feet, and the player is placed at
        // y 65 on top of it.
        overworld.m_46597_(new BlockPos(-701, 64, 700), ModBlocks.BEAR_STATUE.get().m_49966_());
        player.m_6021_(-700.5, 65, 700.5);
        // At 30 ticks the player is still in the overworld and has been told to stand still. By 60
        // ticks, past the fifty-tick mark, the player is in the bear dimension.
        tick(30);
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
        assertEquals("Stand still to travel", player.actionBar.get(0).getString());
        tick(30);
        assertEquals(BearTeleporter.BEAR_DIMENSION, player.m_9236_().m_46472_());
        // A statue also stands at -700, 64, 699 in the bear dimension.
        assertEquals(ModBlocks.BEAR_STATUE.get(), block(player.m_284548_(), -700, 64, 699));
        leave(player);
    }
}
