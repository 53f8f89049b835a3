// Stand-in for Minecraft 1.20.1's UseAnim: the pose shown while an item is being used.
package net.minecraft.world.item;

public enum UseAnim { NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH }
