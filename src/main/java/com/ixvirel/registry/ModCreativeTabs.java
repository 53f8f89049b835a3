/*
 * Registers one creative tab for the mod and fills it from ModItems. The icon supplier and the
 * contents callback call get() on item entries only when the game builds or shows the tab, by
 * which time the items are registered. Items appear in the tab in the order the callback passes
 * them to output.
 */
package com.ixvirel.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    /**
     * Uses the same ixvirel namespace as the block and block entity registers, so the tab's id
     * becomes ixvirel:bear_tab.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "ixvirel");

    /**
     * The title is a translatable component keyed itemGroup.ixvirel, so a language file needs that
     * key or the raw key is shown. The icon supplier builds a fresh single BEAR_STATUE stack each
     * time it is asked.
     */
    public static final RegistryObject<CreativeModeTab> BEAR_TAB = CREATIVE_MODE_TABS.register("bear_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.ixvirel"))
                    .m_257737_(() -> new ItemStack(ModItems.BEAR_STATUE.get()))
                    .m_257501_((params, output) -> {
                        // This callback can run again whenever the tab contents are rebuilt, so it
                        // must depend only on registered items. Adding the same item twice makes
                        // building the tab throw, which is why each entry appears once. The first
                        // three entries are _SPAWN_EGG items.
                        output.m_246326_(ModItems.BEAR_SPAWN_EGG.get());
                        output.m_246326_(ModItems.BEAR2_SPAWN_EGG.get());
                        output.m_246326_(ModItems.BEAR_ENEMY_SPAWN_EGG.get());
                        output.m_246326_(ModItems.BEAR_WOOD.get());
                        output.m_246326_(ModItems.BEAR_PLANKS.get());
                        output.m_246326_(ModItems.BEAR_LEAVES.get());
                        output.m_246326_(ModItems.BEAR_SAPLING.get());
                        output.m_246326_(ModItems.BEAR_GRASS.get());
                        output.m_246326_(ModItems.BEAR_STATUE.get());
                        output.m_246326_(ModItems.BEAR_DOOR.get());
                        output.m_246326_(ModItems.BEAR_TORCH.get());
                        output.m_246326_(ModItems.BEAR_STICK.get());
                        output.m_246326_(ModItems.BEAR_COAL_ORE.get());
                        output.m_246326_(ModItems.BEAR_COAL.get());
                        output.m_246326_(ModItems.BEAR_CANDY.get());
                        output.m_246326_(ModItems.BEAR_TRAMPOLINE.get());
                        // Gear items sit between the candy and trampoline blocks and the ores. The
                        // tab shows them exactly where their lines fall, so a new item goes
                        // wherever its line is inserted.
                        output.m_246326_(ModItems.BEAR_JETPACK.get());
                        output.m_246326_(ModItems.BEAR_LIGHTNING_STAFF.get());
                        output.m_246326_(ModItems.BEAR_MAGNET.get());
                        output.m_246326_(ModItems.BEAR_DIAMOND_ORE.get());
                        output.m_246326_(ModItems.BEAR_DIAMOND.get());
                        output.m_246326_(ModItems.BEAR_IRON_ORE.get());
                        output.m_246326_(ModItems.BEAR_IRON.get());
                        output.m_246326_(ModItems.BEAR_IRON_BEAR_ARMOR.get());
                        output.m_246326_(ModItems.BEAR_ORE.get());
                        output.m_246326_(ModItems.RAW_BEAR_ORE.get());
                        output.m_246326_(ModItems.SMELTED_BEAR_ORE.get());
                        output.m_246326_(ModItems.BEAR_SWORD.get());
                        output.m_246326_(ModItems.BEAR_PICKAXE.get());
                        output.m_246326_(ModItems.BEAR_AXE.get());
                        output.m_246326_(ModItems.BEAR_SHOVEL.get());
                        output.m_246326_(ModItems.BEAR_STONE.get());
                        output.m_246326_(ModItems.BEAR_TUFT.get());
                        output.m_246326_(ModItems.BEAR_DIRT.get());
                        output.m_246326_(ModItems.BEAR_GUN.get());
                        output.m_246326_(ModItems.BEAR_GLASS.get());
                        output.m_246326_(ModItems.BEAR_LADDER.get());
                        output.m_246326_(ModItems.BEAR_SAND.get());
                        output.m_246326_(ModItems.BEAR_FURNACE.get());
                        output.m_246326_(ModItems.BEAR_CRAFTING_TABLE.get());
                        // The three vehicle items and BEAR_TRACK are listed together, so they
                        // appear next to each other in the tab.
                        output.m_246326_(ModItems.BEAR_CAR_ITEM.get());
                        output.m_246326_(ModItems.BEAR_PLANE_ITEM.get());
                        output.m_246326_(ModItems.BEAR_TRAIN_ITEM.get());
                        output.m_246326_(ModItems.BEAR_TRACK.get());
                        output.m_246326_(ModItems.BEAR_BOSS_PLUSHY.get());
                        output.m_246326_(ModItems.BEAR_CONVEYOR.get());
                        output.m_246326_(ModItems.BEAR_COLLECTOR.get());
                        output.m_246326_(ModItems.BEAR_HARVESTER.get());
                        // BEAR_GAS comes directly before BEAR_GAS_PUMP, so the two appear side by
                        // side.
                        output.m_246326_(ModItems.BEAR_GAS.get());
                        output.m_246326_(ModItems.BEAR_GAS_PUMP.get());
                        output.m_246326_(ModItems.BEAR_SLAYER.get());
                        output.m_246326_(ModItems.BEAR_BOSS_HEART.get());
                        output.m_246326_(ModItems.TURRET_HEAD.get());
                        // Six _SPAWN_EGG entries close the list, ending with
                        // BEAR_TRAFFIC_CAR_SPAWN_EGG. New entries added after it land at the very
                        // end of the tab.
                        output.m_246326_(ModItems.REAL_BEAR_BOSS_SPAWN_EGG.get());
                        output.m_246326_(ModItems.BEAR_BOSS_SPAWN_EGG.get());
                        output.m_246326_(ModItems.TURRET_SPAWN_EGG.get());
                        output.m_246326_(ModItems.RACCOON_SPAWN_EGG.get());
                        output.m_246326_(ModItems.JIMOTHY_SPAWN_EGG.get());
                        output.m_246326_(ModItems.BEAR_TRAFFIC_CAR_SPAWN_EGG.get());
                    })
                    .m_257652_());
}
