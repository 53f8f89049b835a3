// Stand-in for Minecraft 1.20.1's MerchantOffer: one trade with its costs, result, uses and restock.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(CompoundTag tag) {
        this(ItemStack.m_41712_(tag.m_128469_("buy")), ItemStack.m_41712_(tag.m_128469_("buyB")),
                ItemStack.m_41712_(tag.m_128469_("sell")), tag.m_128451_("maxUses"), tag.m_128451_("xp"), tag.m_128457_("priceMultiplier"));
        this.uses = tag.m_128451_("uses");
    }

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    /** createTag */
    public CompoundTag m_45384_() {
        // Unlike Minecraft, rewardExp, specialPrice and demand are neither written here nor read
        // back, as this class keeps none of them.
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("buy", baseCostA.m_41739_(new CompoundTag()));
        tag.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        tag.m_128365_("sell", result.m_41739_(new CompoundTag()));
        tag.m_128405_("uses", uses);
        tag.m_128405_("maxUses", maxUses);
        tag.m_128405_("xp", xp);
        tag.m_128350_("priceMultiplier", priceMultiplier);
        return tag;
    }

    /** increaseUses */
    public void m_45374_() { uses++; }

    /** resetUses: restock */
    public void m_45372_() { uses = 0; }
}
