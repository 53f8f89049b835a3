/*
 * Runs the bear, raccoon, enemy-bear, trader and worker entities end to end on one server started
 * for the whole class. Each test builds a scene with spawn, place and pen, then drives it with
 * player interactions or direct damage. It then advances the world with tickUntil until a
 * condition holds or a tick budget runs out, and asserts on targets, health, held items, container
 * contents and the sounds and particles the level records. The before-each hook rebuilds the floor
 * and moves every player to the origin. The after-each hook also discards non-player entities,
 * resets both players and clears recorded sounds, so tests share only the static server, level and
 * two players.
 */
package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvirel.entity.Bear2Entity;
import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearEnemyEntity;
import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.BearFishGoal;
import com.ixvirel.entity.BearTraderEntity;
import com.ixvirel.entity.BearWorkerEntity;
import com.ixvirel.entity.RaccoonDigGoal;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.entity.RaccoonWashGoal;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J43-J51: bears, raccoons, the enemy bear, the trader and the worker bear, run by their goals on a ticking server. */
class AnimalTest {
    /**
     * These are set once in start() and shared by every test, so any state a test changes carries
     * into the next one unless clear() or ground() resets it.
     */
    static MinecraftServer server;
    static ServerLevel level;
    static ServerPlayer player;
    static ServerPlayer stranger;

    @BeforeAll
    static void start() {
        server = MinecraftServer.start(Dist.CLIENT);
        level = server.m_129880_(Level.f_46428_);
        level.chunkDecorator = null; // no roads, so no traffic or trains drive their bears into the pens
        // The owner logs in with level 2 and the stranger with 0; the stranger stays a spectator
        // except while a test needs it to act.
        player = server.login("Owner", 2);
        stranger = server.login("Stranger", 0);
        stranger.spectator = true;
    }

    @BeforeEach
    void ground() {
        // Rewrites the 81 by 81 area from -40 to 40 on x and z. Heights 58..63 (six layers) become
        // the floor block and 64..66 (three layers) get the other block, which also wipes pens,
        // roofs and placed blocks at those heights.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-40, 58, -40), new BlockPos(40, 66, 40))) {
            level.m_7731_(p, (p.m_123342_() < 64 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 2);
        }
        // Walks a copy of the player list while teleporting; each player lands at 0.5, 64, 0.5 on
        // top of the floor.
        for (Player p : List.copyOf(level.m_6907_())) p.m_6021_(0.5, 64, 0.5);
        // Daytime 1000 with clear weather is the baseline; the tests that set time 14000 or turn
        // rain on are reset here.
        level.setDayTime(1000);
        level.setWeather(false, false);
    }

    @AfterEach
    void clear() {
        ground();
        discardAll();
        // Resets every owner and stranger field a test may change: hand, full health, sneaking,
        // both ability flags and spectator mode.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_21153_(player.m_21233_());
        player.setShiftKeyDown(false);
        player.m_150110_().f_35937_ = false;
        player.m_150110_().f_35934_ = false;
        stranger.spectator = true;
        stranger.m_21153_(stranger.m_21233_());
        stranger.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // Clearing the sound history means heard() in the next test sees only that test's sounds;
        // the closing tick runs the level once with the reset state.
        level.soundsPlayed.clear();
        server.tick();
    }

    static void discardAll() {
        // Walks a copy of the entity list while discarding; players are skipped so both logged-in
        // players survive between tests.
        for (Entity e : List.copyOf(level.allEntities())) if (!(e instanceof Player)) e.m_146870_();
    }

