/*
 * Armor material for the bear jetpack: a single enum constant whose slot-based values are nonzero
 * only for the chestplate, with a fixed sound, an ingredient of the mod's bear iron item, a
 * namespaced name and zero for both float values.
 */
package com.ixvirel.item;

import com.ixvirel.registry.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum BearJetpackMaterial implements ArmorMaterial {
    INSTANCE;

    // Only the chestplate slot is used by this material.
    @Override
    public int m_266425_(ArmorItem.Type type) {
        return type == ArmorItem.Type.CHESTPLATE ? 750 : 0;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return type == ArmorItem.Type.CHESTPLATE ? 4 : 0;
    }

    @Override
    public int m_6646_() {
        return 10;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11677_;
    }

    @Override
    public Ingredient m_6230_() {
        // The ingredient is rebuilt from the registry entry on every call.
        return Ingredient.m_43929_(ModItems.BEAR_IRON.get());
    }

    @Override
    public String m_6082_() {
        return "ixvirel:bear_jetpack";
    }

    @Override
    public float m_6651_() {
        return 0.0F;
    }

    @Override
    public float m_6649_() {
        return 0.0F;
    }
}
