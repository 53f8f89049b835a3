/*
 * Declares items of the ixvirel namespace as suppliers queued on one DeferredRegister, and no item
 * is built until ITEMS is attached to the mod event bus and Forge fires its item registration.
 * Block items fetch their block from ModBlocks inside the supplier. Spawn eggs receive
 * ModEntityTypes holders unresolved, so the entity type is looked up later. Custom item classes
 * get only properties, chained through m_41487_ and m_41497_, with a block added in one case.
 * Other code reads items through the public RegistryObject fields, whose get() fails before
 * registration has run.
 */
package com.ixvirel.registry;

import com.ixvirel.item.BearBossHeartItem;
import com.ixvirel.item.BearCandyItem;
import com.ixvirel.item.BearCarItem;
import com.ixvirel.item.BearGunItem;
import com.ixvirel.item.BearJetpackItem;
import com.ixvirel.item.BearLightningStaffItem;
import com.ixvirel.item.BearMagnetItem;
import com.ixvirel.item.BearPlaneItem;
import com.ixvirel.item.BearSlayerSwordItem;
import com.ixvirel.item.BearTier;
import com.ixvirel.item.BearTrainItem;
import com.ixvirel.item.JimothySpawnEggItem;
import com.ixvirel.item.TrafficCarSpawnEggItem;
import com.ixvirel.item.TurretHeadItem;

