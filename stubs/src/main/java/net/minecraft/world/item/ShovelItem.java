// Stand-in for Minecraft 1.20.1's ShovelItem: a digger tool for the blocks of minecraft:mineable/shovel.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, mineable("shovel"), properties);
    }
}
