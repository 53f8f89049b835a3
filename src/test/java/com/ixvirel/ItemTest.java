/*
 * Runs the mod's items end to end on one shared server and level. Each test calls playerOnFloor to
 * build its own stone floor and log in a player holding an item. It then drives that player
 * through use, attack, interact and break calls and checks the effects through world queries,
 * action-bar messages, raccoon task state, heat and gas values and stack counts. start must run
 * before any helper, because every helper reads the static server and level. Time moves only when
 * a test calls tick, so the cooldown, heat and fall checks count exact tick steps from each
 * action.
 */
package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearPlaneEntity;
import com.ixvirel.entity.BearTrafficCarEntity;
import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.item.BearJetpackItem;
import com.ixvirel.item.TurretHeadItem;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModCreativeTabs;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J2, J32-J42: the mod's items used by a player through the host's actions. */
class ItemTest {
    /**
     * Created once in start and shared by every test. Each test logs in its own players rather
     * than resetting the server.
     */
    private static MinecraftServer server;
    /**
     * The single level that holds every test's floor, spawns and item entities, so tests keep
     * apart only by position.
     */
    private static ServerLevel level;
    /**
     * Counts playerOnFloor calls and starts at 0. It sets each floor's x position and each
     * player's name, so which test gets which spot depends on run order, but the spacing does not.
     */
    private static int nextSpot;
    /** A plain mob with no goals: it stands where it is put. */
    private static final EntityType<Chicken> CHICKEN = EntityType.Builder.<Chicken>m_20704_(Chicken::new, MobCategory.CREATURE).m_20712_("chicken");

    /**
     * JUnit runs this once before any test, which fills the static fields that every helper
     * dereferences.
     */
    @BeforeAll
    static void start() {
        server = MinecraftServer.start(Dist.CLIENT);
        // The level is fetched once here and reused. Blocks set in one test stay in place for
        // later tests, which is why floors are spread apart.
        level = server.m_129880_(Level.f_46428_);
        level.chunkDecorator = null; // no roads, structures or trees on the test floor
    }

