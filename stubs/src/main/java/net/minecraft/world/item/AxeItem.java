// Stand-in for Minecraft 1.20.1's AxeItem: a digger tool for the blocks of minecraft:mineable/axe.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, mineable("axe"), properties);
    }
}
