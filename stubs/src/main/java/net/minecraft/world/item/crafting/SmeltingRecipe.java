// Stand-in for Minecraft 1.20.1's SmeltingRecipe: the furnace's cooking recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps the default toast symbol; Minecraft's SmeltingRecipe shows a furnace.
 */
public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient,
                          ItemStack result, float experience, int cookingTime) {
        super(RecipeType.f_44108_, id, group, category, ingredient, result, experience, cookingTime);
    }

    @Override
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44091_; }
}