    /** A player standing on a fresh 21x21 stone floor (top at y 64), far from every other test's floor. */
    private static ServerPlayer playerOnFloor(Item held) {
        // The post-increment gives x = 2000 on the first call and 2100 on the second. Each floor
        // spans x-10..x+10, so neighbouring floors have 79 untouched columns between them. Every
        // floor sits at z 500.
        int x = 2000 + 100 * nextSpot++;
        // Covers dx and dz from -10 to 10, which is 21 columns each way, at y 63. The top face is
        // therefore y 64, where the player is placed.
        for (int dx = -10; dx <= 10; dx++) {
            for (int dz = -10; dz <= 10; dz++) {
                level.m_46597_(new BlockPos(x + dx, 63, 500 + dz), Blocks.f_50069_.m_49966_());
            }
        }
        // nextSpot has already been incremented, so the first player is "Tester1" and every call
        // logs in a differently named player.
        ServerPlayer player = server.login("Tester" + nextSpot, 2);
        // The half-block offsets put the player in the middle of the floor's centre column.
        // under(player) then lands on the stone at (x, 63, 500).
        player.m_6021_(x + 0.5, 64, 500.5);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(held));
        // The returned player has already been through one server tick with the item in hand.
        server.tick();
        return player;
    }

    /**
     * Sets yaw first, then pitch. The tests rely on yaw 0 looking along +Z and yaw 90 looking
     * along -X, as their own checks state.
     */
    private static void face(LivingEntity entity, float yaw, float pitch) {
        entity.m_146922_(yaw);
        entity.m_146926_(pitch);
    }

    /**
     * For a player standing on a floor, this is the stone block the player stands on at y 63. The
     * tests offset from it to pick nearby floor blocks.
     */
    private static BlockPos under(Entity entity) {
        return entity.m_20183_().m_7495_();
    }

    /**
     * Position is set before the entity is added to the level, so it appears at the requested
     * spot. It is returned typed, so tests can read health or raccoon tasks straight from it.
     */
    private static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /**
     * The entity's bounding box grows by range on each side. Callers that take get(0) expect
     * exactly one match, and an empty result throws.
     */
    private static <T extends Entity> List<T> around(Class<T> type, Entity entity, double range) {
        return level.m_45976_(type, entity.m_20191_().m_82400_(range));
    }

    /**
     * Reads the most recent action-bar message. With no messages the index is -1, and List.get
     * throws IndexOutOfBoundsException.
     */
    private static String lastBar(ServerPlayer player) {
        return player.actionBar.get(player.actionBar.size() - 1).getString();
    }

    /**
     * n = 0 does nothing. Each call runs one full server tick.
     */
    private static void ticks(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    @Test
    void creativeTabListsEveryItemUnderTheStatue() {
        var tab = ModCreativeTabs.BEAR_TAB.get();
        assertEquals("Bear's Bazaar", tab.m_40786_().getString());
        assertEquals(ModItems.BEAR_STATUE.get(), tab.m_40787_().m_41720_());
        List<Item> listed = tab.m_261235_().stream().map(ItemStack::m_41720_).toList();
        List<Item> mods = new ArrayList<>();
        // Keeps only registry entries in the "ixvirel" namespace. containsAll then lets the tab
        // list extra items, but fails on any mod item it lacks.
        for (Item item : ForgeRegistries.ITEMS) if (ForgeRegistries.ITEMS.getKey(item).m_135827_().equals("ixvirel")) mods.add(item);
        // The message is built lazily and names only the missing items.
        assertTrue(listed.containsAll(mods), () -> "missing " + mods.stream().filter(i -> !listed.contains(i)).toList());
    }

    @Test
    void bearCandyPlacesItsBlockAndGivesTheNearestRaccoonAnOrder() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_CANDY.get());
        ItemStack candy = player.m_21205_();
        // Five candies let each use be counted: placing leaves 4, the refused order keeps 4, the
        // chest order leaves 3 and the chicken order leaves 2.
        candy.m_41764_(5);
        BlockPos floor = under(player).m_7918_(2, 0, 0);
        player.useItemOn(floor, Direction.UP);
        assertEquals(ModBlocks.BEAR_CANDY.get(), level.m_8055_(floor.m_7494_()).m_60734_());
        assertEquals(4, candy.m_41613_());

        // With this flag set, using the candy on the floor no longer places a block. The result is
        // CONSUME and the no-raccoon message, and the stack keeps its count.
        player.m_20260_(true);
        assertEquals(InteractionResult.CONSUME, player.useItemOn(floor.m_7918_(0, 0, 1), Direction.UP));
        assertEquals("No raccoon nearby", lastBar(player));
        assertEquals(4, candy.m_41613_());

        // near stands 3 blocks away and far stands 9 blocks away. Only near takes the chest task,
        // so the order goes to the closer raccoon, not to both.
        RaccoonEntity near = spawn(ModEntityTypes.RACCOON.get(), player.m_20185_() + 3, 64, player.m_20189_());
        RaccoonEntity far = spawn(ModEntityTypes.RACCOON.get(), player.m_20185_() - 9, 64, player.m_20189_());
        BlockPos chest = floor.m_7918_(0, 0, 3).m_7494_();
        level.m_46597_(chest, Blocks.f_50087_.m_49966_());
        player.useItemOn(chest, Direction.UP);
        assertEquals("Working this chest", lastBar(player));
        assertEquals(RaccoonEntity.TASK_PICKUP, near.getTaskType());
        assertEquals(chest, near.getTaskPos());
        assertEquals(RaccoonEntity.TASK_NONE, far.getTaskType());
        assertEquals(3, candy.m_41613_());

        // Interacting with the chicken moves the same near raccoon from its chest task to a catch
        // task aimed at this chicken's id, and spends another candy.
        Chicken chicken = spawn(CHICKEN, player.m_20185_(), 64, player.m_20189_() + 4);
        player.interact(chicken);
        assertEquals("Fetching that chicken", lastBar(player));
        assertEquals(RaccoonEntity.TASK_CATCH, near.getTaskType());
        assertEquals(chicken.m_20148_(), near.getTargetAnimal());
        assertEquals(2, candy.m_41613_());
    }

    @Test
    void carPlaneAndTrainItemsSpawnTheirVehicles() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_CAR_ITEM.get());
        // Yaw 90, which the car and the train must both copy.
        face(player, 90.0F, 0.0F);
        BlockPos floor = under(player).m_7918_(-3, 0, 0);
        assertEquals(InteractionResult.CONSUME, player.useItemOn(floor, Direction.UP));
        // The car is the only BearCarEntity within 6 blocks of this fresh floor.
        BearCarEntity car = around(BearCarEntity.class, player, 6).get(0);
        assertEquals(floor.m_7494_(), car.m_20183_());
        assertEquals(90.0F, car.m_146908_());
        assertTrue(player.m_21205_().m_41619_());

        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_PLANE_ITEM.get()));
        player.useItemOn(floor.m_7918_(0, 0, 4), Direction.UP);
        assertEquals(1, around(BearPlaneEntity.class, player, 8).size());

        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_TRAIN_ITEM.get()));
        // Plain stone is refused with FAIL and a message naming the needed track. The train is
        // only placed once a track block exists.
        assertEquals(InteractionResult.FAIL, player.useItemOn(floor, Direction.UP));
        assertEquals("Needs Bear Train Track", lastBar(player));
        BlockPos track = floor.m_7918_(0, 0, 3);
        // The track's axis is set to X. The train's yaw of 90 matches both that axis and the
        // player's facing.
        level.m_46597_(track, ModBlocks.BEAR_TRACK.get().m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X));
        // The clicked position differs from the track block, yet the train is still expected at
        // the track's own offset, so placement follows the track.
        assertEquals(InteractionResult.CONSUME, player.useItemOn(track.m_122012_(), Direction.UP));
        BearTrainEntity train = around(BearTrainEntity.class, player, 8).get(0);
        assertEquals(track.m_7494_(), train.m_20183_());
        assertEquals(90.0F, train.m_146908_()); // along X, the way the player looks (-X)
        assertFalse(train.m_20197_().isEmpty());
    }

    @Test
    void spawnEggsSpawnTheirEntitiesJimothyNamedAndTheTrafficCarOnTheHighway() {
        ServerPlayer player = playerOnFloor(net.minecraft.world.item.Items.f_41852_);
        BlockPos floor = under(player).m_7918_(3, 0, 0);
        // The same floor block is reused for each of the seven eggs.
        for (var egg : List.of(ModItems.BEAR_SPAWN_EGG, ModItems.BEAR2_SPAWN_EGG, ModItems.BEAR_ENEMY_SPAWN_EGG,
                ModItems.BEAR_BOSS_SPAWN_EGG, ModItems.REAL_BEAR_BOSS_SPAWN_EGG, ModItems.TURRET_SPAWN_EGG, ModItems.RACCOON_SPAWN_EGG)) {
            // The entity type comes from the egg item itself, so the loop needs no separate table
            // of expected types.
            EntityType<?> type = ((net.minecraft.world.item.SpawnEggItem) egg.get()).m_43228_(null);
            player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(egg.get()));
            player.useItemOn(floor, Direction.UP);
            // Only entities of the egg's type inside a box grown by 1 around the spawn spot count,
            // and exactly one must be found.
            List<Entity> spawned = level.m_6249_(null, new AABB(floor.m_7494_()).m_82400_(1), e -> e.m_6095_() == type);
            assertEquals(1, spawned.size(), egg.getId().toString());
            // Removed before the next egg, so later lookups near this spot see only the newer
            // entity.
            spawned.get(0).m_146870_();
        }

        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.JIMOTHY_SPAWN_EGG.get()));
        player.useItemOn(floor, Direction.UP);
        // The raccoon from the raccoon egg was removed in the loop, which leaves Jimothy as the
        // raccoon expected here.
        RaccoonEntity jimothy = around(RaccoonEntity.class, player, 6).get(0);
        assertEquals("Jimothy", jimothy.m_7755_().getString());
        assertEquals("It's Jimothy!", lastBar(player));

        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_TRAFFIC_CAR_SPAWN_EGG.get()));
        face(player, 0.0F, 0.0F);
        // A different floor block, away from the earlier spawns.
        floor = floor.m_7918_(0, 0, 2);
        player.useItemOn(floor, Direction.UP); // far from a highway: the player's facing (+Z)
        BearTrafficCarEntity free = around(BearTrafficCarEntity.class, player, 6).get(0);
        // Yaw 0 matches the player's facing, since this spot is nowhere near the highway line.
        assertEquals(0.0F, free.m_146908_());
        assertFalse(free.m_20197_().isEmpty());

        // near the highway line z = 3072 (1024 * 3), the car runs along X whatever the player's facing
        player.m_6021_(player.m_20185_(), 64, 3076.5);
        // The test floor only covers z 490..510, so after the move to z 3076.5 there is no floor.
        // One stone block is placed to give the egg something to be used on.
        BlockPos road = under(player).m_7918_(2, 0, 0);
        level.m_46597_(road, Blocks.f_50069_.m_49966_());
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_TRAFFIC_CAR_SPAWN_EGG.get()));
        player.useItemOn(road, Direction.UP);
        BearTrafficCarEntity onRoad = around(BearTrafficCarEntity.class, player, 6).get(0);
        // 270 even though the player still faces yaw 0, so the highway rule overrides the facing.
        assertEquals(270.0F, onRoad.m_146908_());
        assertFalse(onRoad.m_20197_().isEmpty());
    }

    @Test
    void bearGunFiresAGunLookingSnowballThenCoolsDown() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_GUN.get());
        face(player, 0.0F, 0.0F);
        // A bear 4 blocks ahead along +Z, in the snowball's path.
        LivingEntity target = spawn(ModEntityTypes.BEAR.get(), player.m_20185_(), 64, player.m_20189_() + 4);
        assertEquals(InteractionResult.CONSUME, player.useItem());
        Snowball ball = around(Snowball.class, player, 2).get(0);
        // The snowball's saved "Item" tag carries the gun's id, which is what gives it the gun
        // look.
        assertEquals("ixvirel:bear_gun", ball.m_20240_(new CompoundTag()).m_128469_("Item").m_128461_("id"));
        // Used again in the same tick, the gun passes because it is cooling down.
        assertEquals(InteractionResult.PASS, player.useItem());
        ticks(5);
        assertTrue(ball.m_213877_());
        assertEquals(player, target.m_21188_());
        // 5 + 24 = 29 ticks after the shot the gun still passes, and one more tick (30) lets it
        // fire. That places the end of the cooldown between those two checks.
        ticks(24);
        assertEquals(InteractionResult.PASS, player.useItem());
        ticks(1);
        assertEquals(InteractionResult.CONSUME, player.useItem());
    }

    @Test
    void lightningStaffStrikesTheLookedAtBlockThenCoolsDown() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_LIGHTNING_STAFF.get());
        // tan 15° ≈ 0.268, and 1.62 / 0.268 ≈ 6.05. The view ray therefore meets the floor's top
        // inside the sixth block along +Z.
        face(player, 0.0F, 15.0F); // the eye (1.62 above the floor) sees the floor about 6 blocks ahead
        LivingEntity target = spawn(ModEntityTypes.BEAR.get(), player.m_20185_(), 64, player.m_20189_() + 6);
        player.useItem();
        LightningBolt bolt = around(LightningBolt.class, target, 1).get(0);
        // The bolt sits one block up and six along +Z from the stone under the player, at the
        // block the view ray hit.
        assertEquals(under(player).m_7918_(0, 1, 6), bolt.m_20183_());
        ticks(2);
        assertTrue(target.m_21223_() < target.m_21233_());
        assertTrue(target.m_6060_());
        // The holder stands 6 blocks from the strike and keeps full health.
        assertEquals(player.m_21233_(), player.m_21223_());
        assertEquals(InteractionResult.PASS, player.useItem());
        // 2 + 58 = 60 ticks after the strike the staff works again. Right after the strike it
        // passed.
        ticks(58);
        assertEquals(InteractionResult.CONSUME, player.useItem());
    }

    @Test
    void magnetPullsItemsWithinNineBlocksToItsHolder() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_STICK.get());
        // The magnet goes in inventory index 5 while the stick is held. This shows the pull works
        // without the magnet in hand.
        player.m_150109_().f_35974_.set(5, new ItemStack(ModItems.BEAR_MAGNET.get()));
        // near is 8 blocks away along +X, inside the reach. far is 10 blocks away along -X, which
        // the existing note puts past it.
        ItemEntity near = new ItemEntity(level, player.m_20185_() + 8, 64, player.m_20189_(), new ItemStack(ModItems.BEAR_IRON.get()));
        ItemEntity far = new ItemEntity(level, player.m_20185_() - 10, 64, player.m_20189_(), new ItemStack(ModItems.BEAR_COAL.get()));
        far.m_20334_(0, 0, 0); // lies still, a block past the magnet's reach
        far.m_20242_(true);
        level.m_7967_(near);
        level.m_7967_(far);
        ticks(60);
        assertTrue(near.m_213877_());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.BEAR_IRON.get())));
        // far has not moved, so its distance from the still player stays exactly 10.
        assertEquals(10.0, far.m_20270_(player), 1e-6);
    }

    @Test
    void bossHeartGivesItsEffectsThenCoolsDownThreeMinutes() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_BOSS_HEART.get());
        assertEquals(InteractionResult.CONSUME, player.useItem());
        // The expected strings come from each effect instance's toString, giving amplifier and
        // duration in ticks. 2400 ticks is two minutes at 20 ticks a second.
        assertEquals("effect.minecraft.strength x 2, Duration: 2400", player.m_21124_(MobEffects.f_19600_).toString());
        assertEquals("effect.minecraft.speed x 1, Duration: 2400", player.m_21124_(MobEffects.f_19596_).toString());
        assertEquals("effect.minecraft.absorption x 2, Duration: 2400", player.m_21124_(MobEffects.f_19617_).toString());
        assertEquals("effect.minecraft.regeneration x 2, Duration: 600", player.m_21124_(MobEffects.f_19605_).toString());
        ticks(36);
        // After 36 ticks of a 3600-tick (three-minute) cooldown, 1 - 36/3600 = 0.99 is left.
        assertEquals(0.99F, player.m_36335_().m_41521_(ModItems.BEAR_BOSS_HEART.get(), 0.0F), 1e-6);
        assertEquals(InteractionResult.PASS, player.useItem());
    }

    @Test
    void bearSlayerDealsThirteenMoreToTheBearBoss() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_SLAYER.get());
        LivingEntity boss = spawn(ModEntityTypes.BEAR_BOSS.get(), player.m_20185_() + 2, 64, player.m_20189_());
        LivingEntity bear = spawn(ModEntityTypes.BEAR_ENEMY.get(), player.m_20185_() - 2, 64, player.m_20189_());
        float bossBefore = boss.m_21223_(), bearBefore = bear.m_21223_();
        player.attack(boss);
        player.attack(bear);
        assertEquals(12.0F, bearBefore - bear.m_21223_(), 1e-4); // 1 + 8 + diamond's 3
        // 12 for any target plus 13 more for the boss gives 25.
        assertEquals(25.0F, bossBefore - boss.m_21223_(), 1e-4);
    }

    @Test
    void bearToolsAndTheJetpackUseTheirTierAndMaterial() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_PICKAXE.get());
        ItemStack pickaxe = player.m_21205_();
        // The pickaxe's maximum damage value is 350, and breaking one block adds 1 damage.
        assertEquals(350, pickaxe.m_41776_());
        player.breakBlock(under(player).m_7918_(1, 0, 0));
        assertEquals(1, pickaxe.m_41773_());
        // The repair check accepts smelted bear ore and refuses bear iron.
        assertTrue(pickaxe.m_41720_().m_6832_(pickaxe, new ItemStack(ModItems.SMELTED_BEAR_ORE.get())));
        assertFalse(pickaxe.m_41720_().m_6832_(pickaxe, new ItemStack(ModItems.BEAR_IRON.get())));

        LivingEntity bear = spawn(ModEntityTypes.BEAR_ENEMY.get(), player.m_20185_() - 2, 64, player.m_20189_());
        float before = bear.m_21223_();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_SWORD.get()));
        player.attack(bear);
        assertEquals(6.5F, before - bear.m_21223_(), 1e-4); // 1 + 3 + the tier's 2.5

        ItemStack jetpack = new ItemStack(ModItems.BEAR_JETPACK.get());
        player.m_8061_(EquipmentSlot.MAINHAND, jetpack);
        player.useItem();
        assertEquals(ModItems.BEAR_JETPACK.get(), player.m_6844_(EquipmentSlot.CHEST).m_41720_());
        // The chest item's attribute value is only checked after a tick, when the change shows as
        // 4.0.
        server.tick();
        assertEquals(4.0, player.m_21133_(Attributes.f_22284_));
        assertEquals(750, player.m_6844_(EquipmentSlot.CHEST).m_41776_());
        assertTrue(ModItems.BEAR_JETPACK.get().m_6832_(jetpack, new ItemStack(ModItems.BEAR_IRON.get())));
        // Clearing the chest slot and ticking brings the value back to 0.0.
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        server.tick();
        assertEquals(0.0, player.m_21133_(Attributes.f_22284_));
    }

    private static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, level, lines, new TooltipFlag() { });
        return lines;
    }

    @Test
    void turretHeadHitsHarderFiresABoltThenABracedBeamAndShowsItsHeat() {
        ServerPlayer player = playerOnFloor(ModItems.TURRET_HEAD.get());
        face(player, 0.0F, 0.0F);
        ItemStack head = player.m_21205_();
        // close is 2 blocks behind the player, who faces +Z, so the bolt's path passes near and
        // far ahead.
        Chicken close = spawn(CHICKEN, player.m_20185_(), 64, player.m_20189_() - 2);
        Chicken near = spawn(CHICKEN, player.m_20185_(), 64, player.m_20189_() + 8);
        Chicken far = spawn(CHICKEN, player.m_20185_(), 64, player.m_20189_() + 30);
        far.m_20242_(true); // past the floor's edge
        player.attack(close);
        assertEquals(4.0F, close.m_21233_() - close.m_21223_()); // 1 + the head's 3

        player.useItem();
        // The bolt deals 6 to the chicken 8 blocks ahead and adds 1 heat.
        assertEquals(6.0F, near.m_21233_() - near.m_21223_());
        assertEquals(far.m_21233_(), far.m_21223_()); // past the bolt's 24 blocks
        assertEquals(1, TurretHeadItem.getHeat(head));
        // The heat line's arguments are current heat, then maximum: 1 of 6.
        assertEquals(List.of(1, 6), ((MutableComponent) tooltip(head).get(2)).args());

        ticks(20); // standing still on the ground braces the head
        assertEquals("Braced: the beam is ready", tooltip(head).get(3).getString());
        player.useItem();
        // After bracing, the beam reaches the chicken 30 blocks ahead, which the bolt could not.
        // The beam deals 12, sets the chicken alight and clears the brace.
        assertEquals(12.0F, far.m_21233_() - far.m_21223_());
        assertTrue(far.m_6060_());
        assertEquals(3, TurretHeadItem.getHeat(head));
        assertFalse(TurretHeadItem.isBraced(head));
    }

    @Test
    void turretHeadCoolsAfterAPauseAndVentsAtFullHeatLockingTheTrigger() {
        ServerPlayer player = playerOnFloor(ModItems.TURRET_HEAD.get());
        ItemStack head = player.m_21205_();
        // Shots are 6 ticks apart, well under the 20-tick pause that starts cooling. Heat
        // therefore climbs exactly 1 per bolt, to 5.
        for (int shot = 1; shot <= 5; shot++) {
            assertEquals(InteractionResult.CONSUME, player.useItem());
            ticks(5);
            assertEquals(InteractionResult.PASS, player.useItem()); // 6 ticks between bolts
            ticks(1);
            if (shot == 4) assertEquals("Heat: 4/6", tooltip(head).get(2).getString());
        }
        assertEquals(5, TurretHeadItem.getHeat(head));
        MutableComponent heat = (MutableComponent) tooltip(head).get(2);
        assertEquals(List.of(5, 6), heat.args());
        // At 5 of 6 the heat line is formatted red.
        assertEquals(List.of(ChatFormatting.RED), heat.formats());

        player.useItem(); // the sixth bolt fills the heat: it vents and locks for 70 ticks
        assertEquals(0, TurretHeadItem.getHeat(head));
        // 69 ticks after venting the trigger still passes, and the 70th tick frees it.
        ticks(69);
        assertEquals(InteractionResult.PASS, player.useItem());
        ticks(1);
        player.useItem(); // braced by now: a beam, 3 heat
        assertEquals(3, TurretHeadItem.getHeat(head));
        // Heat stays at 3 for 19 ticks after the beam, drops to 2 at tick 20, then to 1 ten ticks
        // later. Cooling waits 20 ticks, then steps once every 10.
        ticks(19);
        assertEquals(3, TurretHeadItem.getHeat(head));
        ticks(1);
        assertEquals(2, TurretHeadItem.getHeat(head));
        ticks(10);
        assertEquals(1, TurretHeadItem.getHeat(head));
    }

    @Test
    void jetpackThrustsWhileJumpIsHeldInTheAirRefuelsAndLandsSoftly() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_JETPACK.get());
        player.useItem();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_GAS.get(), 2));
        // One use loads one can's worth of gas and uses up one of the two cans.
        player.useItem();
        assertEquals(BearJetpackItem.GAS_PER_CAN, BearJetpackItem.gasOf(player));
        assertEquals(1, player.m_21205_().m_41613_());
        player.m_6021_(player.m_20185_(), 78, player.m_20189_()); // 14 blocks up: the pack takes the whole fall
        ticks(40);
        assertTrue(player.m_20096_());
        // The 14-block drop lands the player with full health, because the pack takes the whole
        // fall.
        assertEquals(player.m_21233_(), player.m_21223_());
        player.m_20334_(0, 0.42, 0); // a plain jump: its rise is no thrust and spends no gas
        ticks(20);
        assertTrue(player.m_20096_());
        assertEquals(BearJetpackItem.GAS_PER_CAN, BearJetpackItem.gasOf(player));

        // the thrust is the client's: the jump key held in the air lifts the local player, burning gas into heat
        Minecraft minecraft = Minecraft.start();
        // A separate client-side world and local player. The thrust is checked there, because the
        // server player never receives key input.
        LocalPlayer pilot = minecraft.join(new ClientLevel(Level.f_46428_, new RegistryAccess()), "Pilot");
        pilot.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BEAR_JETPACK.get()));
        pilot.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_GAS.get()));
        // The right-click event is posted on the Forge bus directly, which is how the gas gets
        // loaded on the client player.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(pilot, InteractionHand.MAIN_HAND));
        pilot.m_6034_(0.5, 100, 0.5);
        minecraft.f_91066_.f_92089_.m_7249_(true);
        // Twenty client ticks with the key down lift the pilot more than one block above its start
        // at y 100.
        for (int i = 0; i < 20; i++) minecraft.tick();
        assertTrue(pilot.m_20186_() > 101, "y " + pilot.m_20186_());
        int burnt = BearJetpackItem.GAS_PER_CAN - BearJetpackItem.gasOf(pilot);
        assertTrue(burnt > 15, "burnt " + burnt);
        // Heat equals the gas burnt, one heat for each unit of gas.
        assertEquals(burnt, BearJetpackItem.heatOf(pilot));
        minecraft.f_91066_.f_92089_.m_7249_(false); // it coasts up a little, then falls and cools
        for (int i = 0; i < 20; i++) minecraft.tick();
        assertTrue(pilot.m_20184_().f_82480_ < 0);
        // Twenty ticks after release the pilot is moving down and its heat has fallen below the
        // amount burnt.
        assertTrue(BearJetpackItem.heatOf(pilot) < burnt, "heat " + BearJetpackItem.heatOf(pilot));
    }

    @Test
    void jetpackTankFillsToItsLimitBurnsOutRecoversAndRunsDry() {
        ServerPlayer player = playerOnFloor(ModItems.BEAR_JETPACK.get());
        player.useItem();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_GAS.get(), 4));
        // Four uses with four cans stop at MAX_GAS, and the last use takes nothing.
        for (int i = 0; i < 4; i++) player.useItem();
        assertEquals(BearJetpackItem.MAX_GAS, BearJetpackItem.gasOf(player));
        assertEquals(1, player.m_21205_().m_41613_()); // the full tank leaves the last can in hand
        // The drop from y 100 to the floor top at 64 is the 36 blocks the note refers to.
        player.m_6021_(player.m_20185_(), 100, player.m_20189_()); // 36 blocks: 15 absorbed, the rest halved
        ticks(60);
        assertEquals(player.m_21233_() - 8, player.m_21223_(), 1e-4); // armour does not stop fall damage

        // A second player on a new floor, so the hover test starts with a fresh tank and no heat.
        ServerPlayer pilot = playerOnFloor(ModItems.BEAR_JETPACK.get());
        pilot.useItem();
        pilot.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_GAS.get()));
        pilot.useItem();
        pilot.m_20242_(true); // hovering, as the server sees a pilot holding thrust
        pilot.m_6021_(pilot.m_20185_(), 70, pilot.m_20189_());
        pilot.m_20334_(0, 0, 0);
        // 200 ticks of hovering leave the pack burnt out with 200 gas in the tank.
        ticks(200);
        assertTrue(BearJetpackItem.burntOut(pilot));
        assertEquals(200, BearJetpackItem.gasOf(pilot));
        // 70 ticks later it has recovered, and its heat reads 60.
        ticks(70);
        assertFalse(BearJetpackItem.burntOut(pilot));
        assertEquals(60, BearJetpackItem.heatOf(pilot));
        // Over the next 300 ticks the tank drains from 200 to 0, while the heat reads 60 at both
        // checks.
        ticks(300);
        assertEquals(0, BearJetpackItem.gasOf(pilot));
        assertEquals(60, BearJetpackItem.heatOf(pilot));
    }
}
