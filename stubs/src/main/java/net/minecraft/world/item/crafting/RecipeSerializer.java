// Stand-in for Minecraft 1.20.1's RecipeSerializer: reads recipes from JSON and the network and writes them.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    /** SMELTING_RECIPE */
    RecipeSerializer<SmeltingRecipe> f_44091_ = m_44098_("smelting", new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));

    /** register: adds a vanilla serializer to the serializer registry */
    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S m_44098_(String name, S serializer) {
        BuiltInRegistries.RECIPE_SERIALIZER.register(new ResourceLocation(name), serializer);
        return serializer;
    }

    /** fromJson */
    T m_6729_(ResourceLocation id, JsonObject json);

    /** fromNetwork */
    T m_8005_(ResourceLocation id, FriendlyByteBuf buffer);

    /** toNetwork */
    void m_6178_(FriendlyByteBuf buffer, T recipe);
}
