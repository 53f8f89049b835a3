// Stand-in for Minecraft 1.20.1's BlockSetType: a wood/metal family of doors and whether a hand opens them.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name, boolean canOpenByHand) {
    /** OAK */
    public static final BlockSetType f_271198_ = new BlockSetType("oak", true);
}
