// Stand-in for Minecraft 1.20.1's RecipeManager: the loaded recipes, looked up by type and input.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byId = new LinkedHashMap<>();

    /** fromJson: picks the serializer named by "type" and reads the recipe with it */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        String type = GsonHelper.m_13906_(json, "type");
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_6612_(new ResourceLocation(type))
                .orElseThrow(() -> new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'"));
        return serializer.m_6729_(id, json);
    }

    /** replaceRecipes */
    public void m_44024_(Iterable<Recipe<?>> recipes) {
        byId.clear();
        for (Recipe<?> recipe : recipes) {
            if (byId.put(recipe.m_6423_(), recipe) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
        }
    }

    /** getRecipeFor: the first recipe of the type matching the container */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : byId.values()) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) return Optional.of((T) recipe);
        }
        return Optional.empty();
    }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> recipe : byId.values()) if (recipe.m_6671_() == type) out.add((T) recipe);
        return out;
    }

    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }
}
