// Stand-in for Minecraft 1.20.1's Tiers: the vanilla tool materials the mod uses.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers implements Tier {
    DIAMOND(3, 1561, 8.0F, 3.0F, 10, () -> Ingredient.m_43929_(Items.f_42415_));

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;
    private final Supplier<Ingredient> repairIngredient;

    Tiers(int level, int uses, float speed, float damage, int enchantmentValue, Supplier<Ingredient> repairIngredient) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
        this.repairIngredient = repairIngredient;
    }

    @Override public int m_6609_() { return uses; }
    @Override public float m_6624_() { return speed; }
    @Override public float m_6631_() { return damage; }
    @Override public int m_6604_() { return level; }
    @Override public int m_6601_() { return enchantmentValue; }
    /**
     * Builds a new Ingredient on every call; Minecraft computes it once and reuses it.
     */
    @Override public Ingredient m_6282_() { return repairIngredient.get(); }
}
