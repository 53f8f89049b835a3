/*
 * Registers the gas_pumping recipe type and its serializer on two DeferredRegisters, both of which
 * must be attached to the mod event bus before recipes of this type can load.
 */
package com.ixvirel.registry;

import com.ixvirel.recipe.GasPumpingRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "ixvirel");

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "ixvirel");

    public static final RegistryObject<RecipeType<GasPumpingRecipe>> GAS_PUMPING_TYPE =
            RECIPE_TYPES.register("gas_pumping", () -> new RecipeType<>() {
                // toString returns the bare path, which is what logs show for this type.
                @Override
                public String toString() { return "gas_pumping"; }
            });

    /**
     * Sharing the id with the type is allowed because the two entries live in separate registries.
     */
    public static final RegistryObject<RecipeSerializer<GasPumpingRecipe>> GAS_PUMPING_SERIALIZER =
            RECIPE_SERIALIZERS.register("gas_pumping", GasPumpingRecipe.Serializer::new);
}
