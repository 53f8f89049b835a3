// Stand-in for Minecraft 1.20.1's MoveControl: turns a mob toward its wanted position and walks it there at its speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    private boolean wanted;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        this.wanted = true;
    }

    /** tick: faces the wanted position and sets the mob's walking speed toward it; jumps up when blocked */
    public void m_8126_() {
        Mob mob = f_24974_;
        if (!wanted) {
            mob.m_21564_(0.0F);
            return;
        }
        wanted = false;
        double dx = f_24975_ - mob.m_20185_();
        double dz = f_24977_ - mob.m_20189_();
        if (dx * dx + dz * dz < 2.5E-7) {
            mob.m_21564_(0.0F);
            return;
        }
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        mob.m_146922_(rotlerp(mob.m_146908_(), yaw, 90.0F));
        mob.m_7910_((float) (f_24978_ * mob.m_21133_(Attributes.f_22279_)));
        if (mob.f_19862_ && mob.m_20096_()) {
            mob.m_21569_().m_24901_();
        }
    }

    /** turns from one angle toward another by at most maxStep degrees */
    static float rotlerp(float from, float to, float maxStep) {
        float diff = wrapDegrees(to - from);
        diff = Math.max(-maxStep, Math.min(maxStep, diff));
        return wrapDegrees(from + diff);
    }

    static float wrapDegrees(float angle) {
        float a = angle % 360.0F;
        if (a >= 180.0F) {
            a -= 360.0F;
        }
        if (a < -180.0F) {
            a += 360.0F;
        }
        return a;
    }
}
