// Stand-in for Minecraft 1.20.1's ItemEntity: a dropped item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
        m_32045_(stack);
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }
    /** setItem */
    public void m_32045_(ItemStack stack) { this.item = stack; }
    /** hasPickUpDelay */
    public boolean m_32063_() { return pickupDelay > 0; }
    /** setDefaultPickUpDelay */
    public void m_32060_() { pickupDelay = 10; }

    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        // Unlike vanilla, stacks never merge with nearby item entities and never float in water or
        // lava.
        m_6478_(MoverType.SELF, m_20184_());
        double friction = m_20096_() ? 0.6 * 0.98 : 0.98;
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * friction, v.f_82480_ * 0.98, v.f_82481_ * friction);
        // Age -32768, vanilla's never-despawn mark, is not special here.
        if (!m_9236_().f_46443_ && ++age >= LIFETIME) m_146870_();
    }

    /** playerTouch: the player takes what fits in the inventory */
    public void m_6123_(Player player) {
        // Unlike vanilla, no owner limit, Forge pickup event, pickup stat or take animation
        // applies.
        if (m_9236_().f_46443_ || pickupDelay > 0 || item.m_41619_()) return;
        player.m_150109_().m_36054_(item);
        if (item.m_41619_()) m_146870_();
    }

    @Override
    protected void m_8097_() { }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) m_146870_();
    }
}
