/*
 * Drives the mod's blocks through a running server. Before each test, setUp starts a fresh server,
 * lays a bear stone floor at height Y and logs in a player. Each test then acts as that player
 * through the helpers: place and use click blocks, tick advances time and drop spawns item
 * entities. Afterwards it checks block states, containers, entities, effects and the action bar.
 * place always clicks the top face of the block below its target, so every placed block rests on
 * the floor or on another block. No state carries between tests, because setUp rebuilds the
 * server, level and player each time.
 */
package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvirel.block.BearConveyorBlock;
import com.ixvirel.block.ConveyorShape;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModItems;
import com.ixvirel.worldgen.BearTeleporter;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J19-J31: the mod's blocks, placed, used, broken, stood and fallen on by a player on a fresh server. */
class BlockTest {
    /**
     * Floor height. Blocks under test go at Y + 1, so place can click the floor's top face to put
     * them there.
     */
    private static final int Y = 100;

    /**
     * Replaced in setUp before every test, so no test sees another test's blocks, entities or game
     * rules.
     */
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        server = MinecraftServer.start(Dist.CLIENT);
        level = server.m_129880_(Level.f_46428_);
        // The floor spans x and z from -8 to 8, 17 by 17 blocks, so points used later stay over
        // solid ground, such as the drop at z 7.9 or the fall at x 5.5.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.m_46597_(new BlockPos(x, Y, z), ModBlocks.BEAR_STONE.get().m_49966_());
        player = server.login("Builder", 2);
        // Stands the player on the floor near its corner, clear of the origin where most tests
        // build; tests that need the player elsewhere move it themselves.
        player.m_6021_(-6.5, Y + 1, -6.5);
    }

    /** The player, facing yRot, right-clicks the top of the block below pos with the item: the block goes at pos. */
    private void place(Item item, BlockPos pos, float yRot) {
        // The facing is set before the click so that blocks which orient to their placer can read
        // it. As the tests assert, -90 gives east, and 180 is treated as looking north.
        player.m_146922_(yRot);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        // Clicking UP on the block below puts the new block at pos itself. The click's result is
        // dropped, so tests check the block state instead.
        player.useItemOn(pos.m_7495_(), Direction.UP);
    }

    /**
     * Unlike place, this clicks the top face of pos itself with the given stack in the main hand,
     * and returns the result so tests can tell PASS from CONSUME.
     */
    private InteractionResult use(BlockPos pos, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        return player.useItemOn(pos, Direction.UP);
    }

    /**
     * Each call ticks the whole server once, so entities, block entities and scheduled updates all
     * advance together.
     */
    private void tick(int times) {
        for (int i = 0; i < times; i++) server.tick();
    }

    /**
     * Spawns the stack as an item entity at the given point and returns it, so a test can later
     * ask whether a belt, collector or chest has taken it.
     */
    private ItemEntity drop(Item item, int count, double x, double y, double z) {
        ItemEntity drop = new ItemEntity(level, x, y, z, new ItemStack(item, count));
        drop.m_20334_(0, 0, 0);
        level.m_7967_(drop);
        return drop;
    }

    /**
     * Adds up every slot holding the item, so a load split over several slots still counts in
     * full; returns 0 when nothing matches.
     */
    private static int count(Container container, Item item) {
        int n = 0;
        for (int i = 0; i < container.m_6643_(); i++) if (container.m_8020_(i).m_150930_(item)) n += container.m_8020_(i).m_41613_();
        return n;
    }

    /**
     * Puts a chest at pos, replacing whatever was there, and returns its block entity as a
     * Container. Tests call it after placing the machine, so the machine must notice a chest that
     * appears later.
     */
    private Container chestAt(BlockPos pos) {
        level.m_46597_(pos, Blocks.f_50087_.m_49966_());
        return (Container) level.m_7702_(pos);
    }

    /**
     * Reads the newest action-bar message. It indexes size - 1, so it fails if none was ever sent.
     */
    private String lastActionBar() {
        return player.actionBar.get(player.actionBar.size() - 1).getString();
    }

    @Test
    void conveyorTakesItsShapeFromFeedingBelts() {
        BlockPos belt = new BlockPos(0, Y + 1, 0);
        Item conveyor = ModItems.BEAR_CONVEYOR.get();
        place(conveyor, belt, -90);                              // facing east
        assertEquals(Direction.EAST, level.m_8055_(belt).m_61143_(BearConveyorBlock.FACING));
        assertEquals(ConveyorShape.STRAIGHT, level.m_8055_(belt).m_61143_(BearConveyorBlock.SHAPE));

        // A belt feeding in from the north turns this east-facing belt into a LEFT corner.
        place(conveyor, belt.m_122012_(), 0);                    // a belt north of it, facing south into it
        assertEquals(ConveyorShape.LEFT, level.m_8055_(belt).m_61143_(BearConveyorBlock.SHAPE));
        place(conveyor, belt.m_121945_(Direction.SOUTH), 180);                  // and one from the south: ambiguous
        assertEquals(ConveyorShape.STRAIGHT, level.m_8055_(belt).m_61143_(BearConveyorBlock.SHAPE));
        // With the north feeder gone, only the south one is left, so the shape resolves to RIGHT
        // instead of staying STRAIGHT.
        player.breakBlock(belt.m_122012_());
        assertEquals(ConveyorShape.RIGHT, level.m_8055_(belt).m_61143_(BearConveyorBlock.SHAPE));
        place(conveyor, belt.m_121945_(Direction.WEST), -90);                  // one from behind wins
        // The south feeder is still there, yet the shape is STRAIGHT again once the west belt
        // feeds from the rear.
        assertEquals(ConveyorShape.STRAIGHT, level.m_8055_(belt).m_61143_(BearConveyorBlock.SHAPE));
    }

    @Test
    void conveyorPushesToItsOutletAndLoadsContainers() {
        BlockPos belt = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_CONVEYOR.get(), belt, -90);
        // The item starts at x 0.3, on the belt's west half, just above it. Being past x 0.6 ten
        // ticks later shows the eastward push.
        ItemEntity riding = drop(Items.f_42410_, 1, 0.3, Y + 1.6, 0.5);
        tick(10);
        assertTrue(riding.m_20185_() > 0.6, "pushed east: " + riding.m_20185_());

        // The chest appears at the outlet east of the belt only now. Two ticks later the riding
        // item must be gone from the world and one item must be inside the chest.
        Container outlet = chestAt(belt.m_121945_(Direction.EAST));
        tick(2);
        assertTrue(riding.m_213877_());
        assertEquals(1, count(outlet, Items.f_42410_));

        BlockPos second = new BlockPos(0, Y + 1, 4);
        place(ModItems.BEAR_CONVEYOR.get(), second, -90);
        // This chest sits one block lower, under the block the belt points into. It still gets
        // both items within three ticks.
        Container below = chestAt(second.m_121945_(Direction.EAST).m_7495_());
        drop(Items.f_42410_, 2, 0.5, Y + 1.6, 4.5);
        tick(3);
        assertEquals(2, count(below, Items.f_42410_));
    }

    @Test
    void craftingTableOpensTheCraftingMenu() {
        BlockPos table = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_CRAFTING_TABLE.get(), table, 0);
        // Moves the player two blocks south of the table before the click.
        player.m_6021_(0.5, Y + 1, 2.5);
        assertEquals(InteractionResult.CONSUME, use(table, ItemStack.f_41583_));
        CraftingMenu menu = assertInstanceOf(CraftingMenu.class, player.f_36096_);
        assertTrue(menu.m_6875_(player));
        // The open menu's check against the player is true while the table stands and must turn
        // false once the table is broken.
        player.breakBlock(table);
        assertFalse(menu.m_6875_(player));
    }

    @Test
    void doorOpensAndClosesTheDoorBesideIt() {
        // left and right are neighbours. away has two empty blocks between it and right, so it
        // shows how far the linking reaches.
        BlockPos left = new BlockPos(0, Y + 1, 0), right = new BlockPos(1, Y + 1, 0), away = new BlockPos(4, Y + 1, 0);
        for (BlockPos pos : List.of(left, right, away)) place(ModItems.BEAR_DOOR.get(), pos, 180);
        // Placing a door also fills the block above with its UPPER half, which the later checks on
        // the blocks above left and right depend on.
        assertEquals(DoubleBlockHalf.UPPER, level.m_8055_(right.m_7494_()).m_61143_(DoorBlock.f_52730_));

        // One click on left's lower half must open both halves of both neighbouring doors, while
        // away stays shut.
        use(left, ItemStack.f_41583_);
        for (BlockPos pos : List.of(left, left.m_7494_(), right, right.m_7494_())) assertTrue(level.m_8055_(pos).m_61143_(DoorBlock.f_52727_), pos.toString());
        assertFalse(level.m_8055_(away).m_61143_(DoorBlock.f_52727_));
        // Clicking right's upper half shuts both doors again, so either half of either door moves
        // the pair.
        use(right.m_7494_(), ItemStack.f_41583_);
        assertFalse(level.m_8055_(left).m_61143_(DoorBlock.f_52727_));
        assertFalse(level.m_8055_(right).m_61143_(DoorBlock.f_52727_));
    }

    /** Places a machine, opens it, fills its input and fuel slots and returns its menu. */
    private FurnaceMenu loadMachine(Item machine, BlockPos pos, ItemStack input, ItemStack fuel) {
        // Placed facing south. Slot 0 takes the input and slot 1 the fuel, and tests read the
        // output from slot 2. Nothing is ticked here.
        place(machine, pos, 0);
        use(pos, ItemStack.f_41583_);
        FurnaceMenu menu = assertInstanceOf(FurnaceMenu.class, player.f_36096_);
        menu.container().m_6836_(0, input);
        menu.container().m_6836_(1, fuel);
        return menu;
    }

    @Test
    void furnaceSmeltsWithFuelLastingTwiceAsLongAndLights() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        FurnaceMenu menu = loadMachine(ModItems.BEAR_FURNACE.get(), pos, new ItemStack(ModItems.RAW_BEAR_ORE.get(), 3), new ItemStack(ModItems.BEAR_COAL.get()));
        // One tick is enough for the furnace to light: the lit property turns true and its light
        // value reads 13.
        tick(1);
        assertTrue(level.m_8055_(pos).m_61143_(AbstractFurnaceBlock.f_48684_));
        assertEquals(13, level.m_8055_(pos).m_60791_());
        assertEquals(3200, menu.data().m_6413_(1));             // bear coal burns 1600 ticks in a vanilla furnace
        // Totals 1 + 200 + 3000 = 3201 ticks, just past the 3200 of burn time. By then all three
        // ores are done, and the furnace is unlit with light 0.
        tick(200);
        assertTrue(menu.container().m_8020_(2).m_150930_(ModItems.SMELTED_BEAR_ORE.get()));
        tick(3000);
        assertEquals(3, menu.container().m_8020_(2).m_41613_());
        assertFalse(level.m_8055_(pos).m_61143_(AbstractFurnaceBlock.f_48684_));
        assertEquals(0, level.m_8055_(pos).m_60791_());

        BlockPos other = new BlockPos(3, Y + 1, 0);              // no smelting recipe for bear coal
        // Bear coal as the input has nothing to become, so the other fuel must stay unburnt, with
        // one item left in slot 1, and the furnace must stay unlit.
        FurnaceMenu idle = loadMachine(ModItems.BEAR_FURNACE.get(), other, new ItemStack(ModItems.BEAR_COAL.get()), new ItemStack(Items.f_42413_));
        tick(5);
        assertFalse(level.m_8055_(other).m_61143_(AbstractFurnaceBlock.f_48684_));
        assertEquals(1, idle.container().m_8020_(1).m_41613_());
    }

    @Test
    void gasPumpRunsGasPumpingRecipesOnly() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        FurnaceMenu menu = loadMachine(ModItems.BEAR_GAS_PUMP.get(), pos, new ItemStack(ModItems.BEAR_COAL.get(), 2), new ItemStack(ModItems.BEAR_COAL.get()));
        // Two bear coal as input and one as fuel. The output is still empty after 99 ticks and
        // holds bear gas after 101, with one input item used.
        tick(99);
        assertTrue(menu.container().m_8020_(2).m_41619_());
        tick(2);
        assertTrue(menu.container().m_8020_(2).m_150930_(ModItems.BEAR_GAS.get()));
        assertEquals(1, menu.container().m_8020_(0).m_41613_());

        BlockPos other = new BlockPos(4, Y + 1, 0);              // smelting recipes are not the pump's
        // Raw bear ore has a smelting recipe only, so the pump neither lights nor fills its
        // output.
        FurnaceMenu idle = loadMachine(ModItems.BEAR_GAS_PUMP.get(), other, new ItemStack(ModItems.RAW_BEAR_ORE.get()), new ItemStack(Items.f_42413_));
        tick(5);
        assertFalse(level.m_8055_(other).m_61143_(AbstractFurnaceBlock.f_48684_));
        assertTrue(idle.container().m_8020_(2).m_41619_());
    }

    @Test
    void leavesShakenWithAnEmptyHandRollADrop() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_LEAVES.get(), pos, 0);
        // Holding an item, the click passes and nothing drops within a block of the leaves.
        assertEquals(InteractionResult.PASS, use(pos, new ItemStack(Items.f_42410_)));
        assertTrue(level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(1)).isEmpty());
        // Sixty bare-hand shakes must drop something, but fewer than sixty drops, so a shake only
        // sometimes pays out. Every drop must be one of the four treats.
        for (int i = 0; i < 60; i++) use(pos, ItemStack.f_41583_);
        List<Item> treats = List.of(ModItems.BEAR_STICK.get(), Items.f_42410_, ModItems.BEAR_SAPLING.get(), ModItems.BEAR_CANDY.get());
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(1));
        assertFalse(drops.isEmpty());
        assertTrue(drops.size() < 60);
        for (ItemEntity drop : drops) assertTrue(treats.contains(drop.m_32055_().m_41720_()));
    }

    @Test
    void collectorPullsNearbyItemsIntoTheChestBesideIt() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_COLLECTOR.get(), pos, 0);
        // The stack lies three blocks east of the collector. With no chest beside it, it is still
        // there ten ticks later, and a click reports the missing chest.
        ItemEntity apples = drop(Items.f_42410_, 3, 3.5, Y + 1, 0.5);
        tick(10);
        assertFalse(apples.m_213877_());
        use(pos, ItemStack.f_41583_);
        assertEquals("Needs a chest beside it", lastActionBar());

        // With a chest to the north, a click reports that collecting has begun and the three items
        // end up in the chest. The drop at z 7.9, nearly eight blocks away, stays where it is.
        Container chest = chestAt(pos.m_122012_());
        use(pos, ItemStack.f_41583_);
        assertEquals("Collecting drops into the chest", lastActionBar());
        ItemEntity far = drop(Items.f_42410_, 1, 0.5, Y + 1, 7.9);
        tick(10);
        assertTrue(apples.m_213877_());
        assertEquals(3, count(chest, Items.f_42410_));
        assertFalse(far.m_213877_());
    }

    @Test
    void harvesterReapsARipeCropIntoTheChestAndReplantsIt() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_HARVESTER.get(), pos, 0);
        level.m_46469_().m_46170_(GameRules.f_46143_).set(0);      // the young bush must not ripen by chance
        // The young bush at age 2 sits two blocks west. The ripe one at age 3 sits three east and
        // two south.
        BlockPos young = new BlockPos(-2, Y + 1, 0), ripe = new BlockPos(3, Y + 1, 2);
        level.m_46597_(young, Blocks.f_50685_.m_49966_().m_61124_(SweetBerryBushBlock.f_57244_, 2));
        level.m_46597_(ripe, Blocks.f_50685_.m_49966_().m_61124_(SweetBerryBushBlock.f_57244_, 3));
        tick(40);
        assertEquals(3, level.m_8055_(ripe).m_61143_(SweetBerryBushBlock.f_57244_));   // no chest yet

        // Once a chest stands to the east, the ripe bush goes back to age 0 instead of being
        // removed. The young one keeps age 2, and at least one berry lands in the chest.
        Container chest = chestAt(pos.m_121945_(Direction.EAST));
        tick(40);
        assertEquals(0, level.m_8055_(ripe).m_61143_(SweetBerryBushBlock.f_57244_));
        assertEquals(2, level.m_8055_(young).m_61143_(SweetBerryBushBlock.f_57244_));
        assertTrue(count(chest, Items.f_42780_) >= 1);
    }

    @Test
    void bearSandFalls() {
        // The stone block at Y + 5 gives the sand a face to be placed against, four blocks above
        // the floor.
        BlockPos pillar = new BlockPos(0, Y + 5, 0);
        level.m_46597_(pillar, ModBlocks.BEAR_STONE.get().m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BEAR_SAND.get()));
        // Clicking the pillar's east face puts the sand beside it, in the air.
        player.useItemOn(pillar, Direction.EAST);
        assertTrue(level.m_8055_(pillar.m_121945_(Direction.EAST)).m_60713_(ModBlocks.BEAR_SAND.get()));
        // Within four ticks the sand has become a falling block entity carrying its block state.
        tick(4);
        FallingBlockEntity falling = (FallingBlockEntity) level.allEntities().stream().filter(FallingBlockEntity.class::isInstance).findFirst().orElseThrow();
        assertTrue(falling.m_31980_().m_60713_(ModBlocks.BEAR_SAND.get()));
        // Forty ticks later that entity is gone, the spot beside the pillar is empty and the sand
        // rests at x 1, Y + 1, on the floor.
        tick(40);
        assertTrue(falling.m_213877_());
        assertTrue(level.m_8055_(pillar.m_121945_(Direction.EAST)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(1, Y + 1, 0)).m_60713_(ModBlocks.BEAR_SAND.get()));
    }

    @Test
    void statueFacesItsPlacerBlessesThenRestsPerPlayer() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_STATUE.get(), pos, 180);              // the player looks north
        // A player looking north leaves the statue facing south, back toward the placer.
        assertEquals(Direction.SOUTH, level.m_8055_(pos).m_61143_(HorizontalDirectionalBlock.f_54117_));
        // A click with an item in hand passes and grants nothing.
        assertEquals(InteractionResult.PASS, use(pos, new ItemStack(Items.f_42410_)));
        assertNull(player.m_21124_(MobEffects.f_19600_));

        // A bare-hand click grants three effects at once.
        use(pos, ItemStack.f_41583_);
        assertNotNull(player.m_21124_(MobEffects.f_19600_));
        assertNotNull(player.m_21124_(MobEffects.f_19606_));
        assertNotNull(player.m_21124_(MobEffects.f_19616_));
        // After 2390 ticks the statue still answers that it is resting for this player.
        tick(2390);
        use(pos, ItemStack.f_41583_);
        assertEquals("Statue is resting", lastActionBar());

        // A second player who has not used the statue is blessed at once, so the rest is kept per
        // player.
        ServerPlayer guest = server.login("Guest", 0);
        guest.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        guest.useItemOn(pos, Direction.UP);
        assertNotNull(guest.m_21124_(MobEffects.f_19606_));

        // Twenty more ticks, 2410 after the blessing, see the first effect end and the rest lift,
        // so a new click blesses again.
        tick(20);
        assertNull(player.m_21124_(MobEffects.f_19600_));
        use(pos, ItemStack.f_41583_);
        assertNotNull(player.m_21124_(MobEffects.f_19600_));
    }

    @Test
    void bearCandyOnTheStatueTravelsToTheBearDimensionAndBack() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_STATUE.get(), pos, 180);
        // The player stands two blocks south of the statue, the spot the return trip must restore.
        player.m_6021_(0.5, Y + 1, 2.5);
        // Two candies are held. The trip out spends one and leaves one for the way back.
        use(pos, new ItemStack(ModItems.BEAR_CANDY.get(), 2));
        assertEquals(BearTeleporter.BEAR_DIMENSION, player.m_9236_().m_46472_());
        assertEquals(1, player.m_21205_().m_41613_());
        // On arrival a statue stands just north of the player, and the block under the player's
        // feet is checked as well.
        BlockPos padStatue = player.m_20183_().m_122012_();
        assertTrue(player.m_9236_().m_8055_(padStatue).m_60713_(ModBlocks.BEAR_STATUE.get()));
        assertTrue(player.m_9236_().m_8055_(player.m_20183_().m_7495_()).m_280296_());

        // Using that statue with the remaining candy brings the player back to the starting level
        // at x 0, Y + 1, z 2 and empties the hand.
        player.useItemOn(padStatue, Direction.UP);
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
        assertEquals(new BlockPos(0, Y + 1, 2), player.m_20183_());
        assertTrue(player.m_21205_().m_41619_());
    }

    @Test
    void trampolineCancelsFallDamageAndBouncesAndHops() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_TRAMPOLINE.get(), pos, 0);
        // Feet start at Y + 12, ten blocks above the trampoline's top at Y + 2.
        player.m_6021_(0.5, Y + 12, 0.5);
        double lowest = Double.MAX_VALUE;
        boolean bounced = false;
        // Stops at the first tick on which the player has come down to within 0.01 of the top and
        // is rising faster than 0.5. Full 20 health afterwards shows the fall did no harm.
        for (int i = 0; i < 60 && !bounced; i++) {
            tick(1);
            lowest = Math.min(lowest, player.m_20186_());
            bounced = lowest <= Y + 2.01 && player.m_20184_().f_82480_ > 0.5;
        }
        assertTrue(bounced, "bounced off at " + lowest);
        assertEquals(20.0F, player.m_21223_());

        player.m_6021_(0.5, Y + 2, 0.5);                        // stood on, it lifts
        player.m_20334_(0, 0, 0);
        tick(3);
        assertTrue(player.m_20186_() > Y + 2.2, "lifted to " + player.m_20186_());

        double highest = 0;                                     // left bouncing, it settles rather than climbs
        for (int i = 0; i < 400; i++) {
            tick(1);
            highest = Math.max(highest, player.m_20186_());
        }
        // Over 400 ticks the highest point must stay between Y + 5 and Y + 16.
        assertTrue(highest > Y + 5 && highest < Y + 16, "bounced up to " + highest);
        player.setShiftKeyDown(true);                           // sneaking, it lands and stays down
        // After 100 ticks of sneaking, five ticks in a row must find the player at Y + 2, within
        // 0.01.
        tick(100);
        for (int i = 0; i < 5; i++) {
            tick(1);
            assertEquals(Y + 2, player.m_20186_(), 0.01);
        }
        player.setShiftKeyDown(false);

        player.m_6021_(5.5, Y + 12, 5.5);                       // bear stone beside it hurts
        for (int i = 0; i < 40; i++) tick(1);
        // The fall lands at x 5.5, z 5.5 on the plain floor, and 40 ticks later the player has
        // lost health.
        assertTrue(player.m_21223_() < 20.0F);
    }

    @Test
    void saplingGrowsIntoABearWoodTree() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_SAPLING.get(), pos, 0);
        assertTrue(level.m_8055_(pos).m_60713_(ModBlocks.BEAR_SAPLING.get()));
        // Raises the same rule that the harvester test sets to 0, so that the sapling grows well
        // within the 400-tick limit.
        level.m_46469_().m_46170_(GameRules.f_46143_).set(4096);
        for (int i = 0; i < 400 && !level.m_8055_(pos).m_60713_(ModBlocks.BEAR_WOOD.get()); i++) tick(1);
        int height = 0;
        while (level.m_8055_(pos.m_6630_(height)).m_60713_(ModBlocks.BEAR_WOOD.get())) height++;
        // Counts bear wood upward from the sapling's spot. The trunk must be 4 to 6 tall, with
        // leaves on top and two blocks east at the top log's level.
        assertTrue(height >= 4 && height <= 6, "trunk " + height);
        assertTrue(level.m_8055_(pos.m_6630_(height)).m_60713_(ModBlocks.BEAR_LEAVES.get()));
        assertTrue(level.m_8055_(pos.m_6630_(height - 1).m_7918_(2, 0, 0)).m_60713_(ModBlocks.BEAR_LEAVES.get()));
    }

    @Test
    void bossPlushyIsPlacedAndBrokenBack() {
        BlockPos pos = new BlockPos(0, Y + 1, 0);
        place(ModItems.BEAR_BOSS_PLUSHY.get(), pos, 0);
        BlockState placed = level.m_8055_(pos);
        assertTrue(placed.m_60713_(ModBlocks.BEAR_BOSS_PLUSHY.get()));
        // Placing uses up the single held item, and breaking leaves it as a dropped item inside
        // the same block space.
        assertTrue(player.m_21205_().m_41619_());
        player.breakBlock(pos);
        assertTrue(level.m_8055_(pos).m_60795_());
        assertEquals(ModItems.BEAR_BOSS_PLUSHY.get(), level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(pos)).get(0).m_32055_().m_41720_());
    }
}
