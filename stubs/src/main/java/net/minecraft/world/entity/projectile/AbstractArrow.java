// Stand-in for Minecraft 1.20.1's AbstractArrow: a shot arrow that flies, hurts what it hits and sticks.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    protected boolean f_36703_;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // A stuck arrow does nothing more here; vanilla counts it down to despawn and lets players
        // pick it up.
        if (f_36703_) return;
        HitResult hit = findHit();
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
            if (m_213877_() || f_36703_) return;
        }
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        double drag = m_20069_() ? 0.6 : 0.99;
        m_20334_(v.f_82479_ * drag, v.f_82480_ * drag - (m_20068_() ? 0.0 : 0.05), v.f_82481_ * drag);
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        // Unlike vanilla, no critical bonus, knockback, fire or piercing applies; speed 3 at base
        // 2 deals 6.
        int damage = (int) Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0.0));
        if (hit.m_82443_().m_6469_(m_269291_().m_269418_(this, m_19749_()), damage)) m_146870_();
        else m_20256_(m_20184_().m_82490_(-0.1));
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        m_146884_(hit.m_82450_());
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
    }

    @Override
    protected void m_8097_() { }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("inGround", f_36703_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
        f_36703_ = tag.m_128471_("inGround");
    }
}
