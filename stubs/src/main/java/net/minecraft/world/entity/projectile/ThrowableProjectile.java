// Stand-in for Minecraft 1.20.1's ThrowableProjectile: a thrown thing that falls and hits what it meets.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    /** getGravity */
    protected float m_7139_() { return 0.03F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = findHit();
        // No Forge impact event can cancel the hit here, and the rotation is not turned to follow
        // the motion as in the game.
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
            if (m_213877_()) return;
        }
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        double drag = m_20069_() ? 0.8 : 0.99;
        m_20334_(v.f_82479_ * drag, v.f_82480_ * drag - (m_20068_() ? 0.0 : m_7139_()), v.f_82481_ * drag);
    }
}
