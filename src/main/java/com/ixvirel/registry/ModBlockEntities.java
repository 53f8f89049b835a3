/*
 * Registers the mod's four block entity types under the ixvirel namespace, and ties each one to a
 * block entity constructor and to one block from ModBlocks. The register holds suppliers that run
 * only when it fires on the mod event bus. Each supplier reads its block through ModBlocks, so the
 * block register must be filled first.
 */
package com.ixvirel.registry;

import com.ixvirel.block.entity.BearCollectorBlockEntity;
import com.ixvirel.block.entity.BearFurnaceBlockEntity;
import com.ixvirel.block.entity.BearGasPumpBlockEntity;
import com.ixvirel.block.entity.BearHarvesterBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * Ids become ixvirel:<name>. The namespace string matches the ones in ModBlocks and
     * ModCreativeTabs, and registering a name a second time here makes the call throw.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "ixvirel");

    /**
     * The call to ModBlocks.BEAR_GAS_PUMP.get() sits inside the supplier because reading the block
     * before blocks are registered would throw. The id bear_gas_pump is also used in the block
     * registry, but that is a separate registry, so the two do not clash.
     */
    public static final RegistryObject<BlockEntityType<BearGasPumpBlockEntity>> BEAR_GAS_PUMP =
            BLOCK_ENTITY_TYPES.register("bear_gas_pump", () -> BlockEntityType.Builder.m_155273_(
                    BearGasPumpBlockEntity::new, ModBlocks.BEAR_GAS_PUMP.get()).m_58966_(null));

    /**
     * In ModBlocks, the collector and harvester are both BearMachineBlock and are told apart only
     * by Kind. These two types attach different block entity classes to them.
     */
    public static final RegistryObject<BlockEntityType<BearCollectorBlockEntity>> BEAR_COLLECTOR =
            BLOCK_ENTITY_TYPES.register("bear_collector", () -> BlockEntityType.Builder.m_155273_(
                    BearCollectorBlockEntity::new, ModBlocks.BEAR_COLLECTOR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<BearHarvesterBlockEntity>> BEAR_HARVESTER =
            BLOCK_ENTITY_TYPES.register("bear_harvester", () -> BlockEntityType.Builder.m_155273_(
                    BearHarvesterBlockEntity::new, ModBlocks.BEAR_HARVESTER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<BearFurnaceBlockEntity>> BEAR_FURNACE =
            BLOCK_ENTITY_TYPES.register("bear_furnace", () -> BlockEntityType.Builder.m_155273_(
                    BearFurnaceBlockEntity::new, ModBlocks.BEAR_FURNACE.get()).m_58966_(null));
}
