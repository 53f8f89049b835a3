// Stand-in for Minecraft 1.20.1's Projectile: something shot by an owner that hits entities or blocks.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(@Nullable Entity owner) {
        // Unlike vanilla, getOwner returns only this cached entity; after loading, the saved UUID
        // is read back but never resolved, so the owner stays null.
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }
    /** getOwner */
    @Nullable public Entity m_19749_() { return cachedOwner; }

    /** shoot: along a direction with a speed and some random spread */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275 * inaccuracy;
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_((f_19796_.m_188500_() - f_19796_.m_188500_()) * spread,
            (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread, (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread)
            .m_82490_(velocity);
        m_20256_(dir);
        double horizontal = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        m_146922_((float) (Math.atan2(dir.f_82479_, dir.f_82481_) * (180.0 / Math.PI)));
        m_146926_((float) (Math.atan2(dir.f_82480_, horizontal) * (180.0 / Math.PI)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    /** shootFromRotation: in the shooter's look direction, plus the shooter's own motion */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double r = Math.PI / 180.0;
        double x = -Math.sin(yRot * r) * Math.cos(xRot * r);
        double y = -Math.sin((xRot + roll) * r);
        double z = Math.cos(yRot * r) * Math.cos(xRot * r);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 push = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(push.f_82479_, shooter.m_20096_() ? 0.0 : push.f_82480_, push.f_82481_));
    }

    /** Host: the first block or entity on the way from here along the motion. */
    protected HitResult findHit() {
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        AABB sweep = m_20191_().m_82369_(m_20184_()).m_82400_(1.0);
        Entity best = null;
        Vec3 bestAt = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_6249_(this, sweep, this::m_5603_)) {
            var at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent()) {
                double d = from.m_82557_(at.get());
                if (d < bestDist) { bestDist = d; best = e; bestAt = at.get(); }
            }
        }
        return best != null ? new EntityHitResult(best, bestAt) : hit;
    }

    /** canHitEntity: not its owner, nor what the owner rides with (a rider's shot leaves its mount unhurt) */
    protected boolean m_5603_(Entity e) {
        // Vanilla lets a projectile hit its owner once it has left the owner's hitbox and asks the
        // target whether it can be hit; this stub never hits the owner.
        return e.m_6084_() && e != cachedOwner && !(e instanceof Projectile) && !e.m_5833_()
                && (cachedOwner == null || !cachedOwner.m_20365_(e));
    }

    /** onHit */
    protected void m_6532_(HitResult hit) {
        if (hit.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) hit);
        else if (hit.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) hit);
    }
    /** onHitEntity */
    protected void m_5790_(EntityHitResult hit) { }
    /** onHitBlock */
    protected void m_8060_(BlockHitResult hit) { }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
    }
}
