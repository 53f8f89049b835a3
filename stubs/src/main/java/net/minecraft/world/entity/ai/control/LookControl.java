// Stand-in for Minecraft 1.20.1's LookControl: turns a mob's head toward a point a little each tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected float f_24938_;
    protected float f_24939_;
    protected int f_186067_;
    protected double f_24941_;
    protected double f_24942_;
    protected double f_24943_;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    /** setLookAt a point at default speeds */
    public void m_24946_(double x, double y, double z) {
        m_24950_(x, y, z, 10.0F, 40.0F);
    }

    /** setLookAt an entity's eyes at default speeds */
    public void m_148051_(Entity entity) {
        m_24946_(entity.m_20185_(), eyeY(entity), entity.m_20189_());
    }

    /** setLookAt an entity's eyes */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        m_24950_(entity.m_20185_(), eyeY(entity), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    /** setLookAt */
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.f_24941_ = x;
        this.f_24942_ = y;
        this.f_24943_ = z;
        this.f_24938_ = yMaxRotSpeed;
        this.f_24939_ = xMaxRotAngle;
        this.f_186067_ = 2;
    }

    private static double eyeY(Entity entity) {
        return entity instanceof LivingEntity ? entity.m_20188_() : entity.m_20191_().f_82289_ + entity.m_20191_().m_82376_() / 2.0;
    }

    /** tick: head yaw and pitch step toward the wanted point while it is fresh */
    public void m_8128_() {
        Mob mob = f_24937_;
        if (f_186067_ <= 0) {
            mob.m_146926_(MoveControl.rotlerp(mob.m_146909_(), 0.0F, 10.0F));
            return;
        }
        f_186067_--;
        double dx = f_24941_ - mob.m_20185_();
        double dy = f_24942_ - mob.m_20188_();
        double dz = f_24943_ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            float pitch = (float) -(Math.atan2(dy, horizontal) * (180.0 / Math.PI));
            mob.m_5616_(MoveControl.rotlerp(mob.m_6080_(), yaw, f_24938_));
            mob.m_146926_(MoveControl.rotlerp(mob.m_146909_(), pitch, f_24939_));
        }
    }
}
