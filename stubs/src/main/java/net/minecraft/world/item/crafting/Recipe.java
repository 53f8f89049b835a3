// Stand-in for Minecraft 1.20.1's Recipe: a recipe matching a container's items and giving a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * getToastSymbol gives an empty stack here; Minecraft's gives a crafting table.
 */
public interface Recipe<C extends Container> {
    /** matches */
    boolean m_5818_(C container, Level level);

    /** assemble: the result for these inputs */
    ItemStack m_5874_(C container, RegistryAccess registries);

    /** canCraftInDimensions */
    boolean m_8004_(int width, int height);

    /** getResultItem */
    ItemStack m_8043_(RegistryAccess registries);

    /** getId */
    ResourceLocation m_6423_();

    /** getSerializer */
    RecipeSerializer<?> m_7707_();

    /** getType */
    RecipeType<?> m_6671_();

    /** getIngredients */
    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122780_(0, Ingredient.f_43901_); }

    /** getGroup */
    default String m_6076_() { return ""; }

    /** getToastSymbol */
    default ItemStack m_8042_() { return ItemStack.f_41583_; }
}
