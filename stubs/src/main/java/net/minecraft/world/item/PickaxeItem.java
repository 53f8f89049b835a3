// Stand-in for Minecraft 1.20.1's PickaxeItem: a digger tool for the blocks of minecraft:mineable/pickaxe.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, mineable("pickaxe"), properties);
    }
}
