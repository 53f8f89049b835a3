// Stand-in for Forge 47's EntityRenderersEvent: the mod-bus events that collect layers, renderers and added layers.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {

    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> supplier) {
            layers.put(layer, supplier);
        }

        /** Host: the layers registered, each built on reading. */
        public Map<ModelLayerLocation, LayerDefinition> definitions() {
            Map<ModelLayerLocation, LayerDefinition> built = new LinkedHashMap<>();
            layers.forEach((layer, supplier) -> built.put(layer, supplier.get()));
            return built;
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                                                              EntityRendererProvider<T> provider) {
            renderers.put(entityType, provider);
        }

        /** Host: the providers registered, by entity type. */
        public Map<EntityType<?>, EntityRendererProvider<?>> providers() {
            return Map.copyOf(renderers);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        /**
         * Holds only the player renderers by skin; Forge's AddLayers also carries the renderers by
         * entity type and the entity model set, read through getRenderer and getEntityModels,
         * which this stub lacks.
         */
        private final Map<String, EntityRenderer<? extends Player>> skins;

        /** Host: the player renderers by skin model name ("default", "slim"). */
        public AddLayers(Map<String, EntityRenderer<? extends Player>> skins) {
            this.skins = skins;
        }

        public Set<String> getSkins() {
            return skins.keySet();
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <R extends LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>>> R getSkin(
                String skinName) {
            return (R) skins.get(skinName);
        }
    }
}
