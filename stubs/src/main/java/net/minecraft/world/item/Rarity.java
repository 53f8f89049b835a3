// Stand-in for Minecraft 1.20.1's Rarity: how rare an item is, with its name colour.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE), UNCOMMON(ChatFormatting.YELLOW), RARE(ChatFormatting.AQUA), EPIC(ChatFormatting.LIGHT_PURPLE);

    /** color */
    public final ChatFormatting f_43022_;

    Rarity(ChatFormatting color) {
        this.f_43022_ = color;
    }
}
