// Stand-in for Minecraft 1.20.1's Abilities: what a player may do (fly, build instantly, take no damage).
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** instabuild (creative) */
    public boolean f_35937_;
}
