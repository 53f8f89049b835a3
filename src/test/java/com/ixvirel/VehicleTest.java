/*
 * JUnit tests that drive the mod's vehicles and their spawners on a dedicated server, one tick at
 * a time. Each test gets a fresh server and overworld from start, then must call login before any
 * helper that uses player. login(false) removes the level's chunk decorator so the world is bare,
 * and login(true) keeps the generated highway. Helpers place walls and track, spawn entities at y
 * 64, set the held item and advance the server. played searches level.soundsPlayed, so tests clear
 * that list before the sounds they want to catch.
 */
package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.BearPlaneEntity;
import com.ixvirel.entity.BearRescueEntity;
import com.ixvirel.entity.BearTrafficCarEntity;
import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.entity.BearWorkerEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 11: cars, planes, the train, traffic and the rescue bear, with their spawners (J55-J59, J65-J67). */
class VehicleTest {
    /**
     * server and level are replaced before every test, while player is only set once the test
     * calls login.
     */
    private MinecraftServer server;
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void start() {
        server = MinecraftServer.start(Dist.DEDICATED_SERVER);
        level = server.m_129880_(Level.f_46428_);
    }

    /** Logs the player in on the flat overworld (grass at y 63), with or without the generated highway, structures
     *  and trees. */
    private void login(boolean roads) {
        // Nulling the decorator is the only difference between the two modes, and nothing in these
        // tests restores it.
        if (!roads) level.chunkDecorator = null;
        player = server.login("Driver", 2);
    }