import net.minecraft.core.Direction;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * The namespace must equal the mod id, since each name below becomes an id such as
     * ixvirel:bear_coal, and the register throws if the same name is registered twice.
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "ixvirel");

    // Spawn eggs
    public static final RegistryObject<Item> BEAR_SPAWN_EGG = ITEMS.register("bear_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntityTypes.BEAR, 0xE8961C, 0x1A1A1A,
            new Item.Properties()));

    /**
     * The two ints are the egg's base and spot colours as 0xRRGGBB; this egg's spot colour repeats
     * the first egg's base colour, 0xE8961C, as the enemy egg below also does.
     */
    public static final RegistryObject<Item> BEAR2_SPAWN_EGG = ITEMS.register("bear2_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntityTypes.BEAR2, 0x6B4423, 0xE8961C,
            new Item.Properties()));

    /**
     * Passing the RegistryObject itself rather than its get() lets ForgeSpawnEggItem resolve the
     * entity type later, so the entity type need not exist yet when this supplier runs.
     */
    public static final RegistryObject<Item> BEAR_ENEMY_SPAWN_EGG = ITEMS.register("bear_enemy_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntityTypes.BEAR_ENEMY, 0x8B0000, 0xE8961C,
            new Item.Properties()));

    // Block items
    public static final RegistryObject<Item> BEAR_WOOD = ITEMS.register("bear_wood",
        () -> new BlockItem(ModBlocks.BEAR_WOOD.get(), new Item.Properties()));

    /**
     * Block item suppliers call get() on ModBlocks only when Forge runs them; blocks are
     * registered before items, so the block exists by then, whereas calling get() directly in a
     * field initializer would throw.
     */
    public static final RegistryObject<Item> BEAR_LEAVES = ITEMS.register("bear_leaves",
        () -> new BlockItem(ModBlocks.BEAR_LEAVES.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_SAPLING = ITEMS.register("bear_sapling",
        () -> new BlockItem(ModBlocks.BEAR_SAPLING.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_STATUE = ITEMS.register("bear_statue",
        () -> new BlockItem(ModBlocks.BEAR_STATUE.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_PLANKS = ITEMS.register("bear_planks",
        () -> new BlockItem(ModBlocks.BEAR_PLANKS.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_DOOR = ITEMS.register("bear_door",
        () -> new BlockItem(ModBlocks.BEAR_DOOR.get(), new Item.Properties()));

    /**
     * Direction.DOWN, the same attachment direction vanilla torches use, makes downward placement
     * choose the standing torch and horizontal faces the wall torch, and rules out hanging it from
     * a ceiling.
     */
    public static final RegistryObject<Item> BEAR_TORCH = ITEMS.register("bear_torch",
        () -> new StandingAndWallBlockItem(ModBlocks.BEAR_TORCH.get(),
            ModBlocks.BEAR_WALL_TORCH.get(), new Item.Properties(), Direction.DOWN));

    public static final RegistryObject<Item> BEAR_GRASS = ITEMS.register("bear_grass",
        () -> new BlockItem(ModBlocks.BEAR_GRASS.get(), new Item.Properties()));

    // Items
    public static final RegistryObject<Item> BEAR_STICK = ITEMS.register("bear_stick",
        () -> new Item(new Item.Properties()));

    /**
     * Although listed under Items, this is a BlockItem for the ore block; the section headings do
     * not group entries by class.
     */
    public static final RegistryObject<Item> BEAR_COAL_ORE = ITEMS.register("bear_coal_ore",
        () -> new BlockItem(ModBlocks.BEAR_COAL_ORE.get(), new Item.Properties()));

    /**
     * Fuel value comes from overriding Forge's getBurnTime in an anonymous subclass, since
     * Item.Properties carries no burn time.
     */
    public static final RegistryObject<Item> BEAR_COAL = ITEMS.register("bear_coal",
        () -> new Item(new Item.Properties()) {
            @Override
            public int getBurnTime(ItemStack itemStack, RecipeType<?> recipeType) {
                // 1600 ticks is 80 seconds at 20 ticks per second, enough for 8 smelts of 200
                // ticks, the same as vanilla coal; the stack and recipe type are ignored, so every
                // query gets this value.
                return 1600;
            }
        });

    public static final RegistryObject<Item> BEAR_TRAMPOLINE = ITEMS.register("bear_trampoline",
        () -> new BlockItem(ModBlocks.BEAR_TRAMPOLINE.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_JETPACK = ITEMS.register("bear_jetpack",
        () -> new BearJetpackItem(new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * The staff and magnet pass 1 to m_41487_ while the jetpack above does not, so the jetpack
     * keeps the Properties default for that setting.
     */
    public static final RegistryObject<Item> BEAR_LIGHTNING_STAFF = ITEMS.register("bear_lightning_staff",
        () -> new BearLightningStaffItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> BEAR_MAGNET = ITEMS.register("bear_magnet",
        () -> new BearMagnetItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * BearCandyItem is the only custom item here that also receives a block, taken from ModBlocks
     * when the supplier runs.
     */
    public static final RegistryObject<Item> BEAR_CANDY = ITEMS.register("bear_candy",
        () -> new BearCandyItem(ModBlocks.BEAR_CANDY.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_DIAMOND_ORE = ITEMS.register("bear_diamond_ore",
        () -> new BlockItem(ModBlocks.BEAR_DIAMOND_ORE.get(), new Item.Properties()));

    /**
     * The diamond, iron, raw and smelted ore entries are plain Items with no behaviour of their
     * own; nothing in these entries links an ore block to what it drops.
     */
    public static final RegistryObject<Item> BEAR_DIAMOND = ITEMS.register("bear_diamond",
        () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BEAR_IRON_ORE = ITEMS.register("bear_iron_ore",
        () -> new BlockItem(ModBlocks.BEAR_IRON_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_IRON = ITEMS.register("bear_iron",
        () -> new Item(new Item.Properties()));

    /**
     * A plain Item with m_41487_(1), not an armor subclass, so it carries no armor behaviour of
     * its own.
     */
    public static final RegistryObject<Item> BEAR_IRON_BEAR_ARMOR = ITEMS.register("bear_iron_bear_armor",
        () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BEAR_ORE = ITEMS.register("bear_ore",
        () -> new BlockItem(ModBlocks.BEAR_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> RAW_BEAR_ORE = ITEMS.register("raw_bear_ore",
        () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> SMELTED_BEAR_ORE = ITEMS.register("smelted_bear_ore",
        () -> new Item(new Item.Properties()));

    // Tools
    public static final RegistryObject<Item> BEAR_SWORD = ITEMS.register("bear_sword",
        () -> new SwordItem(BearTier.BEAR, 3, -2.4f, new Item.Properties()));

    /**
     * Attack speed is 4.0 plus the last argument: the sword above gets 1.6 swings per second, this
     * pickaxe 1.2, the axe 0.9 and the shovel 1.0. Damage is 1 plus BearTier.BEAR's bonus plus the
     * second argument.
     */
    public static final RegistryObject<Item> BEAR_PICKAXE = ITEMS.register("bear_pickaxe",
        () -> new PickaxeItem(BearTier.BEAR, 1, -2.8f, new Item.Properties()));

    /**
     * The axe takes its damage as a float, 6.0, against the sword's int 3, so on the same tier the
     * axe hits 3 points harder but swings slower.
     */
    public static final RegistryObject<Item> BEAR_AXE = ITEMS.register("bear_axe",
        () -> new AxeItem(BearTier.BEAR, 6.0f, -3.1f, new Item.Properties()));

    /**
     * 1.5 gives the shovel 2.5 plus the tier bonus, the only non-whole damage among the four
     * tools.
     */
    public static final RegistryObject<Item> BEAR_SHOVEL = ITEMS.register("bear_shovel",
        () -> new ShovelItem(BearTier.BEAR, 1.5f, -3.0f, new Item.Properties()));

    // More blocks
    public static final RegistryObject<Item> BEAR_STONE = ITEMS.register("bear_stone",
        () -> new BlockItem(ModBlocks.BEAR_STONE.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_TUFT = ITEMS.register("bear_tuft",
        () -> new BlockItem(ModBlocks.BEAR_TUFT.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_DIRT = ITEMS.register("bear_dirt",
        () -> new BlockItem(ModBlocks.BEAR_DIRT.get(), new Item.Properties()));

    /**
     * The gun sits among the blocks but is its own BearGunItem class, given m_41487_(1) like the
     * vehicles.
     */
    public static final RegistryObject<Item> BEAR_GUN = ITEMS.register("bear_gun",
        () -> new BearGunItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BEAR_GLASS = ITEMS.register("bear_glass",
        () -> new BlockItem(ModBlocks.BEAR_GLASS.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_LADDER = ITEMS.register("bear_ladder",
        () -> new BlockItem(ModBlocks.BEAR_LADDER.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_SAND = ITEMS.register("bear_sand",
        () -> new BlockItem(ModBlocks.BEAR_SAND.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_FURNACE = ITEMS.register("bear_furnace",
        () -> new BlockItem(ModBlocks.BEAR_FURNACE.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_CRAFTING_TABLE = ITEMS.register("bear_crafting_table",
        () -> new BlockItem(ModBlocks.BEAR_CRAFTING_TABLE.get(), new Item.Properties()));

    // Vehicles
    public static final RegistryObject<Item> BEAR_PLANE_ITEM = ITEMS.register("bear_plane",
        () -> new BearPlaneItem(new Item.Properties().m_41487_(1)));

    /**
     * Field names such as BEAR_CAR_ITEM differ from their ids, here bear_car; worlds save the id
     * string, so renaming a field is harmless but changing the string leaves existing stacks
     * without an item.
     */
    public static final RegistryObject<Item> BEAR_CAR_ITEM = ITEMS.register("bear_car",
        () -> new BearCarItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BEAR_BOSS_PLUSHY = ITEMS.register("bear_boss_plushy",
        () -> new BlockItem(ModBlocks.BEAR_BOSS_PLUSHY.get(), new Item.Properties()));

    // Factory blocks
    public static final RegistryObject<Item> BEAR_CONVEYOR = ITEMS.register("bear_conveyor",
        () -> new BlockItem(ModBlocks.BEAR_CONVEYOR.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_COLLECTOR = ITEMS.register("bear_collector",
        () -> new BlockItem(ModBlocks.BEAR_COLLECTOR.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_HARVESTER = ITEMS.register("bear_harvester",
        () -> new BlockItem(ModBlocks.BEAR_HARVESTER.get(), new Item.Properties()));

    // Train
    public static final RegistryObject<Item> BEAR_TRACK = ITEMS.register("bear_track",
        () -> new BlockItem(ModBlocks.BEAR_TRACK.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_TRAIN_ITEM = ITEMS.register("bear_train",
        () -> new BearTrainItem(new Item.Properties().m_41487_(1)));

    /**
     * Gas is the only entry passing 16 to m_41487_; other plain items keep the Properties default.
     */
    public static final RegistryObject<Item> BEAR_GAS = ITEMS.register("bear_gas",
        () -> new Item(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> BEAR_GAS_PUMP = ITEMS.register("bear_gas_pump",
        () -> new BlockItem(ModBlocks.BEAR_GAS_PUMP.get(), new Item.Properties()));

    public static final RegistryObject<Item> BEAR_SLAYER = ITEMS.register("bear_slayer",
        () -> new BearSlayerSwordItem(new Item.Properties().m_41497_(Rarity.EPIC)));

    // Boss summon + drops
    public static final RegistryObject<Item> BEAR_BOSS_HEART = ITEMS.register("bear_boss_heart",
        () -> new BearBossHeartItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The two boss eggs target separate entity types, BEAR_BOSS and REAL_BEAR_BOSS, under distinct
     * ids so both can be registered.
     */
    public static final RegistryObject<Item> BEAR_BOSS_SPAWN_EGG = ITEMS.register("bear_boss_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntityTypes.BEAR_BOSS, 0xE8A33D, 0xFF0000,
            new Item.Properties()));

    public static final RegistryObject<Item> REAL_BEAR_BOSS_SPAWN_EGG = ITEMS.register("real_bear_boss_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntityTypes.REAL_BEAR_BOSS, 0x5A3A22, 0xFF2200,
            new Item.Properties()));

    // Turret Item
    public static final RegistryObject<Item> TURRET_HEAD = ITEMS.register("turret_head",
        () -> new TurretHeadItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * TURRET_HEAD above is its own item class, while this egg spawns the TURRET entity type
     * directly through ForgeSpawnEggItem.
     */
    public static final RegistryObject<Item> TURRET_SPAWN_EGG = ITEMS.register("turret_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntityTypes.TURRET, 0x4A4A4F, 0xFF6A00,
            new Item.Properties()));

    // Jimothy
    public static final RegistryObject<Item> JIMOTHY_SPAWN_EGG = ITEMS.register("jimothy_spawn_egg",
        () -> new JimothySpawnEggItem(new Item.Properties().m_41497_(Rarity.EPIC)));

    // Traffic
    public static final RegistryObject<Item> BEAR_TRAFFIC_CAR_SPAWN_EGG = ITEMS.register("bear_traffic_car_spawn_egg",
        () -> new TrafficCarSpawnEggItem(new Item.Properties()));

    // Raccoon
    public static final RegistryObject<Item> RACCOON_SPAWN_EGG = ITEMS.register("raccoon_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntityTypes.RACCOON, 0x5C5954, 0x000000,
            new Item.Properties()));

}
