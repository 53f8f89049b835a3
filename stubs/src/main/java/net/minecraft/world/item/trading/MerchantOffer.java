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

    /** getCostA */
    public ItemStack m_45358_() { return baseCostA.m_41777_(); }

    /** getCostB */
    public ItemStack m_45364_() { return costB; }

    /** getResult */
    public ItemStack m_45368_() { return result; }

    /** getUses */
    public int m_45371_() { return uses; }

    /** getMaxUses */
    public int m_45373_() { return maxUses; }

    /** getXp */
    public int m_45379_() { return xp; }

    /** getPriceMultiplier */
    public float m_45378_() { return priceMultiplier; }

    /** increaseUses */
    public void m_45374_() { uses++; }

    /** isOutOfStock */
    public boolean m_45380_() { return uses >= maxUses; }

    /** resetUses: restock */
    public void m_45372_() { uses = 0; }

    /** satisfiedBy: the offered stacks pay both costs */
    public boolean m_45355_(ItemStack a, ItemStack b) {
        return pays(a, m_45358_()) && pays(b, costB);
    }

    /** take: trades once if paid, removing the costs from the offered stacks */
    public boolean m_45361_(ItemStack a, ItemStack b) {
        if (!m_45355_(a, b)) return false;
        a.m_41774_(m_45358_().m_41613_());
        if (!costB.m_41619_()) b.m_41774_(costB.m_41613_());
        return true;
    }

    private static boolean pays(ItemStack offered, ItemStack cost) {
        if (cost.m_41619_()) return true;
        return offered.m_41720_() == cost.m_41720_() && offered.m_41613_() >= cost.m_41613_();
    }
}