    /** A wall of the block, two high, across z0..z1 at x. */
    private void wall(Block block, int x, int z0, int z1) {
        // y 64 and 65 are the two blocks above the grass at 63, and z runs from z0 to z1
        // inclusive, so wall(b, 10, -1, 9) covers eleven columns.
        for (int y = 64; y <= 65; y++)
            for (int z = z0; z <= z1; z++) level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 2);
    }

    /** Bear track along x at z 11, the highway's rail lane. */
    private void line(int x0, int x1) {
        // Each block is turned to lie along X, the direction the trains in these tests run, and it
        // replaces the grass at y 63, one below where entities stand.
        BlockState track = ModBlocks.BEAR_TRACK.get().m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X);
        for (int x = x0; x <= x1; x++) level.m_7731_(new BlockPos(x, 63, 11), track, 2);
    }

    private <T extends Entity> T spawn(EntityType<T> type, double x, double z, float yaw) {
        // The entity is created, placed at y 64 with the given yaw and pitch 0, and only then
        // added to the level.
        T e = type.m_20615_(level);
        e.m_7678_(x, 64, z, yaw, 0);
        level.m_7967_(e);
        return e;
    }

    private void hold(Item item) {
        // A null item stands for an empty hand and is swapped for the empty-stack constant.
        player.m_21008_(InteractionHand.MAIN_HAND, item == null ? ItemStack.f_41583_ : new ItemStack(item));
    }

    private void ticks(int n) {
        // Each tick advances the whole server, so ticks(20) is one second at twenty ticks a
        // second.
        for (int i = 0; i < n; i++) server.tick();
    }

    /** Whether the sound was played at this pitch since the sounds were last cleared. */
    private boolean played(SoundEvent sound, float pitch) {
        // Pitch is compared with ==, so the expected value must be the exact float the code plays,
        // such as 0.55F for the car horn or 1.1F at a pump.
        return level.soundsPlayed.stream().anyMatch(s -> s.sound() == sound && s.pitch() == pitch);
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        // Entities are filtered and cast by class, then kept only if they pass m_6084_, so the
        // result includes entities spawned by the mod as well as by the test.
        return level.allEntities().stream().filter(type::isInstance).map(type::cast).filter(Entity::m_6084_).toList();
    }

    @Test
    void carIsFuelledUpgradedDrivenAndRunsOverMobs() {
        login(false);
        // The car sits at the block centre 0.5, 0.5, and the player is placed three blocks toward
        // +z, facing the same way.
        BearCarEntity car = spawn(ModEntityTypes.BEAR_CAR.get(), 0.5, 0.5, 270f); // facing +x
        player.m_6021_(0.5, 64, 3.5);
        player.m_146922_(270f);
        hold(ModItems.BEAR_GAS.get());
        // Each interact acts on the held item: gas fills the tank and uses up the stack, a diamond
        // fits the upgrade, and an empty hand mounts. Mounting therefore comes last, after
        // hold(null).
        player.interact(car);
        assertEquals(BearCarEntity.FUEL_PER_GAS, car.getFuel());
        assertTrue(player.m_21205_().m_41619_());
        hold(ModItems.BEAR_DIAMOND.get());
        player.interact(car);
        assertTrue(car.isUpgraded());
        assertEquals("Diamond engine fitted", player.actionBar.get(0).getString());
        hold(null);
        player.interact(car);
        assertSame(car, player.m_20202_());

        // The first two input values are sideways and forward, and the last flag is sneak: (1, 1)
        // below turns left, (0, -1) brakes and a true last flag gets out.
        player.input(0, 1, false, false);
        ticks(20);
        // Starting at x 0.5, twenty ticks must carry the car past x 20, which is about one block a
        // tick on average.
        assertTrue(car.m_20185_() > 20, "driven along its heading: " + car.m_20182_());
        assertEquals(car.m_20186_() + 0.45, player.m_20186_(), 1e-6);
        // One fuel is used per driving tick, so twenty ticks leave FUEL_PER_GAS - 20.
        assertEquals(BearCarEntity.FUEL_PER_GAS - 20, car.getFuel());

        player.input(1, 1, false, false); // left
        ticks(10);
        // From yaw 270, ten ticks of left input must bring the yaw below 260, so turning left
        // lowers the yaw.
        assertTrue(car.m_146908_() < 260f, "turned left: " + car.m_146908_());

        player.input(0, -1, false, false); // brake
        // Speed is the horizontal length of the motion, and one braking tick must cut it by more
        // than half. The sound list is cleared just before, so only the horn from this tick
        // counts.
        double before = car.m_20184_().m_165924_();
        level.soundsPlayed.clear();
        ticks(1);
        assertTrue(car.m_20184_().m_165924_() < before * 0.5);
        assertTrue(played(SoundEvents.f_12209_.m_203334_(), 0.55F), "horn");

        player.input(0, 1, false, false);
        ticks(5);
        var raccoon = spawn(ModEntityTypes.RACCOON.get(), 0, 0, 0f);
        // The raccoon is put five ticks ahead along the car's current motion, so at that speed the
        // car reaches it within the eight ticks that follow.
        raccoon.m_6034_(car.m_20185_() + car.m_20184_().f_82479_ * 5, 64, car.m_20189_() + car.m_20184_().f_82481_ * 5);
        float health = raccoon.m_21223_();
        ticks(8);
        assertTrue(raccoon.m_21223_() < health, "run over");

        player.input(0, 0, false, true); // sneak: get out
        ticks(1);
        assertFalse(player.m_20159_());
        assertFalse(car.m_20160_());
        // Getting out puts the player on the top face of the car's bounding box.
        assertEquals(car.m_20191_().f_82292_, player.m_20186_(), 1e-6);

        // After 100 damage, a dropped car item must lie within one block of the car's box.
        car.m_6469_(level.m_269111_().m_269264_(), 100);
        assertTrue(level.m_45976_(ItemEntity.class, car.m_20191_().m_82400_(1)).stream()
                .anyMatch(i -> i.m_32055_().m_150930_(ModItems.BEAR_CAR_ITEM.get())));
    }

    @Test
    void planeTakesOffThrottledBanksPitchesAndDropsItsCrewByParachute() {
        login(false);
        BearPlaneEntity plane = spawn(ModEntityTypes.BEAR_PLANE.get(), 0.5, 0.5, 270f);
        player.m_6021_(0.5, 64, 3.5);
        player.m_146922_(270f);
        hold(ModItems.BEAR_GAS.get());
        player.interact(plane);
        assertEquals(BearPlaneEntity.FUEL_PER_GAS, plane.getFuel());
        hold(ModItems.BEAR_DIAMOND.get());
        player.interact(plane);
        assertTrue(plane.isUpgraded());
        hold(null);
        player.interact(plane);
        assertSame(plane, player.m_20202_());

        player.input(0, 1, false, false); // throttle up
        ticks(30);
        // Thirty ticks of forward input give a throttle of 60, which is two per tick. At 100 ticks
        // it reads 100, so it stops there. At 60 the plane is still on the ground.
        assertEquals(60, plane.getThrottle());
        assertTrue(plane.m_20096_());
        ticks(70);
        assertEquals(100, plane.getThrottle());
        assertFalse(plane.m_20096_(), "lifted off");
        // The height just after lift-off is the baseline that the climb must beat by more than
        // three blocks.
        double y = plane.m_20186_();

        // The rider's look sets the pitch: looking to -30 must bring the plane's own pitch below
        // -10 within twenty ticks.
        player.m_146926_(-30f); // pull up
        ticks(20);
        assertTrue(plane.m_146909_() < -10f && plane.m_20186_() > y + 3, "climbs: " + plane.m_20182_());
        player.m_146926_(0f);
        // Looking 30 degrees left of the nose must make the plane bank below -15 and lower its yaw
        // by more than five within twenty ticks.
        player.m_146922_(plane.m_146908_() - 30f); // look left of the nose
        float heading = plane.m_146908_();
        ticks(20);
        assertTrue(plane.getBank() < -15f, "banks: " + plane.getBank());
        assertTrue(plane.m_146908_() < heading - 5f, "turns: " + plane.m_146908_());

        plane.m_6469_(level.m_269111_().m_269264_(), 1000);
        assertEquals("Parachute out", player.actionBar.get(player.actionBar.size() - 1).getString());
    }

    @Test
    void fuelRunsOutAndASlowPlaneStalls() {
        login(false);
        BearCarEntity car = spawn(ModEntityTypes.BEAR_CAR.get(), 0.5, 0.5, 270f);
        // Three fuel lasts three driving ticks. After twenty ticks the tank is at 0 and horizontal
        // speed has fallen below 0.03.
        car.setFuel(3);
        player.interact(car);
        player.input(0, 1, false, false);
        ticks(20);
        assertEquals(0, car.getFuel());
        assertTrue(car.m_20184_().m_165924_() < 0.03, "an empty car crawls: " + car.m_20184_());
        player.input(0, 0, false, true);
        ticks(1);

        // The plane is placed at z 4.5, clear of the car left standing at 0.5.
        BearPlaneEntity plane = spawn(ModEntityTypes.BEAR_PLANE.get(), 0.5, 4.5, 270f);
        plane.setFuel(BearPlaneEntity.MAX_FUEL);
        player.input(0, 0, false, false);
        player.interact(plane);
        // After mounting, the plane is moved to y 120 and given only -0.3 along x with no forward
        // input. Pulling up to -30 at that speed must make it stall within two ticks.
        plane.m_6034_(0.5, 120, 4.5); // in the air, engine idle
        plane.m_20334_(-0.3, 0, 0);
        player.m_146926_(-30f);
        ticks(2);
        assertTrue(plane.isStalling());
        // The vertical speed when the stall begins is the reference; ten ticks later it must be
        // lower, meaning the plane sinks faster.
        double sink = plane.m_20184_().f_82480_;
        ticks(10);
        assertTrue(plane.m_20184_().f_82480_ < sink, "falls while stalled");
    }

    @Test
    void trainDrivesItselfStopsAtStationsAndForThingsOnTheLineAndIsDriven() {
        login(false);
        // Two separate stretches of track are laid: 0 to 100 for the driven train and 240 to 290
        // for the local one, so neither train can reach the other.
        line(0, 100);
        line(240, 290);
        BearTrainEntity train = spawn(ModEntityTypes.BEAR_TRAIN.get(), 40.5, 11.5, 0f);
        // Only the first train gets addDriver, and after 80 ticks that train must carry both a
        // bear and a worker.
        train.setupRoute(true, 1);
        train.addDriver();
        BearTrainEntity local = spawn(ModEntityTypes.BEAR_TRAIN.get(), 250.5, 11.5, 0f);
        local.setupRoute(true, 1);
        // The walker, logged in with 0, stands on the track at x 60.5, ahead of the train that
        // starts at 40.5.
        ServerPlayer walker = server.login("Walker", 0);
        walker.m_6021_(60.5, 64, 11.5);
        player.m_6021_(50.5, 64, 16.5);
        ticks(80);
        // The local train starts at 250.5 and after 80 ticks must be stopped at a station between
        // x 262 and 268.
        assertTrue(local.isAtStation() && local.m_20185_() > 262 && local.m_20185_() < 268, "station stop: " + local.m_20182_());
        assertTrue(train.m_146862_(BearEntity.class::isInstance) && train.m_146862_(BearWorkerEntity.class::isInstance), "bear driver and worker aboard");
        // The train must stop between x 45 and 57.5 (59 - 1.5), short of the walker at 60.5.
        assertTrue(train.m_20185_() > 45 && train.m_20185_() < 59 - 1.5, "stopped short of the walker: " + train.m_20182_());
        assertTrue(played(SoundEvents.f_12169_.m_203334_(), 0.3F), "horn for the walker");

        // The walker steps off the line, and the player stands three blocks beside the train so
        // interact can board it.
        walker.m_6021_(60.5, 64, 20.5);
        player.m_6021_(train.m_20185_(), 64, 14.5);
        player.interact(train);
        assertSame(train, player.m_20202_());
        player.input(0, 1, false, false);
        ticks(40);
        // Rider input takes the train out of auto mode.
        assertFalse(train.isAuto());
        assertTrue(train.m_20184_().f_82479_ > 0.4, "the rider speeds it up: " + train.m_20184_());
        player.input(0, -1, false, false);
        ticks(40);
        // Forty ticks of reverse input must stop the train and then leave it facing yaw 90, the
        // reverse of the 270 used for +x.
        assertEquals(90f, train.m_146908_(), "braked to a stand, then reversed");
        level.soundsPlayed.clear();
        // Looking steeply up to -70 with no movement input must sound the horn on the very next
        // tick.
        player.m_146926_(-70f);
        player.input(0, 0, false, false);
        ticks(1);
        assertTrue(played(SoundEvents.f_12169_.m_203334_(), 0.3F), "horn");
        player.input(0, 0, false, true);
        ticks(2);
        // Sneaking gets the player off, and within two ticks the train is back in auto mode.
        assertTrue(train.isAuto() && !player.m_20159_());
        player.m_6021_(train.m_20185_(), 64, 18.5); // off the line, or the train waits for them

        // Self-driving again toward -x: turns at the end of the line.
        double lowest = train.m_20185_();
        // The loop follows the train toward -x and stops once its x rises above the lowest seen,
        // which happens after it turns, or after 300 ticks. Since the track ends at x 0, the
        // lowest x must fall below 4.
        for (int i = 0; i < 300 && train.m_20185_() <= lowest; i++) {
            lowest = Math.min(lowest, train.m_20185_());
            ticks(1);
        }
        assertTrue(lowest < 4 && train.m_146908_() == 270f, "turned at the end: " + lowest);

        // Bear-stone, stone and dirt walls across the line: the worker digs through them.
        int wallX = (int) train.m_20185_() + 12;
        wall(ModBlocks.BEAR_STONE.get(), wallX, 9, 13);
        wall(Blocks.f_50069_, wallX + 1, 9, 13);
        wall(Blocks.f_50493_, wallX + 2, 9, 13);
        player.m_6021_(wallX, 64, 20.5);
        for (int i = 0; i < 600 && train.m_20185_() < wallX + 6; i++) ticks(1);
        assertTrue(train.m_20185_() >= wallX + 6, "through the walls: " + train.m_20182_());
        // For each wall, only the block at y 64 on the track row z 11 must now be air.
        for (int x = wallX; x <= wallX + 2; x++) assertTrue(level.m_8055_(new BlockPos(x, 64, 11)).m_60795_());
        assertTrue(player.actionBar.stream().anyMatch(c -> c.getString().equals("Worker bear digging out")));

        // Placed with its item on track laid off the highway, the player facing +x: it keeps to +x.
        BlockState track = ModBlocks.BEAR_TRACK.get().m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X);
        // This track lies at y 150 from x 2290 to 2460, far from the other track in this test, and
        // the player stands on it at 2300.5, 151.
        for (int x = 2290; x <= 2460; x++) level.m_7731_(new BlockPos(x, 150, 500), track, 2);
        player.m_6021_(2300.5, 151, 503.5);
        player.m_146922_(270f);
        hold(ModItems.BEAR_TRAIN_ITEM.get());
        // Using the train item on the top face of a track block places a train, which is then
        // found by its x being beyond 2000.
        player.useItemOn(new BlockPos(2300, 150, 500), Direction.UP);
        BearTrainEntity placed = all(BearTrainEntity.class).stream().filter(t -> t.m_20185_() > 2000).findFirst().orElseThrow();
        ticks(40);
        assertEquals(270f, placed.m_146908_(), "keeps the way it was placed");
        assertTrue(placed.m_20185_() > 2300.5, "runs on toward +x: " + placed.m_20182_());
    }

    @Test
    void rescueBearCarriesAStrandedTrainBackOntoItsRails() {
        login(true); // back onto the generated highway's track
        BearTrainEntity train = spawn(ModEntityTypes.BEAR_TRAIN.get(), 20.5, 26.5, 0f);
        train.setupRoute(true, 1);
        BearRescueEntity bear = spawn(ModEntityTypes.BEAR_RESCUE.get(), 20.5, 38.5, 0f);
        // The bear is given the train and the rail block 20, 63, 11, so the train should end at
        // that block's centre one block up: 20.5, 64, 11.5.
        bear.assignRescue(train, new BlockPos(20, 63, 11), true);
        player.m_6021_(5.5, 64, 30.5);
        boolean carried = false;
        // The loop ends once the train sits at y 64 and z 11.5, or after 400 ticks. carried
        // records whether, on any tick, the train rode the bear while more than three blocks above
        // it.
        for (int i = 0; i < 400 && (train.m_20186_() != 64 || train.m_20189_() != 11.5); i++) {
            ticks(1);
            carried |= bear.isCarrying() && train.m_20202_() == bear && train.m_20186_() > bear.m_20186_() + 3;
        }
        assertTrue(carried, "lifted and carried");
        assertEquals(64, train.m_20186_(), "set down on the rails");
        assertEquals(11.5, train.m_20189_());
        assertEquals(20.5, train.m_20185_());
        assertFalse(bear.isCarrying());
        // Twenty more ticks after being set down must move the train off 20.5 along the rails.
        ticks(20);
        assertTrue(train.m_20185_() != 20.5, "runs on along the rails");
    }

    @Test
    void trafficCarKeepsItsLaneHonksRefuelsTurnsAndItsBearsBailOut() {
        login(true);
        // Walls across z -1 to 9 at x 10 and 40 close off a 30-block stretch of road, so the car
        // has to turn at them.
        wall(Blocks.f_50752_, 10, -1, 9);
        wall(Blocks.f_50752_, 40, -1, 9);
        // The car starts at z 5.0 and within 40 ticks must settle in its lane at z 6.48, give or
        // take 0.05.
        BearTrafficCarEntity car = spawn(ModEntityTypes.BEAR_TRAFFIC_CAR.get(), 14.5, 5.0, 0f);
        car.setupRoute(true, 1);
        player.m_6021_(30.5, 64, 6.5); // standing in its lane
        ticks(40);
        assertTrue(car.m_146862_(BearEntity.class::isInstance), "a bear drives");
        assertEquals(6.48, car.m_20189_(), 0.05);
        // It must stop more than three blocks short of the player at x 30.5 and sound the horn at
        // pitch 0.55.
        assertTrue(car.m_20185_() < 30.5 - 3, "brakes for the player: " + car.m_20182_());
        assertTrue(played(SoundEvents.f_12209_.m_203334_(), 0.55F), "honks");

        player.m_6021_(25.5, 64, 20.5);
        double highest = 0;
        // The loop tracks the highest x and ends once the car drops a block below it, after
        // turning back from the wall at 40, or after 200 ticks.
        for (int i = 0; i < 200 && car.m_20185_() >= highest - 1; i++) {
            highest = Math.max(highest, car.m_20185_());
            ticks(1);
        }
        // Being in the other lane means z below 6, after first having gone past x 36.
        assertTrue(highest > 36 && car.m_20189_() < 6, "turned around at the wall into the other lane: " + car.m_20182_());

        level.m_7731_(new BlockPos(14, 64, 4), ModBlocks.BEAR_GAS_PUMP.get().m_49966_(), 2); // between the lanes, where it turns
        level.soundsPlayed.clear();
        // Pitch 1.1 is the horn at the pump, separate from the 0.55 horn, so the loop waits up to
        // 800 ticks for that exact sound.
        for (int i = 0; i < 800 && !played(SoundEvents.f_12209_.m_203334_(), 1.1F); i++) ticks(1);
        assertTrue(played(SoundEvents.f_12209_.m_203334_(), 1.1F), "pulls in at the pump");
        double x = car.m_20185_();
        ticks(60);
        // Over the next 60 ticks the car's x may move by at most 0.3.
        assertEquals(x, car.m_20185_(), 0.3, "waits at the pump");

        // The riders are collected before the hit, because afterwards the car has none.
        List<Entity> bears = car.m_20197_();
        player.m_6021_(car.m_20185_(), 64, 11.5);
        // After 20 damage caused by the player, every bear must have left the car, and each bear's
        // m_5448_ must return that player.
        car.m_6469_(level.m_269111_().m_269075_(player), 20);
        ticks(1);
        assertFalse(car.m_20160_());
        for (Entity bear : bears) assertSame(player, ((BearEntity) bear).m_5448_());
    }

    @Test
    void trafficSpawnerKeepsThreeCarsOnTheRoadNearAPlayerAndRemovesStrays() {
        login(true);
        // Walls at x -81 and 81 keep the cars on a 162-block stretch around the player at the
        // origin.
        wall(Blocks.f_50752_, -81, -1, 9);
        wall(Blocks.f_50752_, 81, -1, 9);
        player.m_6021_(0.5, 64, 4.5);
        // The spawner gets up to eight rounds of 200 ticks to reach three cars.
        for (int i = 0; i < 8 && all(BearTrafficCarEntity.class).size() < 3; i++) ticks(200);
        assertEquals(3, all(BearTrafficCarEntity.class).size());
        assertTrue(all(BearTrafficCarEntity.class).stream().allMatch(c -> c.m_146862_(BearEntity.class::isInstance)));
        // Another 400 ticks must not add a fourth car.
        ticks(400);
        assertEquals(3, all(BearTrafficCarEntity.class).size(), "no more than three near a player");

        // The bears are collected while the cars still exist, so their removal can be checked
        // after the cars are gone.
        List<Entity> bears = all(BearTrafficCarEntity.class).stream().flatMap(c -> c.m_20197_().stream()).toList();
        // With the player 2000 blocks away, every car must be gone within 200 ticks.
        player.m_6021_(2000.5, 64, 500.5);
        ticks(200);
        assertEquals(0, all(BearTrafficCarEntity.class).size());
        assertTrue(bears.stream().allMatch(Entity::m_213877_), "their bears go with them");
    }

    @Test
    void trainSpawnerPutsTrainsOnTheLineUpToTwo() {
        login(true);
        player.m_6021_(0.5, 64, 16.5);
        // After 400 ticks exactly one train must stand on the rail row z 11.5, carrying a bear.
        ticks(400);
        List<BearTrainEntity> trains = all(BearTrainEntity.class);
        assertEquals(1, trains.size());
        assertEquals(11.5, trains.get(0).m_20189_());
        assertTrue(Math.abs(trains.get(0).m_20185_()) >= 69.5 && trains.get(0).m_146862_(BearEntity.class::isInstance)); // 70+ blocks off

        // A hand-placed train at -2000.5 is far from where the player goes, so the spawner adds
        // one near x 3000.5 and the count becomes 2.
        spawn(ModEntityTypes.BEAR_TRAIN.get(), -2000.5, 11.5, 0f);
        player.m_6021_(3000.5, 64, 16.5); // by another stretch of line with no train near
        ticks(400);
        assertEquals(2, all(BearTrainEntity.class).size());

        trains.get(0).m_146870_(); // one train left, and two players far apart by the line: one more in all
        server.login("Passenger", 2).m_6021_(6000.5, 64, 16.5);
        ticks(400);
        assertEquals(2, all(BearTrainEntity.class).size());
    }

    @Test
    void rescueWatcherSendsABearForATrainStrandedOffItsTrack() {
        login(true);
        for (int x = 27; x <= 32; x++) // clear what generation built here (bear stone it would step up on)
            for (int z = 28; z <= 34; z++) level.m_7731_(new BlockPos(x, 64, z), Blocks.f_50016_.m_49966_(), 2);
        wall(Blocks.f_50752_, 26, 28, 34); // boxed in off the track: it cannot get anywhere
        wall(Blocks.f_50752_, 33, 28, 34);
        BearTrainEntity stranded = spawn(ModEntityTypes.BEAR_TRAIN.get(), 29.5, 31.5, 0f);
        stranded.setupRoute(true, 1);
        // This second train runs on the line, and the only rescue bear must be for the stranded
        // train, not this one.
        BearTrainEntity running = spawn(ModEntityTypes.BEAR_TRAIN.get(), 10.5, 11.5, 0f);
        running.setupRoute(true, 1);
        player.m_6021_(29.5, 64, 20.5);
        // No bear by 380 ticks but exactly one by 440 brackets the 400 ticks that make twenty
        // seconds.
        ticks(380);
        assertTrue(all(BearRescueEntity.class).isEmpty(), "not before twenty seconds stuck");
        ticks(60);
        List<BearRescueEntity> bears = all(BearRescueEntity.class);
        assertEquals(1, bears.size());
        assertEquals(stranded.m_20148_(), bears.get(0).getTrainId());
        assertTrue(player.actionBar.stream().anyMatch(c -> c.getString().equals("Rescue bear on the way")));
    }
}
