// Stand-in for Minecraft 1.20.1's RecipeType: a kind of recipe, registered by id.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /** SMELTING */
    RecipeType<SmeltingRecipe> f_44108_ = m_44119_("smelting");

    /** register: a type named after its id, registered in the recipe type registry */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String name) {
        ResourceLocation id = new ResourceLocation(name);
        // Unlike Minecraft, toString here includes the namespace.
        RecipeType<T> type = new RecipeType<>() {
            @Override
            public String toString() { return id.toString(); }
        };
        BuiltInRegistries.RECIPE_TYPE.register(id, type);
        return type;
    }
}
