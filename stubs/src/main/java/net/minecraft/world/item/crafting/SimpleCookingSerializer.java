// Stand-in for Minecraft 1.20.1's SimpleCookingSerializer: reads and writes cooking recipes of one kind.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final CookieBaker<T> factory;
    private final int defaultCookingTime;

    public SimpleCookingSerializer(CookieBaker<T> factory, int defaultCookingTime) {
        this.factory = factory;
        this.defaultCookingTime = defaultCookingTime;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        String group = GsonHelper.m_13851_(json, "group", "");
        CookingBookCategory category = CookingBookCategory.f_244271_.m_262792_(GsonHelper.m_13851_(json, "category", null), CookingBookCategory.MISC);
        JsonElement input = GsonHelper.m_13885_(json, "ingredient") ? GsonHelper.m_13933_(json, "ingredient") : GsonHelper.m_13930_(json, "ingredient");
        Ingredient ingredient = Ingredient.m_288218_(input, false);
        String resultName = GsonHelper.m_13906_(json, "result");
        ItemStack result = new ItemStack(BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(resultName))
                .orElseThrow(() -> new IllegalStateException("Item: " + resultName + " does not exist")));
        return factory.create(id, group, category, ingredient, result,
                GsonHelper.m_13820_(json, "experience", 0.0F), GsonHelper.m_13824_(json, "cookingtime", defaultCookingTime));
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
        String group = buffer.m_130277_();
        CookingBookCategory category = buffer.m_130066_(CookingBookCategory.class);
        Ingredient ingredient = Ingredient.m_43940_(buffer);
        ItemStack result = buffer.m_130267_();
        return factory.create(id, group, category, ingredient, result, buffer.readFloat(), buffer.m_130242_());
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, T recipe) {
        buffer.m_130070_(recipe.m_6076_());
        buffer.m_130068_(recipe.m_245534_());
        recipe.m_7527_().get(0).m_43923_(buffer);
        buffer.m_130055_(recipe.m_8043_(null));
        buffer.writeFloat(recipe.m_43750_());
        buffer.m_130130_(recipe.m_43753_());
    }

    /** Makes the recipe from its parts. */
    public interface CookieBaker<T extends AbstractCookingRecipe> {
        T create(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient,
                 ItemStack result, float experience, int cookingTime);
    }
}
