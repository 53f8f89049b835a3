// Stand-in for Minecraft 1.20.1's CookingBookCategory: the recipe book tab of a cooking recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.util.StringRepresentable;

public enum CookingBookCategory implements StringRepresentable {
    FOOD("food"), BLOCKS("blocks"), MISC("misc");

    /** CODEC: looks categories up by name */
    public static final StringRepresentable.EnumCodec<CookingBookCategory> f_244271_ = StringRepresentable.m_216439_(CookingBookCategory::values);

    private final String name;

    CookingBookCategory(String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() { return name; }
}
