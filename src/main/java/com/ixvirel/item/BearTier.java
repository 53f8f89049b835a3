/*
 * Supplies the fixed values of one tool tier, BEAR. Every method returns a constant except the
 * repair ingredient, which is the SMELTED_BEAR_ORE item, and the tag, which is
 * BlockTags.f_144285_. Items built on this tier therefore share these numbers.
 */
package com.ixvirel.item;

import com.ixvirel.registry.ModItems;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/** Tool tier repaired with smelted bear ore. */
public enum BearTier implements Tier {
    BEAR;

    @Override
    public int m_6609_() {
        return 350;
    }

    @Override
    public float m_6624_() {
        return 7.0F;
    }

    @Override
    public float m_6631_() {
        return 2.5F;
    }

    @Override
    public int m_6604_() {
        return 2;
    }

    @Override
    public int m_6601_() {
        return 12;
    }

    @Override
    public Ingredient m_6282_() {
        // The item is looked up through the registry object's get on each call, so this must not
        // run before item registration has finished.
        return Ingredient.m_43929_(ModItems.SMELTED_BEAR_ORE.get());
    }

    @Override
    public TagKey<Block> getTag() {
        return BlockTags.f_144285_;
    }
}
