/*
 * Checks the mod's gameplay rules on a harness server. Each test starts a new server, lays a stone
 * floor at y 63 reaching 24 blocks around the origin, and logs in "Owner" at (0.5, 64, 0.5). It
 * then acts through that player (useItemOn, breakBlock, interact, attack, startSleeping) and
 * advances with server.tick(). Assertions read health, food, attributes, effects, item and
 * projectile entities in a box, and the level's list of played sounds. Pets are tamed by Owner
 * with candy through tamed(). The spawn, floor and pen helpers place things on that floor, and
 * until() ticks in bounded 20-tick passes.
 */
package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.ixvirel.entity.BearEnemyEntity;
import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J9-J18: BearFeatures and JetpackLanding, run through the host's player actions and server ticks. */
class FeaturesTest {
    /**
     * The half-width of the starting floor, 49 × 49 blocks; box(FLOOR) covers it.
     */
    private static final int FLOOR = 24;
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        server = MinecraftServer.start(Dist.CLIENT);
        level = server.m_129880_(Level.f_46428_);
        level.chunkDecorator = null; // no roads, so no traffic or trains bring their bears onto the floor
        floor(Blocks.f_50069_, 0, 0, FLOOR);
        player = server.login("Owner", 0);
        player.m_6021_(0.5, 64, 0.5);
    }

    @Test
    void candyBlockFeedsAHungryPlayerInsteadOfBeingEaten() { // J9
        // The food level goes 10 → 14 and health 10 → 12.
        BlockPos candy = new BlockPos(2, 64, 0);
        level.m_46597_(candy, ModBlocks.BEAR_CANDY.get().m_49966_());
        player.m_36324_().m_38705_(10);
        player.m_21153_(10);

        player.useItemOn(candy, Direction.UP);

        assertEquals(14, player.m_36324_().m_38702_());
        assertEquals(12, player.m_21223_());
        assertTrue(level.m_8055_(candy).m_60713_(ModBlocks.BEAR_CANDY.get()), "the click was cancelled: the block stays");
        assertNull(player.m_21124_(MobEffects.f_19596_), "the block's own use (Speed) did not run");
        assertTrue(played(SoundEvents.f_11912_));
    }

    @Test
    void bearLeavesDropAnExtraApple() { // J10
        BlockPos pos = new BlockPos(3, 64, 3);
        int breaks = 0;
        // Places and breaks the leaves up to about 500 times until an apple drops; the single
        // apple then shows a break drops only one.
        while (apples(pos) == 0 && breaks++ < 500) {
            level.m_46597_(pos, ModBlocks.BEAR_LEAVES.get().m_49966_());
            assertTrue(player.breakBlock(pos));
        }
        assertEquals(1, apples(pos));
    }

    @Test
    void everyTwentyTicksPetsGrowlStrengthenTheOwnerAndGrowOld() { // J11
        BearEntity old = tamed(spawn(ModEntityTypes.BEAR.get(), 3, 3));
        tamed(spawn(ModEntityTypes.BEAR.get(), -3, 3));
        // The stone block at y 71 holds the enemy at y 72, out of reach. With movement speed 0 it
        // stays there, and the pets can only growl at it.
        level.m_46597_(new BlockPos(0, 71, -10), Blocks.f_50069_.m_49966_());
        BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 0, -10);
        enemy.m_6034_(0.5, 72, -9.5); // on a pillar, out of the pets' reach
        enemy.m_21051_(Attributes.f_22279_).m_22100_(0);
        // Sets the old pet's f_19797_ to 24001, which makes it the pet that grows.
        old.f_19797_ = 24001;

        ticks(100);
        assertTrue(played(SoundEvents.f_12285_), "a pet growled at the monster");
        // Strength I: a base of 1 plus 3.
        assertEquals(4.0, player.m_21133_(Attributes.f_22281_), "Strength I: 1 + 3 attack damage");
        assertTrue(old.m_21233_() > 10.0F && old.m_21233_() <= 20.0F, "old pet's max health grew: " + old.m_21233_());
    }

    @Test
    void bearsEatCandyAndChewWood() { // J12, bears
        // Candy under the whole floor, with the player on a stone block at y 79, so the player
        // stays away from the sticks chewed later.
        floor(ModBlocks.BEAR_CANDY.get(), 0, 0, FLOOR);
        level.m_46597_(new BlockPos(0, 79, 0), Blocks.f_50069_.m_49966_());
        player.m_6021_(0.5, 80, 0.5); // picks up no sticks
        BearEntity hungry = spawn(ModEntityTypes.BEAR.get(), 8, 8);
        hungry.m_21153_(4);
        // 200 passes is at most 4000 ticks; one helping of candy heals 2, 4 → 6.
        assertTrue(until(() -> hungry.m_21223_() > 4, 200));
        assertEquals(6, hungry.m_21223_());

        floor(ModBlocks.BEAR_WOOD.get(), 0, 0, FLOOR);
        // Five bears on the wood floor make a stick appear sooner.
        for (int i = 0; i < 5; i++) spawn(ModEntityTypes.BEAR.get(), 6 + i, 7);
        assertTrue(until(() -> !level.m_45976_(ItemEntity.class, box(FLOOR)).isEmpty(), 500), "a bear chewed out a stick");
        assertEquals(ModItems.BEAR_STICK.get(), level.m_45976_(ItemEntity.class, box(FLOOR)).get(0).m_32055_().m_41720_());
        assertTrue(played(SoundEvents.f_12634_));
    }

    @Test
    void raccoonTakesOneItemOffTheBelt() { // J12, raccoons
        // Turns off the game rule so that only the raccoon's own rule can move the cargo.
        level.m_46469_().m_46170_(GameRules.f_46132_).set(false); // no mob picks items up on its own
        // A 3 × 3 space of air walled in 3 high, with the belt as its floor.
        pen(Blocks.f_50016_, 8, 8, 1, 3); // keeps the raccoon by the belt
        floor(ModBlocks.BEAR_CONVEYOR.get(), 8, 8, 1);
        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 8, 8);
        // Three items land on the belt; the raccoon takes exactly one and two stay.
        ItemEntity cargo = new ItemEntity(level, 8.5, 64, 9.5, new ItemStack(Items.f_42413_, 3));
        level.m_7967_(cargo);

        assertTrue(until(() -> !raccoon.m_21205_().m_41619_(), 200));
        assertEquals(1, raccoon.m_21205_().m_41613_());
        assertEquals(2, cargo.m_32055_().m_41613_());
    }

    @Test
    void enemyBearThrowsBearStoneAtAMiddleDistanceTarget() { // J12, enemy bears
        // At z 10.5 the enemy is 10 blocks from the player, inside the 6–20 throwing range. Speed
        // 0 keeps that distance.
        BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 0, 10);
        enemy.m_21051_(Attributes.f_22279_).m_22100_(0);
        enemy.m_6710_(player);

        assertTrue(until(() -> !level.m_45976_(Snowball.class, box(12)).isEmpty(), 200));
        Snowball stone = level.m_45976_(Snowball.class, box(12)).get(0);
        // Reads the snowball's saved item id to tell it apart from a plain snowball.
        assertEquals("ixvirel:bear_stone", stone.m_20240_(new CompoundTag()).m_128469_("Item").m_128461_("id"));
        assertTrue(stone.m_20184_().f_82481_ < 0, "thrown toward the player");
    }

    @Test
    void bearsAndRaccoonsKeepTheirAirInWater() { // J13
        // A 7 × 7 pool 4 deep, walled with stone; all three mobs start inside it.
        pen(Blocks.f_49990_, 8, 8, 3, 4);
        BearEntity bear = spawn(ModEntityTypes.BEAR.get(), 7, 8);
        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 9, 8);
        BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 8, 10);
        enemy.m_21051_(Attributes.f_22279_).m_22100_(0);

        ticks(100);

        assertTrue(bear.m_20069_() && raccoon.m_20069_());
        assertTrue(bear.m_20146_() >= bear.m_6062_() - 1 && raccoon.m_20146_() >= raccoon.m_6062_() - 1);
        // Air falls by exactly 1 per tick over 100 ticks.
        assertEquals(enemy.m_6062_() - 100, enemy.m_20146_(), "an enemy bear's air runs out");
    }

    @Test
    void feedingYourPetItsTreatBuffsAndHealsIt() { // J14
        BearEntity bear = tamed(spawn(ModEntityTypes.BEAR.get(), 2, 0));
        bear.m_21153_(3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_, 2));

        player.interact(bear);

        assertEquals(1, player.m_21205_().m_41613_());
        // Health 3 → 10 from the treat.
        assertEquals(10, bear.m_21223_());
        // A base of 4 plus 6 for Strength II; movement is 0.25 × 1.2 for Speed I.
        assertEquals(4 + 6, bear.m_21133_(Attributes.f_22281_), "Strength II");
        assertEquals(0.25 * 1.2, bear.m_21133_(Attributes.f_22279_), 1e-9, "Speed I");
        assertNotNull(bear.m_21124_(MobEffects.f_19606_));
        assertFalse(bear.m_27593_(), "the click was cancelled before breeding took the apple");
    }

    @Test
    void aNearbyPetTakesAShareOfItsOwnersDamage() { // J15
        BearEntity bear = tamed(spawn(ModEntityTypes.BEAR.get(), 2, 0));
        ServerPlayer guest = server.login("Guest", 0);
        guest.m_6021_(0.5, 64, 2.5);

        assertTrue(guest.attack(player));

        // The guest's 1 damage is split: 0.7 to the owner, 0.3 to the pet two blocks away.
        assertEquals(20 - 0.7F, player.m_21223_(), 1e-5);
        assertEquals(10 - 0.3F, bear.m_21223_(), 1e-5);
        assertTrue(played(SoundEvents.f_12283_));
    }

    @Test
    void petsCheerWhenAnEnemyBearDies() { // J16
        BearEntity near = spawn(ModEntityTypes.BEAR.get(), 4, 0);
        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 0, 4);
        BearEntity far = spawn(ModEntityTypes.BEAR.get(), 20, 0);
        BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 1, 0);
        // Two ticks let the mobs settle before the kill.
        ticks(2); // on the ground
        player.m_21051_(Attributes.f_22281_).m_22100_(100);
        // Only sounds after this index count as cheers.
        int before = level.soundsPlayed.size();

        player.attack(enemy);

        assertTrue(enemy.m_21224_());
        List<Level.Sound> cheers = level.soundsPlayed.subList(before, level.soundsPlayed.size());
        for (Entity pet : List.of(near, raccoon, far))
            assertEquals(pet != far, cheers.stream().anyMatch(s -> s.sound() == SoundEvents.f_12280_ && s.x() == pet.m_20185_()));
        assertTrue(near.m_20184_().f_82480_ > 0.25, "a hop");
    }

    @Test
    void bearTrackGivesSpeedAndSleepingUnderBearPlanksRegeneration() { // J17
        level.m_46597_(new BlockPos(0, 63, 0), ModBlocks.BEAR_TRACK.get().m_49966_());
        ticks(2);
        // Standing on the track block for two ticks gives 0.1 × 1.4, Speed II.
        assertEquals(0.1 * 1.4, player.m_21133_(Attributes.f_22279_), 1e-9, "Speed II");

        BlockPos bed = new BlockPos(5, 64, 5);
        // The planks go two blocks above the bed position.
        level.m_46597_(bed.m_6630_(2), ModBlocks.BEAR_PLANKS.get().m_49966_());
        player.m_21153_(10);
        player.startSleeping(bed);
        ticks(60);
        assertNotNull(player.m_21124_(MobEffects.f_19605_));
        assertTrue(player.m_21223_() > 10, "regenerating");
    }

    @Test
    void theJetpackCancelsShortFallsAndHalvesTheRest() { // J18
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BEAR_JETPACK.get()));
        // Each drop starts at 64 + height over the floor at y 63. 12.5 is within the 15-block
        // cancel; at 25.5 the part past 15 is halved.
        assertEquals(20, fall(player, 12.5), "up to 15 blocks: cancelled");
        assertEquals(3, 20 - fall(player, 25.5), 1e-4, "10.5 blocks past 15, halved: 5.25, 3 damage");

        ServerPlayer plain = server.login("Plain", 0);
        // A plain player takes the full damage from the same 12.5.
        assertEquals(20 - 10, fall(plain, 12.5), "without the jetpack: 10 damage");
    }

    // ---- the rules the jobs rest on ----

    @Test
    void aFullPlayerGetsNothingFromTheCandyBlockButTheClickIsStillCancelled() {
        BlockPos candy = new BlockPos(2, 64, 0);
        level.m_46597_(candy, ModBlocks.BEAR_CANDY.get().m_49966_());
        player.m_21153_(10);

        player.useItemOn(candy, Direction.UP);

        // Food stays at 20 and health at 10, yet the block remains.
        assertEquals(20, player.m_36324_().m_38702_());
        assertEquals(10, player.m_21223_());
        assertTrue(level.m_8055_(candy).m_60713_(ModBlocks.BEAR_CANDY.get()));
    }

    @Test
    void onlyBearLeavesDropAppleAndAboutOneBreakIn18() {
        BlockPos pos = new BlockPos(3, 64, 3);
        int apples = 0;
        // 1800 breaks at a 1-in-18 chance give 100 apples on average; drops are removed after each
        // break, so apples(pos) counts only that break. The 60–140 band allows for chance.
        for (int i = 0; i < 1800; i++) {
            level.m_46597_(pos, ModBlocks.BEAR_LEAVES.get().m_49966_());
            player.breakBlock(pos);
            apples += apples(pos);
            level.m_45976_(ItemEntity.class, box(FLOOR)).forEach(Entity::m_146870_);
        }
        assertTrue(apples > 60 && apples < 140, apples + " apples in 1800 breaks, 100 expected");

        // Drops are not cleared here, so the final count covers all 200 wood breaks.
        for (int i = 0; i < 200; i++) {
            level.m_46597_(pos, ModBlocks.BEAR_WOOD.get().m_49966_());
            player.breakBlock(pos);
        }
        assertEquals(0, apples(pos));
    }

    @Test
    void oldPetsGrowToThirtyAndOnlyAGroupOfOwnPetsGivesStrength() {
        BearEntity old = tamed(spawn(ModEntityTypes.BEAR.get(), 3, 3));
        BearEntity young = tamed(spawn(ModEntityTypes.BEAR.get(), -3, 3));
        old.f_19797_ = 24001;
        // Base max health 27: one 20-tick pass gives 29, two more cap it at 30.
        old.m_21051_(Attributes.f_22276_).m_22100_(27);
        ServerPlayer other = server.login("Other", 0);
        // The other player stands nearer to the pets than Owner, so attack damage depends on
        // ownership and not on distance.
        other.m_6021_(0.5, 64, 5.5);
        player.m_6021_(0.5, 64, -5.5);

        ticks(20);
        assertEquals(29, old.m_21233_());
        ticks(40);
        assertEquals(30, old.m_21233_(), "two more passes: capped at 30");
        assertEquals(10, young.m_21233_());
        assertEquals(4.0, player.m_21133_(Attributes.f_22281_), "the owner has Strength");
        assertEquals(1.0, other.m_21133_(Attributes.f_22281_), "another player's pets give nothing");

        // With the young pet removed only one pet is left, and after 80 ticks the Strength is
        // gone.
        young.m_146870_();
        ticks(80);
        assertEquals(1.0, player.m_21133_(Attributes.f_22281_), "one pet alone: the Strength ran out");
    }

    @Test
    void enemyBearsThrowOnlyAtTargetsSixToTwentyBlocksAway() {
        player.m_150110_().f_35934_ = true; // outlives the near bear's bites
        // At z 4.5 and 22.5 the enemies are 4 and 22 blocks from the player, on either side of the
        // range; 2000 ticks pass with no throw.
        for (int z : new int[] {4, 22}) {
            BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 0, z);
            enemy.m_21051_(Attributes.f_22279_).m_22100_(0);
            enemy.m_6710_(player);
        }
        ticks(2000);
        assertTrue(level.m_45976_(Snowball.class, box(FLOOR)).isEmpty());
        assertTrue(player.m_6084_(), "the passes ran for a living target");
    }

    @Test
    void theRaccoonsTreatWorksButNotAWrongTreatOrAnotherPlayersPet() {
        // The raccoon is tamed here with candy directly, not through tamed(), which only takes
        // bears.
        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 2, 0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BEAR_CANDY.get()));
        player.interact(raccoon);
        BearEntity bear = tamed(spawn(ModEntityTypes.BEAR.get(), -2, 0));
        ServerPlayer other = server.login("Other", 0);
        other.m_6021_(0.5, 64, 2.5);

        // Cooked chicken does nothing to the bear, but with the same stack still in hand it gives
        // the raccoon Speed I.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42582_, 3));
        player.interact(bear);
        assertNull(bear.m_21124_(MobEffects.f_19600_), "cooked chicken is not the bear's treat");
        player.interact(raccoon);
        assertEquals(0.3 * 1.2, raccoon.m_21133_(Attributes.f_22279_), 1e-9, "Speed I");
        other.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_));
        other.interact(bear);
        assertNull(bear.m_21124_(MobEffects.f_19600_), "not the other player's pet");
    }

    @Test
    void theOwnersShareNeverTakesAPetBelowOneHealth() {
        BearEntity bear = tamed(spawn(ModEntityTypes.BEAR.get(), 2, 0));
        // Each row is pet health, then owner and pet health after 10 damage. With 10 the split is
        // 7/3. With 2 the pet can only drop to 1, so the owner takes 9. With 1 the owner takes all
        // 10.
        float[][] petHealthToOwnerAndPet = {{10, 13, 7}, {2, 11, 1}, {1, 10, 1}};
        for (float[] c : petHealthToOwnerAndPet) {
            bear.m_21153_(c[0]);
            player.m_21153_(20);
            // f_19802_ is set back to 0 before each hit.
            player.f_19802_ = 0;
            player.m_6469_(level.m_269111_().m_269264_(), 10);
            assertEquals(c[1], player.m_21223_(), 1e-5);
            assertEquals(c[2], bear.m_21223_(), 1e-5);
        }
        // At x 10.5 the pet is 10 blocks from the owner, too far to take a share.
        bear.m_6021_(10.5, 64, 0.5);
        player.f_19802_ = 0;
        player.m_21153_(20);
        player.m_6469_(level.m_269111_().m_269264_(), 10);
        assertEquals(10, player.m_21223_(), "a pet 10 blocks away takes nothing");
    }

    @Test
    void concreteAlsoGivesSpeedWhichLapsesOffItAndSleepingNeedsBearPlanksAbove() {
        for (Block block : List.of(Blocks.f_50497_, Blocks.f_50542_, Blocks.f_50069_)) {
            level.m_46597_(new BlockPos(0, 63, 0), block.m_49966_());
            ticks(40);
            // Both concretes give 0.14; back on stone the Speed lapses within 40 ticks, to 0.1.
            assertEquals(block == Blocks.f_50069_ ? 0.1 : 0.14, player.m_21133_(Attributes.f_22279_), 1e-9, block.toString());
        }
        BlockPos bed = new BlockPos(5, 64, 5);
        player.startSleeping(bed);
        ticks(2);
        assertNull(player.m_21124_(MobEffects.f_19605_), "no bear planks above");
        // The player is moved back to the bed spot awake, so the planks alone do not give
        // Regeneration.
        player.stopSleeping();
        level.m_46597_(bed.m_6630_(2), ModBlocks.BEAR_PLANKS.get().m_49966_());
        player.m_6021_(5.5, 64, 5.5);
        ticks(2);
        assertNull(player.m_21124_(MobEffects.f_19605_), "awake");
    }

    private float fall(ServerPlayer who, double height) {
        who.m_21153_(20);
        who.f_19802_ = 0;
        who.m_6021_(3.5, 64 + height, 3.5);
        // Stops once the player is on the ground at exactly y 64, or after 200 ticks.
        for (int i = 0; i < 200 && !(who.m_20096_() && who.m_20186_() == 64); i++) server.tick();
        return who.m_21223_();
    }

    private BearEntity tamed(BearEntity bear) {
        // Replaces the main-hand item with candy, so a test that needs another item must give it
        // afterwards.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BEAR_CANDY.get()));
        player.interact(bear);
        assertTrue(bear.isCandyTamed());
        return bear;
    }

    private <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.m_20615_(level);
        // Centres the entity on block (x, z) on top of the floor and adds it to the level.
        entity.m_6034_(x + 0.5, 64, z + 0.5);
        level.m_7967_(entity);
        return entity;
    }

    private void floor(Block block, int x, int z, int r) {
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) level.m_46597_(new BlockPos(x + dx, 63, z + dz), block.m_49966_());
    }

    /** walls around a square of the given block */
    private void pen(Block inside, int x, int z, int r, int height) {
        // The walls stand one block outside the radius r, from y 64 up height blocks; the square
        // inside is filled with inside.
        for (int dx = -r - 1; dx <= r + 1; dx++)
            for (int dz = -r - 1; dz <= r + 1; dz++)
                for (int y = 64; y < 64 + height; y++)
                    level.m_46597_(new BlockPos(x + dx, y, z + dz), (Math.abs(dx) > r || Math.abs(dz) > r ? Blocks.f_50069_ : inside).m_49966_());
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    /** ticks until the condition holds, at most the given number of 20-tick passes */
    private boolean until(BooleanSupplier condition, int passes) {
        // passes × 20 ticks at most, stopping as soon as the condition holds. It is checked once
        // more at the end, so a test with a condition true from the start never ticks.
        for (int i = 0; i < passes * 20 && !condition.getAsBoolean(); i++) server.tick();
        return condition.getAsBoolean();
    }

    private AABB box(double r) {
        // Spans y 60 to 70, from the floor up to about the pillar height.
        return new AABB(-r, 60, -r, r, 70, r);
    }

    private int apples(BlockPos pos) {
        // Counts apple item entities within one block of pos.
        List<ItemEntity> items = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1));
        return (int) items.stream().filter(i -> i.m_32055_().m_150930_(Items.f_42410_)).count();
    }

    private boolean played(SoundEvent sound) {
        // Searches every sound played in the level during the test, not only recent ones.
        return level.soundsPlayed.stream().anyMatch(s -> s.sound() == sound);
    }
}
