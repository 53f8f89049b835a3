/*
 * Forge entry point for the mod id ixvirel. The constructor passes the mod event bus to each
 * content holder's register call. It then subscribes the entity attribute handler, the spawn
 * placement handler and common setup to that bus, and calls ClientSetup.register on the client
 * only. World generation setup waits for the common setup event, which queues it as main-thread
 * work.
 */
package com.ixvirel;

import com.ixvirel.client.ClientSetup;
import com.ixvirel.registry.ModBlockEntities;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModCreativeTabs;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModFeatures;
import com.ixvirel.registry.ModItems;
import com.ixvirel.registry.ModRecipes;
import com.ixvirel.registry.ModStructures;
import com.ixvirel.worldgen.ModWorldGen;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Bear's Bazaar: registers the mod's content on its event bus.
 */
@Mod("ixvirel")
public class BearsBazaar {

    public BearsBazaar() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
        ModEntityTypes.ENTITY_TYPES.register(modBus);
        ModRecipes.RECIPE_TYPES.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);
        ModFeatures.FEATURES.register(modBus);
        ModStructures.STRUCTURE_TYPES.register(modBus);
        ModStructures.STRUCTURE_PIECES.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);

        modBus.addListener(ModEntityTypes::registerAttributes);
        modBus.addListener(ModEntityTypes::registerSpawnPlacements);
        modBus.addListener(this::commonSetup);

        // The nested supplier keeps ClientSetup from being touched on a dedicated server; only on
        // the client is the inner lambda run.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSetup.register(modBus));
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers these calls until Forge runs queued work on the main thread, because
        // common setup handlers can run in parallel with other mods.
        event.enqueueWork(() -> {
            ModWorldGen.register();
            ModWorldGen.registerSurfaceRules();
        });
    }
}
