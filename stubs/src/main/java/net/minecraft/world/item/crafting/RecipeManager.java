// Stand-in for Minecraft 1.20.1's RecipeManager: the loaded recipes, looked up by type and input.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.fml.ModLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byId = new LinkedHashMap<>();

    /** host: reads every data/<ns>/recipes/*.json of the mods through the serializer its "type" names */
    public void load() {
        ModLoader.readData("recipes", (id, json) -> {
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(new ResourceLocation(json.get("type").getAsString()));
            if (serializer == null) throw new IllegalStateException("Unknown recipe type in " + id);
            byId.put(id, serializer.m_6729_(id, json));
        });
    }

    /** getRecipeFor: the first recipe of the type matching the container */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : byId.values()) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) return Optional.of((T) recipe);
        }
        return Optional.empty();
    }
}
