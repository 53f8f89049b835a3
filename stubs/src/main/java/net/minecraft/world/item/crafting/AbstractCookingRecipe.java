// Stand-in for Minecraft 1.20.1's AbstractCookingRecipe: one input cooked into a result over time.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    private final RecipeType<?> type;
    private final ResourceLocation id;
    private final CookingBookCategory category;
    private final String group;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    public AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, String group, CookingBookCategory category,
                                 Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.type = type;
        this.id = id;
        this.category = category;
        this.group = group;
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    /** matches: the first slot holds the ingredient */
    @Override
    public boolean m_5818_(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registries) { return result.m_41777_(); }

    @Override
    public boolean m_8004_(int width, int height) { return true; }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122780_(1, Ingredient.f_43901_);
        list.set(0, ingredient);
        return list;
    }

    /** getExperience */
    public float m_43750_() { return experience; }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) { return result; }

    @Override
    public String m_6076_() { return group; }

    /** getCookingTime */
    public int m_43753_() { return cookingTime; }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeType<?> m_6671_() { return type; }

    /** category */
    public CookingBookCategory m_245534_() { return category; }
}
