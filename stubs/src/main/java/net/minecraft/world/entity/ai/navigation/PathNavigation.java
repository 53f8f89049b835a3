// Stand-in for Minecraft 1.20.1's PathNavigation: walks a mob straight toward a point or an entity (no real pathfinding).
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class PathNavigation {
    private static final int STUCK_TICKS = 60;
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable
    private Entity targetEntity;
    private double targetX;
    private double targetY;
    private double targetZ;
    private boolean active;
    protected double f_26497_;
    private int stuckTicks;
    private double lastDistSqr = Double.MAX_VALUE;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** moveTo a point: false when it lies beyond the mob's reach */
    public boolean m_26519_(double x, double y, double z, double speed) {
        if (!inRange(x, y, z)) {
            return false;
        }
        this.targetEntity = null;
        start(x, y, z, speed);
        return true;
    }

    /** moveTo an entity, following it as it moves */
    public boolean m_5624_(Entity entity, double speed) {
        // Minecraft builds a path to the entity's position and fails when none is found; this stub
        // only checks straight-line distance.
        if (!inRange(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())) {
            return false;
        }
        this.targetEntity = entity;
        start(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        return true;
    }

    private void start(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.f_26497_ = speed;
        this.active = true;
        this.stuckTicks = 0;
        this.lastDistSqr = Double.MAX_VALUE;
    }

    private boolean inRange(double x, double y, double z) {
        double range = f_26494_.m_21204_().m_22171_(Attributes.f_22277_) ? f_26494_.m_21133_(Attributes.f_22277_) : 16.0;
        double reach = Math.max(range, 16.0) * 2.0;
        return f_26494_.m_20275_(x, y, z) <= reach * reach;
    }

    /** setSpeedModifier */
    public void m_26517_(double speed) {
        this.f_26497_ = speed;
    }

    /** isDone */
    public boolean m_26571_() {
        return !active;
    }

    /** stop */
    public void m_26573_() {
        this.active = false;
        this.targetEntity = null;
    }

    /** tick: steers the move control at the target until the mob is there or stops getting closer */
    public void m_7638_() {
        if (!active) {
            return;
        }
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) {
                m_26573_();
                return;
            }
            // Following the entity's live position, and stopping when it dies, is stub behavior; a
            // Minecraft path keeps the position it was built for until recomputed.
            targetX = targetEntity.m_20185_();
            targetY = targetEntity.m_20186_();
            targetZ = targetEntity.m_20189_();
        }
        double dx = targetX - f_26494_.m_20185_();
        double dz = targetZ - f_26494_.m_20189_();
        double distSqr = dx * dx + dz * dz;
        double arrive = Math.max(0.5, f_26494_.m_20205_() / 2.0);
        if (distSqr <= arrive * arrive && Math.abs(targetY - f_26494_.m_20186_()) < 1.5) {
            m_26573_();
            return;
        }
        if (distSqr < lastDistSqr - 1.0E-3) {
            lastDistSqr = distSqr;
            stuckTicks = 0;
        } else if (++stuckTicks > STUCK_TICKS) {
            m_26573_();
            return;
        }
        f_26494_.m_21566_().m_6849_(targetX, targetY, targetZ, f_26497_);
    }
}
