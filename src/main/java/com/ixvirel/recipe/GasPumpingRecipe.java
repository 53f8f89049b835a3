/*
 * Defines a cooking-style recipe bound to the mod's gas pumping recipe type, plus its serializer.
 * Recipes are built either from a JSON object or from a network buffer, and the writer emits the
 * same six fields in the same order the buffer reader consumes them: group, category, ingredient,
 * result, experience, cooking time.
 */
package com.ixvirel.recipe;

import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModRecipes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class GasPumpingRecipe extends AbstractCookingRecipe {
    public GasPumpingRecipe(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        // Every instance carries the gas pumping type rather than a type chosen by the caller.
        super(ModRecipes.GAS_PUMPING_TYPE.get(), id, group, category, ingredient, result, experience, cookingTime);
    }


    @Override
    public ItemStack m_8042_() { return new ItemStack(ModBlocks.BEAR_GAS_PUMP.get()); }

    @Override
    public RecipeSerializer<?> m_7707_() { return ModRecipes.GAS_PUMPING_SERIALIZER.get(); }

    public static class Serializer implements RecipeSerializer<GasPumpingRecipe> {

        @Override
        public GasPumpingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            final String group = GsonHelper.m_13851_(json, "group", "");
            // A missing category falls back to MISC.
            final CookingBookCategory category = CookingBookCategory.f_244271_.m_262792_(GsonHelper.m_13851_(json, "category", null), CookingBookCategory.MISC);
            // The ingredient may be written either as a JSON array of alternatives or as a single
            // object; both go through the same Ingredient parser.
            final JsonElement jsonelement = GsonHelper.m_13885_(json, "ingredient") ? GsonHelper.m_13933_(json, "ingredient") : GsonHelper.m_13930_(json, "ingredient");
            final Ingredient ingredient = Ingredient.m_288218_(jsonelement, false);
            final String resultName = GsonHelper.m_13906_(json, "result");
            // The result is a bare item id giving a count of one; an id absent from the item
            // registry throws an IllegalStateException that names it.
            final ItemStack result = new ItemStack(BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(resultName)).orElseThrow(() -> new IllegalStateException("Item: " + resultName + " does not exist")));
            final float experience = GsonHelper.m_13820_(json, "experience", 0.0F);
            // Omitted fields default to 0 experience and 100 ticks of cooking time.
            final int cookingTime = GsonHelper.m_13824_(json, "cookingtime", 100);
            return new GasPumpingRecipe(id, group, category, ingredient, result, experience, cookingTime);
        }

        @Override
        public GasPumpingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Fields must be read in exactly the order the writer below emits them, or every later
            // field is read from the wrong bytes.
            final String group = buffer.m_130277_();
            final CookingBookCategory category = buffer.m_130066_(CookingBookCategory.class);
            final Ingredient ingredient = Ingredient.m_43940_(buffer);
            final ItemStack result = buffer.m_130267_();
            final float experience = buffer.readFloat();
            final int cookingTime = buffer.m_130242_();
            return new GasPumpingRecipe(id, group, category, ingredient, result, experience, cookingTime);
        }

        /** Writes the recipe to the network buffer. */
        @Override
        public void m_6178_(FriendlyByteBuf buffer, GasPumpingRecipe recipe) {
            buffer.m_130070_(recipe.m_6076_());
            buffer.m_130068_(recipe.m_245534_());
            // Only the first ingredient is written, matching the single Ingredient the reader
            // takes back.
            recipe.m_7527_().get(0).m_43923_(buffer);
            buffer.m_130055_(recipe.m_8043_(null));
            buffer.writeFloat(recipe.m_43750_());
            buffer.m_130130_(recipe.m_43753_());
        }
    }
}
