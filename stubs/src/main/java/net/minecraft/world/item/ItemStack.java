// Stand-in for Minecraft 1.20.1's ItemStack: an item with a count, an optional NBT tag and damage.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** of: reads a stack saved by save */
    public static ItemStack m_41712_(CompoundTag nbt) {
        if (!nbt.m_128441_("id")) return f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(nbt.m_128461_("id")));
        ItemStack stack = new ItemStack(item, nbt.m_128445_("Count"));
        if (nbt.m_128441_("tag")) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.m_128344_("Count", (byte) m_41613_());
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        if (this != f_41583_) this.count = count;
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    /** split: takes up to amount off this stack into a new one */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** isEdible */
    public boolean m_41614_() {
        return m_41720_().m_41472_();
    }

    /** getUseAnimation */
    public UseAnim m_41780_() {
        return m_41720_().m_6164_(this);
    }

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && m_41720_().m_41462_() > 0;
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().m_41462_();
    }

    /** getDamageValue: kept in the tag under "Damage" as the game does */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** hurtAndBreak: wears the item; when worn out it breaks, calling onBroken */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike the game, wear also applies on the client side and Unbreaking never spares a
        // point; the break threshold matches, so with max damage 59, damage 58 plus 1 reaches 59
        // and breaks.
        if (!m_41763_() || amount <= 0) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        int damage = m_41773_() + amount;
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        } else {
            m_41721_(damage);
        }
    }

    /** getHoverName: the custom name if the tag has one, else the item's name */
    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        // The name is shown as literal text here; the game parses it as a JSON text component.
        if (display != null && display.m_128441_("Name")) return Component.m_237113_(display.m_128461_("Name"));
        return m_41720_().m_7626_(this);
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