    /**
     * Places the entity at height 64, on the floor, with zero yaw and pitch, then adds it to the
     * level; callers pass block centres such as 2.5.
     */
    static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.m_20615_(level);
        e.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(e);
        return e;
    }

    /**
     * Checks done before each tick and once more after the last, so it runs at most max ticks and
     * returns true as soon as the condition holds. With an always-false condition, as in
     * tickUntil(40, () -> false), it just advances exactly max ticks.
     */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            server.tick();
        }
        return done.getAsBoolean();
    }

    /**
     * Replaces the main-hand stack outright, discarding whatever was held.
     */
    static void hold(Item item, int count) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    static boolean heard(SoundEvent sound) {
        return level.soundsPlayed.stream().anyMatch(s -> s.sound() == sound);
    }

    /**
     * Compares volume and pitch with ==, so the float must match exactly, e.g. 1.4F. This is how
     * tests tell apart several uses of one sound event, such as the beg, gift, greet and play
     * sounds.
     */
    static boolean heard(SoundEvent sound, float volume, float pitch) {
        return level.soundsPlayed.stream().anyMatch(s -> s.sound() == sound && s.volume() == volume && s.pitch() == pitch);
    }

    /**
     * Anything that is neither bear type is cast to RaccoonEntity, so passing another kind throws
     * ClassCastException.
     */
    static boolean sitting(Entity e) {
        return e instanceof BearEntity b ? b.isSitting() : e instanceof Bear2Entity b2 ? b2.isSitting() : ((RaccoonEntity) e).isSitting();
    }

    static int count(BlockPos chest, Item item) {
        // Returns 0 when the position holds no container, so a missing den reads like an empty
        // one; otherwise it sums every matching stack across all slots.
        if (!(level.m_7702_(chest) instanceof Container c)) return 0;
        int n = 0;
        for (int i = 0; i < c.m_6643_(); i++) if (c.m_8020_(i).m_150930_(item)) n += c.m_8020_(i).m_41613_();
        return n;
    }

    static void place(BlockPos pos, net.minecraft.world.level.block.Block block) {
        level.m_46597_(pos, block.m_49966_());
    }

    /** Two-high stone walls around x and z -4..6, so a strolling raccoon stays in reach of what it should steal. */
    static void pen() {
        // A block in the box is walled when its x or z lies 5 from 1, i.e. at -4 or 6, leaving a 9
        // by 9 interior from -3 to 5. Example: (6, 64, 2) gives |6 - 1| = 5 and becomes wall,
        // while (5, 64, 2) stays open.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-4, 64, -4), new BlockPos(6, 65, 6))) {
            if (Math.abs(p.m_123341_() - 1) == 5 || Math.abs(p.m_123343_() - 1) == 5) place(p, Blocks.f_50069_);
        }
    }

    /**
     * Leaves the owner holding whatever the single candy leaves behind, so callers clear the hand
     * when they need it empty.
     */
    static void tame(Entity animal) {
        hold(ModItems.BEAR_CANDY.get(), 1);
        player.interact(animal);
    }

    @Test
    void bearsArePettedSeatedTamedArmouredBredAndTempted() {
        for (EntityType<? extends Animal> type : List.of(ModEntityTypes.BEAR.get(), ModEntityTypes.BEAR2.get())) {
            Animal bear = spawn(type, 2.5, 0.5);
            bear.m_21153_(4);
            // An empty-hand interaction succeeds and raises health from 4 to 6; the sneaking
            // interactions below toggle sitting on and then off.
            assertTrue(player.interact(bear).m_19077_());
            assertEquals(6, bear.m_21223_());
            player.setShiftKeyDown(true);
            player.interact(bear);
            assertTrue(sitting(bear));
            player.interact(bear);
            assertFalse(sitting(bear));
            player.setShiftKeyDown(false);

            // Two candies are held so the count of 1 afterwards shows taming spends exactly one.
            hold(ModItems.BEAR_CANDY.get(), 2);
            player.interact(bear);
            assertTrue(((com.ixvirel.entity.CandyTamed) bear).isCandyTamed());
            assertEquals(player.m_20148_(), ((com.ixvirel.entity.CandyTamed) bear).getCandyOwner());
            assertEquals(1, player.m_21205_().m_41613_());

            hold(ModItems.BEAR_IRON_BEAR_ARMOR.get(), 1);
            player.interact(bear);
            assertTrue(((com.ixvirel.entity.ArmoredBear) bear).isArmored());
            // Armour consumes the one-item stack and sets the armour attribute to 10.0.
            assertEquals(10.0, bear.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_));
            assertTrue(player.m_21205_().m_41619_());
            bear.m_146870_();
        }

        Animal mum = spawn(ModEntityTypes.BEAR.get(), 2.5, 0.5);
        Animal dad = spawn(ModEntityTypes.BEAR.get(), 3.5, 2.5);
        // Both parents are fed from one two-item stack. The owner then moves 20 blocks away, and a
        // baby BearEntity must appear within 8 blocks of the mother's box inside 200 ticks.
        hold(Items.f_42410_, 2);
        player.interact(mum);
        player.interact(dad);
        assertTrue(mum.m_27593_() && dad.m_27593_());
        player.m_6021_(20.5, 64, 0.5);
        assertTrue(tickUntil(200, () -> !level.m_6443_(BearEntity.class, mum.m_20191_().m_82400_(8), BearEntity::m_6162_).isEmpty()));

        // The owner stands 9.5 blocks west holding one item; with 16 as a squared distance, the
        // mother must come within 4 blocks in 200 ticks.
        player.m_6021_(mum.m_20185_() - 9.5, 64, mum.m_20189_());
        hold(Items.f_42527_, 1);
        assertTrue(tickUntil(200, () -> mum.m_20280_(player) < 16));
    }

    @Test
    void aTamedBearFollowsGreetsAndRidesAlong() {
        BearEntity bear = spawn(ModEntityTypes.BEAR.get(), 2.5, 0.5);
        tame(bear);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // After taming, the owner jumps 30 blocks east, and the bear must be within 5 blocks
        // (squared 25) inside only 40 ticks.
        player.m_6021_(30.5, 64, 0.5);
        assertTrue(tickUntil(40, () -> bear.m_20280_(player) < 25));

        // The bear is sat down and the owner waits 34 blocks away for 10 ticks, then returns to 5
        // blocks. A greeting at pitch 1.5 must follow within 10 ticks, and another sneak-interact
        // stands the bear up.
        player.setShiftKeyDown(true);
        player.interact(bear);
        player.setShiftKeyDown(false);
        player.m_6021_(bear.m_20185_() - 34, 64, bear.m_20189_());
        tickUntil(10, () -> false);
        player.m_6021_(bear.m_20185_() - 5, 64, bear.m_20189_());
        assertTrue(tickUntil(10, () -> level.soundsPlayed.stream().anyMatch(s -> s.sound() == SoundEvents.f_12280_ && s.pitch() == 1.5F)));
        player.setShiftKeyDown(true);
        player.interact(bear);
        player.setShiftKeyDown(false);

        BearCarEntity car = spawn(ModEntityTypes.BEAR_CAR.get(), player.m_20185_() - 3, player.m_20189_());
        // Once the owner mounts a car spawned 3 blocks west, the bear must board the same car
        // within 200 ticks.
        player.m_7998_(car, true);
        assertTrue(tickUntil(200, () -> bear.m_20202_() == car));
    }

    @Test
    void aTamedBearFightsForItsOwnerProtectsCubsHuntsEnemyBearsAndNeverTurnsOnItsOwner() {
        BearEntity bear = spawn(ModEntityTypes.BEAR.get(), 2.5, 0.5);
        tame(bear);
        BearEntity sibling = spawn(ModEntityTypes.BEAR.get(), 2.5, 3.5);
        tame(sibling);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // The owner hits both tamed bears, and after 20 ticks neither may have a target.
        player.attack(bear);
        player.attack(sibling);
        tickUntil(20, () -> false);
        assertNull(bear.m_5448_());
        assertNull(sibling.m_5448_());

        stranger.spectator = false;
        stranger.m_6021_(0.5, 64, 3.5);
        // A stranger that stops spectating and hits the owner from 3 blocks becomes the target
        // within 20 ticks. Sending it back 30 blocks off lets the target clear, which is waited
        // for but not asserted.
        stranger.attack(player);
        assertTrue(tickUntil(20, () -> bear.m_5448_() == stranger));
        stranger.spectator = true;
        stranger.m_6021_(0.5, 64, 30.5);
        tickUntil(20, () -> bear.m_5448_() == null);

        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 5.5, 0.5);
        player.attack(raccoon);
        assertTrue(tickUntil(20, () -> bear.m_5448_() == raccoon));
        bear.m_146870_();
        sibling.m_146870_();

        Bear2Entity mother = spawn(ModEntityTypes.BEAR2.get(), -3.5, 0.5);
        Bear2Entity cub = spawn(ModEntityTypes.BEAR2.get(), -3.5, 2.5);
        // The cub is made a baby and hurt by a source tied to the still-living raccoon, so the
        // adult must target the raccoon within 40 ticks.
        cub.m_6863_(true);
        cub.m_6469_(level.m_269111_().m_269333_(raccoon), 1);
        assertTrue(tickUntil(40, () -> mother.m_5448_() == raccoon));

        BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 12.5, 0.5);
        player.m_150110_().f_35937_ = true;
        // With the raccoon gone and an enemy bear 16 blocks east, the adult switches to the enemy
        // within 100 ticks.
        raccoon.m_146870_();
        assertTrue(tickUntil(100, () -> mother.m_5448_() == enemy));
    }

    @Test
    void theEnemyBearHuntsPlayersThenBearsThenRaccoonsAndFlanksInGroups() {
        BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 6.5, 0.5);
        // Without the ability flag, the enemy targets the owner and must actually lower the
        // owner's health within 100 ticks.
        assertTrue(tickUntil(100, () -> enemy.m_5448_() == player));
        assertTrue(tickUntil(100, () -> player.m_21223_() < player.m_21233_()));
        enemy.m_146870_();

        // With the flag set, the hunter chooses the bear at 10.5, 6.5 over the raccoon 11 blocks
        // west, and takes the raccoon only once the bear is discarded.
        player.m_150110_().f_35937_ = true;
        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), -10.5, 0.5);
        BearEntity bear = spawn(ModEntityTypes.BEAR.get(), 10.5, 6.5);
        BearEnemyEntity hunter = spawn(ModEntityTypes.BEAR_ENEMY.get(), 0.5, 6.5);
        assertTrue(tickUntil(100, () -> hunter.m_5448_() == bear));
        bear.m_146870_();
        assertTrue(tickUntil(100, () -> hunter.m_5448_() == raccoon));
        hunter.m_146870_();
        raccoon.m_146870_();

        player.m_150110_().f_35937_ = false;
        player.m_150110_().f_35934_ = true;
        BearEnemyEntity left = spawn(ModEntityTypes.BEAR_ENEMY.get(), 2.5, 14.5);
        BearEnemyEntity right = spawn(ModEntityTypes.BEAR_ENEMY.get(), -1.5, 14.5);
        server.tick();
        player.attack(left);
        // Multiplies both enemies' x offsets from the owner: the product is negative only when
        // they stand on opposite sides, and below -9 only when they are spread wide enough.
        // Offsets +4 and -3 give -12 and pass, while +3 and -3 give exactly -9 and fail.
        assertTrue(tickUntil(100, () -> (left.m_20185_() - player.m_20185_()) * (right.m_20185_() - player.m_20185_()) < -9));
    }

    @Test
    void theEnemyBearEnragesOnceWhenUnderFortyPercentWithATarget() {
        player.m_150110_().f_35937_ = true;
        BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 2.5, 0.5);
        BearWorkerEntity worker = spawn(ModEntityTypes.BEAR_WORKER.get(), 4.5, 0.5);
        // Two ticks first; then 14 damage from the worker makes it the target, with no roar
        // counted yet.
        tickUntil(2, () -> false);
        enemy.m_6469_(level.m_269111_().m_269333_(worker), 14);
        assertTrue(tickUntil(20, () -> enemy.m_5448_() == worker));
        assertEquals(0, roars());
        enemy.m_21153_(9);
        // Health 9 must bring exactly one roar within 4 ticks; health 5 and 40 more ticks must not
        // add a second.
        assertTrue(tickUntil(4, () -> roars() == 1));
        enemy.m_21153_(5);
        tickUntil(40, () -> false);
        assertEquals(1, roars());
    }

    static long roars() {
        // Roars are picked out by pitch 1.1 alone, whatever the volume.
        return level.soundsPlayed.stream().filter(s -> s.sound() == SoundEvents.f_12363_ && s.pitch() == 1.1F).count();
    }

    @Test
    void theTraderOpensItsEightTradesAndRestocks() {
        BearTraderEntity trader = spawn(ModEntityTypes.BEAR_TRADER.get(), 2.5, 0.5);
        player.interact(trader);
        assertTrue(player.f_36096_ instanceof MerchantMenu);
        assertSame(player, trader.m_7962_());
        List<MerchantOffer> offers = trader.m_6616_();
        assertEquals(8, offers.size());
        MerchantOffer sword = offers.get(4);
        // Offer 4 is read through its saved tag, and its "sell" stack must be the bear sword. The
        // lambdas below call the tag method on every check to read "uses".
        assertEquals(ModItems.BEAR_SWORD.get(), ItemStack.m_41712_(sword.m_45384_().m_128469_("sell")).m_41720_());
        trader.m_6996_(sword);
        trader.m_6996_(sword);
        assertEquals(2, sword.m_45384_().m_128451_("uses"));
        // Uses stay at 2 for 40 ticks while the menu is open; only after closing clears the
        // trading player does the count fall to 0, within 2400 ticks.
        tickUntil(40, () -> false);
        assertEquals(2, sword.m_45384_().m_128451_("uses"));
        player.closeContainer();
        assertNull(trader.m_7962_());
        assertTrue(tickUntil(2400, () -> sword.m_45384_().m_128451_("uses") == 0));
    }

    @Test
    void theWorkerBearSwingsItsHammer() {
        BearWorkerEntity worker = spawn(ModEntityTypes.BEAR_WORKER.get(), 2.5, 0.5);
        worker.swingHammer();
        assertTrue(worker.isWorking());
        assertTrue(heard(SoundEvents.f_11668_));
        tickUntil(6, () -> false);
        // A second swing 6 ticks into the first does not restart it: the counter reads SWING_TICKS
        // - 6, and working ends within SWING_TICKS more ticks.
        worker.swingHammer();
        assertEquals(BearWorkerEntity.SWING_TICKS - 6, worker.getSwingTicks());
        assertTrue(tickUntil(BearWorkerEntity.SWING_TICKS, () -> !worker.isWorking()));
    }

    @Test
    void raccoonsArePettedSeatedTamedWithADanceAndBred() {
        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 2.5, 0.5);
        raccoon.m_21153_(4);
        // Petting raises health from 4 to 6. The second sit toggle happens while still sneaking,
        // before sneaking is switched off.
        player.interact(raccoon);
        assertEquals(6, raccoon.m_21223_());
        player.setShiftKeyDown(true);
        player.interact(raccoon);
        assertTrue(raccoon.isSitting());
        player.interact(raccoon);
        player.setShiftKeyDown(false);
        assertFalse(raccoon.isSitting());
        tame(raccoon);
        // Candy taming also starts a dance and posts the action bar text; the dance must end
        // within 201 ticks.
        assertTrue(raccoon.isCandyTamed() && raccoon.isDancing());
        assertEquals("Tamed. Sneak-click to sit", player.actionBar.get(player.actionBar.size() - 1).getString());
        assertTrue(tickUntil(201, () -> !raccoon.isDancing()));

        RaccoonEntity mate = spawn(ModEntityTypes.RACCOON.get(), raccoon.m_20185_() + 1, raccoon.m_20189_() + 2);
        hold(Items.f_42780_, 2);
        player.interact(raccoon);
        player.interact(mate);
        player.m_6021_(20.5, 64, 20.5);
        assertTrue(tickUntil(200, () -> !level.m_6443_(RaccoonEntity.class, mate.m_20191_().m_82400_(8), RaccoonEntity::m_6162_).isEmpty()));
    }

    @Test
    void raccoonsKeepToJimothyAndHissAtMonstersAndJimothyIsStrongerAndDropsLoot() {
        player.m_150110_().f_35937_ = true;
        RaccoonEntity jimothy = spawn(ModEntityTypes.RACCOON.get(), -2.5, -2.5);
        // makeJimothy sets the name and a maximum health of 24.0.
        jimothy.makeJimothy();
        assertEquals("Jimothy", jimothy.m_5446_().getString());
        assertEquals(24.0, jimothy.m_21233_());
        pen();
        RaccoonEntity stray = spawn(ModEntityTypes.RACCOON.get(), 4.5, 4.5);
        // The stray starts about 9.9 blocks diagonally from Jimothy inside the pen and must come
        // within 4 blocks (squared 16) in 800 ticks.
        assertTrue(tickUntil(800, () -> stray.m_20280_(jimothy) < 16));

        // This also removes the pen, whose walls at 64 and 65 lie in the rebuilt range.
        ground();
        spawn(ModEntityTypes.BEAR_ENEMY.get(), jimothy.m_20185_() + 4, jimothy.m_20189_());
        assertTrue(tickUntil(40, () -> level.soundsPlayed.stream().anyMatch(s -> s.sound() == SoundEvents.f_11789_)));

        // After 100 damage, the loot is searched at once, with no tick, within 2 blocks of
        // Jimothy's box. It must include a stack of exactly 4 candy and a diamond.
        jimothy.m_6469_(level.m_269111_().m_269425_(), 100);
        List<ItemEntity> loot = level.m_6443_(ItemEntity.class, jimothy.m_20191_().m_82400_(2), e -> true);
        assertTrue(loot.stream().anyMatch(e -> e.m_32055_().m_150930_(ModItems.BEAR_CANDY.get()) && e.m_32055_().m_41613_() == 4));
        assertTrue(loot.stream().anyMatch(e -> e.m_32055_().m_150930_(ModItems.BEAR_DIAMOND.get())));
    }

    @Test
    void raccoonsStealFromCandyBlocksChestsAndDecorationsStashInTheirDenSnatchAndDig() {
        player.m_150110_().f_35937_ = true;
        BlockPos candy = new BlockPos(3, 64, 0);
        place(candy, ModBlocks.BEAR_CANDY.get());
        pen();
        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 0.5, 0.5);
        // The raccoon must remove the candy block 3 blocks east within 3000 ticks. Within 100 more
        // it must have a den holding exactly one candy, and its own hand must be empty.
        assertTrue(tickUntil(3000, () -> level.m_8055_(candy).m_60795_()));
        assertTrue(tickUntil(100, () -> raccoon.getDenPos() != null && count(raccoon.getDenPos(), ModItems.BEAR_CANDY.get()) == 1));
        assertTrue(raccoon.m_21205_().m_41619_());
        ground();
        discardAll();

        BlockPos chest = new BlockPos(-2, 64, 0);
        place(chest, Blocks.f_50087_);
        pen();
        ((Container) level.m_7702_(chest)).m_6836_(0, new ItemStack(Items.f_42410_, 3));
        spawn(ModEntityTypes.RACCOON.get(), 0.5, 0.5);
        // Only a matching sound within 3000 ticks is asserted; the chest's contents are not
        // checked afterwards.
        assertTrue(tickUntil(3000, () -> heard(SoundEvents.f_11749_)));
        ground();
        discardAll();

        BlockPos glass = new BlockPos(1, 64, 1); // too far from the pen's walls to climb out over
        place(glass, ModBlocks.BEAR_GLASS.get());
        pen();
        // Time 14000 is set before spawning; the glass must go within 8000 ticks and arrive in the
        // den as one item.
        level.setDayTime(14000);
        RaccoonEntity vandal = spawn(ModEntityTypes.RACCOON.get(), 0.5, 0.5);
        assertTrue(tickUntil(8000, () -> level.m_8055_(glass).m_60795_()));
        assertTrue(tickUntil(200, () -> vandal.getDenPos() != null && count(vandal.getDenPos(), ModBlocks.BEAR_GLASS.get().m_5456_()) == 1));
        ground();
        discardAll();
        stranger.spectator = false;
        stranger.m_6021_(3.5, 64, 0.5);
        stranger.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_, 3));
        // The owner moves 21 blocks west while the visible stranger stands 3 blocks east holding
        // three items. The raccoon must take one, leaving two, and the stranger's last action bar
        // message begins with the theft text.
        player.m_6021_(-20.5, 64, 0.5);
        RaccoonEntity snatcher = spawn(ModEntityTypes.RACCOON.get(), 0.5, 0.5);
        assertTrue(tickUntil(1500, () -> snatcher.m_21205_().m_150930_(Items.f_42410_)));
        assertEquals(2, stranger.m_21205_().m_41613_());
        assertTrue(stranger.actionBar.get(stranger.actionBar.size() - 1).getString().startsWith("Raccoon stole your "));
        ground();
        discardAll();
        stranger.spectator = true;

        // Replaces the floor's top layer under the whole pen, walls included; a dig sound must
        // follow within 4000 ticks.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-4, 63, -4), new BlockPos(6, 63, 6))) place(p, Blocks.f_50440_); // plains grass
        pen();
        spawn(ModEntityTypes.RACCOON.get(), 0.5, 0.5);
        assertTrue(tickUntil(4000, () -> heard(SoundEvents.f_12275_)));
    }

    @Test
    void raccoonWorkOrdersFetchPlaceMineCollectAndDeliverAChicken() {
        player.m_150110_().f_35937_ = true;
        player.setShiftKeyDown(true);
        hold(ModItems.BEAR_CANDY.get(), 1);
        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 0.5, 2.5);
        BlockPos dirt = new BlockPos(6, 64, 0);
        place(dirt, ModBlocks.BEAR_DIRT.get());
        // Clicking the top face of the dirt orders the raccoon to take it: the raccoon ends up
        // holding it and the block is gone.
        player.useItemOn(dirt, Direction.UP);
        assertTrue(tickUntil(200, () -> raccoon.m_21205_().m_150930_(ModBlocks.BEAR_DIRT.get().m_5456_())));
        assertTrue(level.m_8055_(dirt).m_60795_());

        // Clicking the floor top at -3, 63, 3 places the block one higher, at height 64, and
        // empties the raccoon's hand.
        player.useItemOn(new BlockPos(-3, 63, 3), Direction.UP);
        assertTrue(tickUntil(200, () -> level.m_8055_(new BlockPos(-3, 64, 3)).m_60713_(ModBlocks.BEAR_DIRT.get())));
        assertTrue(raccoon.m_21205_().m_41619_());

        BlockPos chest = new BlockPos(0, 64, -4);
        place(chest, Blocks.f_50087_);
        place(dirt, ModBlocks.BEAR_DIRT.get());
        // After the dirt and then the chest are clicked, three dirt items must reach the chest
        // within 600 ticks, and work mode then ends.
        place(dirt.m_122012_(), ModBlocks.BEAR_DIRT.get());
        player.useItemOn(dirt, Direction.UP);
        assertTrue(tickUntil(200, () -> !raccoon.m_21205_().m_41619_()));
        player.useItemOn(chest, Direction.UP);
        assertTrue(tickUntil(600, () -> count(chest, ModBlocks.BEAR_DIRT.get().m_5456_()) == 3));
        assertFalse(raccoon.isWorkMode());

        level.m_7967_(new ItemEntity(level, 5.5, 64, 5.5, new ItemStack(Items.f_42410_, 2)));
        level.m_7967_(new ItemEntity(level, -5.5, 64, 5.5, new ItemStack(Items.f_42410_, 1)));
        server.tick();
        // Clicking under the two-item stack sets the filter to that item. The chest needs three,
        // so the single item at -5.5, 5.5 must be gathered too.
        player.useItemOn(new BlockPos(5, 63, 5), Direction.UP);
        assertEquals(Items.f_42410_, raccoon.getFilterItem());
        player.useItemOn(chest, Direction.UP);
        assertTrue(tickUntil(600, () -> count(chest, Items.f_42410_) == 3));

        Chicken chicken = spawn(EntityType.f_20555_, 6.5, -3.5);
        // Sneaking with candy, the owner makes the chicken ride the raccoon. Clicking the floor at
        // -6, 63, 0 sends it there, and the chicken must dismount within 3 blocks of -5.5, 64,
        // 0.5.
        player.interact(chicken);
        assertTrue(tickUntil(300, () -> chicken.m_20202_() == raccoon));
        player.useItemOn(new BlockPos(-6, 63, 0), Direction.UP);
        assertTrue(tickUntil(300, () -> !chicken.m_20159_()));
        assertTrue(chicken.m_20275_(-5.5, 64, 0.5) < 9);
    }

    @Test
    void bearsFleeAndHealWhenLowAvoidDangerAndRoarMonstersAway() {
        player.m_150110_().f_35937_ = true;
        BearEntity bear = spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5);
        BearWorkerEntity attacker = spawn(ModEntityTypes.BEAR_WORKER.get(), 3.5, 0.5);
        tickUntil(2, () -> false);
        // At health 3, one point of damage from the worker must bring a sound at volume 1.0 and
        // pitch 1.4 within 4 ticks. The bear must then get more than 12 blocks away (squared 144)
        // and, with the attacker gone, heal above 2.
        bear.m_21153_(3);
        bear.m_6469_(level.m_269111_().m_269333_(attacker), 1);
        assertTrue(tickUntil(4, () -> heard(SoundEvents.f_12283_, 1.0F, 1.4F)));
        assertTrue(tickUntil(100, () -> bear.m_20280_(attacker) > 144));
        attacker.m_146870_();
        assertTrue(tickUntil(200, () -> bear.m_21223_() > 2));
        ground();
        discardAll();

        Animal wary = spawn(ModEntityTypes.BEAR2.get(), 0.5, 0.5);
        // A block 2 blocks east must drive this bear west past x = -3 within 60 ticks.
        place(new BlockPos(2, 64, 0), Blocks.f_49991_);
        assertTrue(tickUntil(60, () -> wary.m_20185_() < -3));
        ground();
        discardAll();

        BearEntity mother = spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5);
        BearEnemyEntity monster = spawn(ModEntityTypes.BEAR_ENEMY.get(), 3.5, 0.5);
        // Both share one team. The mother must roar at volume 2.0 and pitch 1.4, emit a 24-count
        // particle burst and keep no target, leaving the monster slowed rather than sped up.
        mother.team = "den";
        monster.team = "den";
        pen();
        assertTrue(tickUntil(500, () -> heard(SoundEvents.f_12363_, 2.0F, 1.4F)));
        assertTrue(tickUntil(20, () -> level.particles.stream().anyMatch(p -> p.particle() == ParticleTypes.f_123796_ && p.count() == 24)));
        assertNull(mother.m_5448_());
        assertNotNull(monster.m_21124_(MobEffects.f_19597_), "slowed, not sped up");
        assertNull(monster.m_21124_(MobEffects.f_19596_));
    }

    @Test
    void bearsBegBringGiftsRaidHoneyEatDroppedFoodAndFish() {
        BearEntity beggar = spawn(ModEntityTypes.BEAR.get(), 5.5, 0.5);
        hold(Items.f_42410_, 1);
        // Holding one item near an untamed bear 5 blocks away must draw a sound at volume 0.8 and
        // pitch 1.4 within 100 ticks.
        assertTrue(tickUntil(100, () -> heard(SoundEvents.f_12280_, 0.8F, 1.4F)));
        ground();
        discardAll();
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        BearEntity pet = spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5);
        tame(pet);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_6021_(1, 64, 1);
        pen();
        ItemEntity prize = new ItemEntity(level, 4.5, 64, 0.5, new ItemStack(ModItems.BEAR_DIAMOND.get()));
        level.m_7967_(prize);
        // With a diamond dropped 4 blocks east of the tamed bear, a sound at volume 1.0 and pitch
        // 1.5 must come within 800 ticks. Afterwards the item is gone and the bear's hand is
        // empty.
        assertTrue(tickUntil(800, () -> heard(SoundEvents.f_12280_, 1.0F, 1.5F)));
        assertFalse(prize.m_6084_());
        assertTrue(pet.m_21205_().m_41619_());
        ground();
        discardAll();

        BlockPos hive = new BlockPos(4, 64, 0);
        // The hive starts with its level property at 5; the raid must leave the bear holding the
        // item and the property at 0.
        level.m_46597_(hive, Blocks.f_50718_.m_49966_().m_61124_(BeehiveBlock.f_49564_, 5));
        pen();
        BearEntity raider = spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5);
        assertTrue(tickUntil(1200, () -> raider.m_21205_().m_150930_(Items.f_42784_)));
        assertEquals(0, level.m_8055_(hive).m_61143_(BeehiveBlock.f_49564_));
        ground();
        discardAll();

        BearEntity hungry = spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5);
        hungry.m_21153_(3);
        ItemEntity apples = new ItemEntity(level, 6.5, 64, 0.5, new ItemStack(Items.f_42410_, 2));
        level.m_7967_(apples);
        assertTrue(tickUntil(400, () -> !apples.m_6084_()));
        // Eating the two dropped items takes this bear from health 3 to at least 7.
        assertTrue(hungry.m_21223_() >= 7);
        ground();
        discardAll();

        place(new BlockPos(4, 63, 0), Blocks.f_49990_);
        pen();
        spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5);
        assertTrue(tickUntil(1200, () -> heard(SoundEvents.f_12277_)));
    }

    @Test
    void bearsPlayFightSniffShelterFromRainAndSleepAtNight() {
        player.m_6021_(0.5, 64, -12.5);
        BearEntity bear = spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5);
        spawn(ModEntityTypes.BEAR2.get(), 3.5, 0.5);
        pen();
        assertTrue(tickUntil(2400, () -> heard(SoundEvents.f_12280_, 0.9F, 1.5F)));
        assertTrue(tickUntil(1800, () -> heard(SoundEvents.f_11951_)));
        ground();
        discardAll();

        // A 3 by 3 roof at height 66 over x and z 4..6, with one block under its corner, is the
        // only cover. In rain the bear must reach a spot with no sky view within 300 ticks.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(4, 66, 4), new BlockPos(6, 66, 6))) place(p, Blocks.f_50069_);
        place(new BlockPos(6, 64, 6), Blocks.f_50081_);
        level.setWeather(true, false);
        BearEntity wet = spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5);
        assertTrue(tickUntil(300, () -> !level.m_45527_(wet.m_20183_())));
        ground();
        discardAll();

        level.setDayTime(14000);
        player.m_6021_(0.5, 64, -12.5);
        BearEntity sleeper = spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5);
        // At time 14000 the sleep sound must come within 100 ticks; the history is then cleared so
        // the later check sees only new sounds.
        assertTrue(tickUntil(100, () -> heard(SoundEvents.f_11950_)));
        level.soundsPlayed.clear();
        tickUntil(40, () -> { // the player stays beside the bear, which may get up and walk
            player.m_6021_(sleeper.m_20185_() + 2, 64, sleeper.m_20189_());
            return false;
        });
        // Keeping the owner 2 blocks east of the bear for 40 ticks must not bring the sound again.
        assertFalse(heard(SoundEvents.f_11950_));
    }

    @Test
    void workOrdersNeedARaccoonNearbyABreakableBlockAndDropWhatCannotBePlaced() {
        player.m_150110_().f_35937_ = true;
        player.setShiftKeyDown(true);
        hold(ModItems.BEAR_CANDY.get(), 1);
        player.useItemOn(new BlockPos(2, 63, 0), Direction.UP);
        assertEquals("No raccoon nearby", player.actionBar.get(player.actionBar.size() - 1).getString());

        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 0.5, 2.5);
        place(new BlockPos(4, 63, 0), Blocks.f_50752_);
        // An unbreakable choice is refused with a message and leaves task type 0.
        player.useItemOn(new BlockPos(4, 63, 0), Direction.UP);
        assertEquals("Cannot take that block", player.actionBar.get(player.actionBar.size() - 1).getString());
        assertEquals(0, raccoon.getTaskType());

        raccoon.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_DIRT.get()));
        // The raccoon is given dirt and ordered to place it at -5, 64, 0, which is filled before
        // any tick. Within 200 ticks its hand empties, the dirt lies as one item within 3 blocks,
        // and the task returns to 0.
        player.useItemOn(new BlockPos(-5, 63, 0), Direction.UP);
        place(new BlockPos(-5, 64, 0), Blocks.f_50069_);
        assertTrue(tickUntil(200, () -> raccoon.m_21205_().m_41619_()));
        assertTrue(level.m_6443_(ItemEntity.class, raccoon.m_20191_().m_82400_(3), e -> e.m_32055_().m_150930_(ModItems.BEAR_DIRT.get())).size() == 1
                || raccoon.m_21205_().m_150930_(ModItems.BEAR_DIRT.get()));
        assertEquals(0, raccoon.getTaskType());
    }

    @Test
    void fishingWashingAndDiggingGiveUpASpotTheyCannotReach() {
        // Covers the 11 by 11 floor from -5 to 5 with dirt except the centre 3 by 3, and sets
        // water at 7, 63, 0, outside it.
        for (int x = -5; x <= 5; x++)
            for (int z = -5; z <= 5; z++) if (Math.abs(x) > 1 || Math.abs(z) > 1) place(new BlockPos(x, 63, z), ModBlocks.BEAR_DIRT.get());
        place(new BlockPos(7, 63, 0), Blocks.f_49990_);
        RaccoonEntity washer = spawn(ModEntityTypes.RACCOON.get(), 0.5, 0.5);
        washer.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new ItemStack(Items.f_42410_));
        // the server does not tick, so none of them gets any nearer to its water or its dirt
        for (Goal goal : List.of(new BearFishGoal(spawn(ModEntityTypes.BEAR.get(), 0.5, 0.5)), new RaccoonWashGoal(washer),
                new RaccoonDigGoal(spawn(ModEntityTypes.RACCOON.get(), 0.5, 0.5)))) {
            // Retries the start check up to 1000 times until it accepts; the goal is started even
            // if it never does.
            for (int i = 0; i < 1000 && !goal.m_8036_(); i++) { }
            goal.m_8056_();
            int ticks = 0;
            // Ticks the goal directly while its continue check holds, capped at 1000. Each goal
            // must give up after exactly 200 of its own ticks, and a failure names the goal's
            // class.
            for (; ticks < 1000 && goal.m_8045_(); ticks++) goal.m_8037_();
            assertEquals(200, ticks, goal.getClass().getSimpleName());
        }
    }
}
