/*
 * Sets up client-side rendering through four listeners on the mod event bus, one per event type:
 * standalone models to load, model layer definitions, renderers for each entity type, and an extra
 * layer added to the player renderers. Each listener runs when the bus posts its own event, not in
 * the order it is added, because the events are of different types. The class keeps no state; it
 * only passes the renderers' and models' constants and factory methods to the events.
 */
package com.ixvirel.client;

import com.ixvirel.registry.ModEntityTypes;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class ClientSetup {

    /**
     * This must be given the mod's own event bus, because these model and renderer events are
     * posted there and not on the game's event bus.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ClientSetup::registerLayers);
        modEventBus.addListener(ClientSetup::registerRenderers);
        modEventBus.addListener(ClientSetup::addPlayerLayers);
        modEventBus.addListener(ClientSetup::registerAdditionalModels);
    }

    /**
     * These models are registered by the keys their renderers hold, so the model manager loads
     * them alongside the game's own models. A renderer that later looks one up by the same key
     * then finds it baked.
     */
    private static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Car parts.
        event.register(BearCarRenderer.WHEEL_MODEL);
        event.register(BearCarRenderer.BODY_MODEL);
        // The boss's model.
        event.register(BearBossRenderer.BOSS_MODEL);
        // The plane's body, wheels, propeller and fin.
        event.register(BearPlaneRenderer.PLANE_MODEL);
        event.register(BearPlaneRenderer.WHEEL_MODEL);
        event.register(BearPlaneRenderer.PROP_MODEL);
        event.register(BearPlaneRenderer.FIN_MODEL);
        // The train's body, car and wheels.
        event.register(BearTrainRenderer.BODY_MODEL);
        event.register(BearTrainRenderer.CAR_MODEL);
        event.register(BearTrainRenderer.WHEEL_MODEL);
    }

    /**
     * Each layer location is paired with the static method that builds its mesh and texture size.
     * A location that a model bakes must appear here, or there is no definition to bake it from.
     */
    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(BearModel.LAYER_LOCATION, BearModel::createBodyLayer);
        event.registerLayerDefinition(WorkerHatLayer.LAYER_LOCATION, WorkerHatLayer::createLayer);
        event.registerLayerDefinition(BearGunModel.LAYER_LOCATION, BearGunModel::createBodyLayer);
        event.registerLayerDefinition(Bear2Model.LAYER_LOCATION, Bear2Model::createBodyLayer);
        event.registerLayerDefinition(BearEnemyModel.LAYER_LOCATION, BearEnemyModel::createBodyLayer);
        event.registerLayerDefinition(BearCarModel.LAYER_LOCATION, BearCarModel::createBodyLayer);
        event.registerLayerDefinition(RaccoonModel.LAYER_LOCATION, RaccoonModel::createBodyLayer);
        event.registerLayerDefinition(JimothyHatModel.LAYER_LOCATION, JimothyHatModel::createLayer);
        event.registerLayerDefinition(RealBearBossModel.LAYER_LOCATION, RealBearBossModel::createBodyLayer);
        event.registerLayerDefinition(TurretModel.LAYER_LOCATION, TurretModel::createBodyLayer);
    }

    /**
     * Runs once per player skin type, so the jetpack layer is added to every player renderer the
     * event provides. getSkin can return null for a listed name, and such a skin is skipped.
     */
    private static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        for (String skinName : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skinName);
            if (renderer != null) {
                // Raw parent so the layer accepts PlayerRenderer's type arguments.
                renderer.m_115326_(new BearJetpackLayer<>((RenderLayerParent) renderer));
            }
        }
    }

    /**
     * Each entity type is bound to a renderer constructor taking the renderer context. Calling
     * get() on the entity type suppliers here needs those types to be registered already.
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntityTypes.BEAR.get(), BearRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR2.get(), Bear2Renderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR_ENEMY.get(), BearEnemyRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR_CAR.get(), BearCarRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.RACCOON.get(), RaccoonRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR_BOSS.get(), BearBossRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.REAL_BEAR_BOSS.get(), RealBearBossRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR_TRADER.get(), BearTraderRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR_WORKER.get(), BearWorkerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR_RESCUE.get(), BearRescueRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR_PLANE.get(), BearPlaneRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR_TRAFFIC_CAR.get(), BearTrafficCarRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEAR_TRAIN.get(), BearTrainRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TURRET.get(), TurretRenderer::new);
    }
}
