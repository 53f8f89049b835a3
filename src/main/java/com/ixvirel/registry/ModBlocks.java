/*
 * Declares the mod's blocks. Each one is a deferred supplier that builds the block from chained
 * property calls only when the ixvirel block register fires. Entries are plain Block instances,
 * vanilla block classes, or the mod's own block classes. Other code reads entries through get().
 * ModBlockEntities links the gas pump, collector, harvester and furnace to block entity types.
 * BEAR_WALL_TORCH reads BEAR_TORCH from inside its own supplier, so that pair has an order to
 * keep.
 */
package com.ixvirel.registry;

import com.ixvirel.block.BearBossPlushyBlock;
import com.ixvirel.block.BearCandyBlock;
import com.ixvirel.block.BearConveyorBlock;
import com.ixvirel.block.BearCraftingTableBlock;
import com.ixvirel.block.BearDoorBlock;
import com.ixvirel.block.BearFurnaceBlock;
import com.ixvirel.block.BearGasPumpBlock;
import com.ixvirel.block.BearLeavesBlock;
import com.ixvirel.block.BearMachineBlock;
import com.ixvirel.block.BearSandBlock;
import com.ixvirel.block.BearStatueBlock;
import com.ixvirel.block.BearTrampolineBlock;
import com.ixvirel.worldgen.BearTreeGrower;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * Suppliers run in the order the entries are registered below, and the wall torch relies on
     * that order. A repeated name makes the register call throw when this class loads.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "ixvirel");

    /**
     * Shares its chain with BEAR_PLANKS: same map colour, first value 2 and wooden sound, ending
     * in the same final call. The statue, which is otherwise similar, does not make that final
     * call.
     */
    public static final RegistryObject<Block> BEAR_WOOD = BLOCKS.register("bear_wood",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(2).m_60918_(SoundType.f_56736_).m_278183_()));

    /**
     * The three trailing predicates ignore their arguments and return false. Whatever they gate is
     * therefore off for any state, position or, in the first one, entity type. BEAR_GLASS repeats
     * the same three predicates.
     */
    public static final RegistryObject<Block> BEAR_LEAVES = BLOCKS.register("bear_leaves",
            () -> new BearLeavesBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60978_(.2f).m_60918_(SoundType.f_56740_).m_60955_()
                    .m_60922_((state, level, pos, entityType) -> false)
                    .m_60960_((state, level, pos) -> false)
                    .m_60971_((state, level, pos) -> false).m_278183_()));

    /**
     * The supplier runs once, so the sapling keeps a single BearTreeGrower instance. Its chain
     * adds calls that BEAR_TORCH and BEAR_TUFT also use.
     */
    public static final RegistryObject<Block> BEAR_SAPLING = BLOCKS.register("bear_sapling",
            () -> new SaplingBlock(new BearTreeGrower(), BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> BEAR_STATUE = BLOCKS.register("bear_statue",
            () -> new BearStatueBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(2).m_60918_(SoundType.f_56736_).m_60955_()));

    public static final RegistryObject<Block> BEAR_PLANKS = BLOCKS.register("bear_planks",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(2).m_60918_(SoundType.f_56736_).m_278183_()));

    /**
     * Differs from the other wooden blocks by a first value of 3, and it hands a block set type
     * through to BearDoorBlock along with the properties.
     */
    public static final RegistryObject<Block> BEAR_DOOR = BLOCKS.register("bear_door",
            () -> new BearDoorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(3).m_60918_(SoundType.f_56736_).m_60955_(), BlockSetType.f_271198_));

    /**
     * The light function ignores the state and returns 14. BEAR_WALL_TORCH repeats both the 14 and
     * the particle type, so changing one torch means changing the other to match.
     */
    public static final RegistryObject<Block> BEAR_TORCH = BLOCKS.register("bear_torch",
            () -> new TorchBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 14).m_60918_(SoundType.f_56736_),
                    ParticleTypes.f_123744_));

    /**
     * The supplier calls BEAR_TORCH.get(). That only succeeds because BEAR_TORCH is registered
     * above, so its supplier has already run. Moving this entry above it would make the call throw
     * during registration.
     */
    public static final RegistryObject<Block> BEAR_WALL_TORCH = BLOCKS.register("bear_wall_torch",
            () -> new WallTorchBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 14).m_60918_(SoundType.f_56736_).m_60916_(BEAR_TORCH.get()),
                    ParticleTypes.f_123744_));

    public static final RegistryObject<Block> BEAR_GRASS = BLOCKS.register("bear_grass",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283784_).m_60978_(.6f).m_60918_(SoundType.f_56740_)));

    /**
     * The four ores share one chain. Coal, iron and BEAR_ORE pass the pair (3, 3), and diamond
     * passes (4.5, 3). BEAR_STONE uses the same calls with (1.5, 6).
     */
    public static final RegistryObject<Block> BEAR_COAL_ORE = BLOCKS.register("bear_coal_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(3, 3).m_60999_().m_60918_(SoundType.f_56742_)));

    /**
     * ModBlockEntities.BEAR_GAS_PUMP reads this entry inside its supplier, so renaming or removing
     * it breaks that block entity type.
     */
    public static final RegistryObject<Block> BEAR_GAS_PUMP = BLOCKS.register("bear_gas_pump",
            () -> new BearGasPumpBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_)
                    .m_60978_(3.5f).m_60999_().m_60918_(SoundType.f_56743_).m_60955_()));

    public static final RegistryObject<Block> BEAR_TRAMPOLINE = BLOCKS.register("bear_trampoline",
            () -> new BearTrampolineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(.6f)
                    .m_60918_(SoundType.f_56745_)));

    public static final RegistryObject<Block> BEAR_CANDY = BLOCKS.register("bear_candy",
            () -> new BearCandyBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283784_).m_60978_(.6f).m_60918_(SoundType.f_56745_)));

    public static final RegistryObject<Block> BEAR_DIAMOND_ORE = BLOCKS.register("bear_diamond_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(4.5f, 3).m_60999_().m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Block> BEAR_IRON_ORE = BLOCKS.register("bear_iron_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(3, 3).m_60999_().m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Block> BEAR_ORE = BLOCKS.register("bear_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(3, 3).m_60999_().m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Block> BEAR_STONE = BLOCKS.register("bear_stone",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5f, 6).m_60999_().m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Block> BEAR_BOSS_PLUSHY = BLOCKS.register("bear_boss_plushy",
            () -> new BearBossPlushyBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_)
                    .m_60978_(.6f).m_60955_().m_60918_(SoundType.f_56745_)));

    public static final RegistryObject<Block> BEAR_CONVEYOR = BLOCKS.register("bear_conveyor",
            () -> new BearConveyorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
                    .m_60913_(1.2f, 6).m_60999_().m_60955_().m_60918_(SoundType.f_56743_)));

    /**
     * BEAR_COLLECTOR and BEAR_HARVESTER build BearMachineBlock with identical properties. Only the
     * Kind argument, and the block entity type that ModBlockEntities attaches to each, set them
     * apart.
     */
    public static final RegistryObject<Block> BEAR_COLLECTOR = BLOCKS.register("bear_collector",
            () -> new BearMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
                    .m_60913_(2f, 6).m_60999_().m_60918_(SoundType.f_56743_),
                    BearMachineBlock.Kind.COLLECTOR));

    public static final RegistryObject<Block> BEAR_HARVESTER = BLOCKS.register("bear_harvester",
            () -> new BearMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
                    .m_60913_(2f, 6).m_60999_().m_60918_(SoundType.f_56743_),
                    BearMachineBlock.Kind.HARVESTER));

    /**
     * Uses vanilla RotatedPillarBlock, so the track carries an axis in its state without needing a
     * mod class.
     */
    public static final RegistryObject<Block> BEAR_TRACK = BLOCKS.register("bear_track",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
                    .m_60913_(1.2f, 6).m_60999_().m_60918_(SoundType.f_56743_)));

    /**
     * A plain Block that reuses the sapling's extra calls and map colour, plus the call the statue
     * and door also make.
     */
    public static final RegistryObject<Block> BEAR_TUFT = BLOCKS.register("bear_tuft",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_()
                    .m_60966_().m_60918_(SoundType.f_56740_).m_60955_()));

    public static final RegistryObject<Block> BEAR_DIRT = BLOCKS.register("bear_dirt",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(.5f).m_60918_(SoundType.f_56739_)));

    /**
     * Glass carries the same three false-returning predicates as BEAR_LEAVES. Any change to one
     * set should be mirrored in the other.
     */
    public static final RegistryObject<Block> BEAR_GLASS = BLOCKS.register("bear_glass",
            () -> new GlassBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283808_)
                    .m_60978_(.3f).m_60918_(SoundType.f_56744_).m_60955_()
                    .m_60922_((state, level, pos, entityType) -> false)
                    .m_60960_((state, level, pos) -> false)
                    .m_60971_((state, level, pos) -> false)));

    public static final RegistryObject<Block> BEAR_LADDER = BLOCKS.register("bear_ladder",
            () -> new LadderBlock(BlockBehaviour.Properties.m_284310_().m_60978_(.4f).m_60918_(SoundType.f_56748_).m_60955_()));

    public static final RegistryObject<Block> BEAR_SAND = BLOCKS.register("bear_sand",
            () -> new BearSandBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(.5f).m_60918_(SoundType.f_56746_)));

    /**
     * The light function reads a boolean state property: a state with it true emits 13 and one
     * with it false emits 0. BearFurnaceBlock must declare that property in its state, because
     * reading a property a state lacks throws. ModBlockEntities.BEAR_FURNACE also reads this
     * entry.
     */
    public static final RegistryObject<Block> BEAR_FURNACE = BLOCKS.register("bear_furnace",
            () -> new BearFurnaceBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60999_().m_60978_(3.5f).m_60918_(SoundType.f_56742_)
                    .m_60953_(state -> state.m_61143_(BlockStateProperties.f_61443_) ? 13 : 0)));

    /**
     * Wooden sound and colour with a first value of 2.5, which sits between the planks at 2 and
     * the door at 3.
     */
    public static final RegistryObject<Block> BEAR_CRAFTING_TABLE = BLOCKS.register("bear_crafting_table",
            () -> new BearCraftingTableBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(2.5f).m_60918_(SoundType.f_56736_).m_278183_()));
}
