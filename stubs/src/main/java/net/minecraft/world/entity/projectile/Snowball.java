// Stand-in for Minecraft 1.20.1's Snowball: a thrown snowball that knocks what it hits and breaks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public Snowball(Level level, LivingEntity shooter) {
        super(EntityType.f_20477_, shooter, level);
    }

    @Override
    protected Item m_7881_() { return Items.f_42452_; }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        // Damage is always 0 here; vanilla deals 3 to a blaze.
        hit.m_82443_().m_6469_(m_269291_().m_269390_(this, m_19749_()), 0.0F);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) {
            m_9236_().m_7605_(this, (byte) 3);
            m_146870_();
        }
    }
}
