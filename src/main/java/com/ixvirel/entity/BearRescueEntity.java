/*
 * Drives a bear through a three-stage job on the server: it walks to the train whose id
 * assignRescue stored, takes it on as its passenger, carries it to the stored drop position and
 * sets it down there, then walks off and removes itself. Each server tick adds to a job counter
 * and runs the handler for the current stage. On the client the tick only drives the idle and walk
 * animations. The carrying flag is synced to clients and kept in step with the stage. While
 * carried, the train is made invulnerable, and setting down, giving up and removal clear that
 * again. Stage, counters, train id and drop spot go into and come back from the saved tag.
 */
package com.ixvirel.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The rescue bear. It is sent for a train: it walks over, lifts the whole
 * train, carries it to the given rails, sets it down there and wanders off.
 *
 * The bear comes within five blocks to lift and within four to put down.
 */
public class BearRescueEntity extends PathfinderMob {

    /**
     * Synced flag for whether a train is held. It is set true in pickUp and false in release and
     * on the lost-train path, and it is rebuilt from the stage on load.
     */
    private static final EntityDataAccessor<Boolean> DATA_CARRYING =
            SynchedEntityData.m_135353_(BearRescueEntity.class, EntityDataSerializers.f_135035_);

    /**
     * pickUp runs once the distance to the train is at or below this. It is checked on every
     * WALKING_OVER tick, not only on repath ticks.
     */
    private static final double LIFT_RANGE = 5.0;
    /** Within this of the rails it is allowed to set the train down. */
    private static final double DROP_RANGE = 4.0;
    /** How high above the bear the carried train rides. */
    private static final double CARRY_HEIGHT = 3.9;
    /**
     * Offset of the carried train in the direction the bear faces; see the passenger positioning
     * below.
     */
    private static final double CARRY_AHEAD = 0.6;
    private static final double WALK_SPEED = 1.0;
    /**
     * Paths are recomputed only when f_19797_ is a multiple of this, so once every 10 ticks.
     * Between those ticks the navigator keeps following the older path.
     */
    private static final int REPATH_EVERY = 10;

    /** Two minutes for the whole job. After that it gives up. */
    private static final int JOB_LIMIT = 2400;
    /** Grace after spawning before a missing passenger counts as lost. */
    private static final int RIDERS_SETTLED_AT = 20;
    /** Ten seconds to wander off before it simply despawns. */
    private static final int LEAVE_TICKS = 200;
    /**
     * Radius in blocks of the random point that startLeaving walks toward.
     */
    private static final int LEAVE_DISTANCE = 28;

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    /**
     * Client-side countdown between idle animation restarts. It is reset to 40 and then counts
     * down to zero, so the idle animation restarts every 41 ticks.
     */
    private int idleAnimationTimeout;

    /** The train the bear has been sent for. */
    private UUID trainId;
    /** Where to put the train down, railway side. */
    private BlockPos dropAt;
    /**
     * True means the rails run along X, false along Z. It picks which yaw test dropDirection uses
     * and is passed on to setupRoute.
     */
    private boolean dropAlongX = true;

    /**
     * Only ever moves forward: CARRYING is set in pickUp and LEAVING in startLeaving, unless a
     * saved stage is loaded.
     */
    private Stage stage = Stage.WALKING_OVER;
    /**
     * Counts every server tick of the job, including LEAVING, and is saved. Once it passes
     * JOB_LIMIT outside LEAVING, giveUp runs on the 2401st tick. giveUp always ends in LEAVING, so
     * it cannot fire twice.
     */
    private int jobTicks;
    /**
     * Reset by startLeaving and counted only in LEAVING.
     */
    private int leaveTicks;

    /**
     * The ordinal is what gets saved, so reordering these constants changes what saved bears
     * resume as.
     */
    private enum Stage { WALKING_OVER, CARRYING, LEAVING }

    public BearRescueEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22279_, 0.34)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    /**
     * Only floating and looking goals are registered. All job movement is steered from the tick
     * through the navigation.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8097_() {
        // super must run first so the base entity's synced data is defined before the flag is
        // added.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CARRYING, false);
    }

    public boolean isCarrying() {
        return this.f_19804_.m_135370_(DATA_CARRYING);
    }

    public UUID getTrainId() {
        return trainId;
    }

    /** Sends this bear for the given train and sets where to put it down. */
    public void assignRescue(BearTrainEntity train, BlockPos at, boolean alongX) {
        // Only the UUID is kept, and targetTrain looks the train up again through the server level
        // each time. If this method never runs, trainId stays null and the first WALKING_OVER tick
        // sends the bear away.
        this.trainId = train.m_20148_();
        this.dropAt = at;
        this.dropAlongX = alongX;
    }

    @Override
    public float m_274421_() {
        return 1.5F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            // Example: set to 40, then decremented on the next 40 ticks down to 0, and on the
            // following tick the animation restarts.
            if (this.idleAnimationTimeout <= 0) {
                this.idleAnimationTimeout = 40;
                this.idleAnimationState.m_216977_(this.f_19797_);
            } else {
                --this.idleAnimationTimeout;
            }
            if (this.f_267362_.m_267780_()) {
                this.walkAnimationState.m_216982_(this.f_19797_);
            } else {
                this.walkAnimationState.m_216973_();
            }
            // The client returns here, so the job logic below never runs in this branch.
            return;
        }

        // Increment first, then compare. The LEAVING check keeps giveUp from interrupting a bear
        // that is already walking off.
        if (++jobTicks > JOB_LIMIT && stage != Stage.LEAVING) {
            giveUp();
            return;
        }

        switch (stage) {
            case WALKING_OVER -> walkToTrain();
            case CARRYING -> carryToTheLine();
            case LEAVING -> wanderOff();
        }
    }

    private void walkToTrain() {
        BearTrainEntity train = targetTrain();
        // Any of these ends the job before anything is lifted. No invulnerability has been set
        // yet, so startLeaving needs no cleanup.
        if (train == null || !train.m_6084_() || playerAboard(train)) {
            startLeaving();
            return;
        }
        if (dropAt == null) {
            // nowhere to take it
            startLeaving();
            return;
        }

        this.m_21563_().m_24960_(train, 30.0F, 30.0F);
        // The distance test below still runs every tick, so a nearby train is lifted without
        // waiting for a repath tick.
        if (this.f_19797_ % REPATH_EVERY == 0) {
            this.m_21573_().m_5624_(train, WALK_SPEED);
        }

        if (this.m_20270_(train) <= LIFT_RANGE) {
            pickUp(train);
        }
    }

    private void pickUp(BearTrainEntity train) {
        // Navigation is stopped before mounting so the old path toward the train is not followed
        // while carrying. The mount succeeds only while m_7310_ allows it: no other rider and a
        // BearTrainEntity.
        this.m_21573_().m_26573_();
        train.m_7998_(this, true);
        this.f_19804_.m_135381_(DATA_CARRYING, true);
        this.stage = Stage.CARRYING;
        // Played at volume 3 and pitch 0.5.
        this.m_5496_(SoundEvents.f_12285_, 3.0F, 0.5F);
    }

    private void carryToTheLine() {
        BearTrainEntity train = carriedTrain();
        // A train that is present but fails the check is never waited for; only a missing one gets
        // the RIDERS_SETTLED_AT grace. Example: at f_19797_ 5 the method just returns, and from 20
        // on the job is dropped.
        if (train == null || !train.m_6084_()) {
            if (train == null && this.f_19797_ < RIDERS_SETTLED_AT) return; // settles up a moment after spawning
            // The train is not a passenger here, so handBackTheTrain finds it by id instead of
            // calling release.
            handBackTheTrain();
            this.f_19804_.m_135381_(DATA_CARRYING, false);
            startLeaving();
            return;
        }
        // Set on every carrying tick rather than once at pickup; release and the removal hook
        // clear it.
        train.m_20331_(true);

        if (playerAboard(train)) {
            // a player climbed aboard: set it down right here
            setDownHere(train);
            return;
        }

        // dropAt can be null here after a load, because m_7378_ sets it only when DropY is
        // present.
        if (dropAt == null) {
            setDownHere(train);
            return;
        }

        if (this.f_19797_ % REPATH_EVERY == 0) {
            // Heads for the centre of the block one above dropAt, matching where setDownOnRails
            // places the train.
            this.m_21573_().m_26519_(
                    dropAt.m_123341_() + 0.5, dropAt.m_123342_() + 1.0, dropAt.m_123343_() + 0.5, WALK_SPEED);
        }

        // Only the horizontal distance counts, and Y is ignored. Example: bear at (10.5, 70, 13.5)
        // and dropAt (10, 64, 10) give dx 0 and dz 3, which is within 4, so the train is set down.
        double dx = this.m_20185_() - (dropAt.m_123341_() + 0.5);
        double dz = this.m_20189_() - (dropAt.m_123343_() + 0.5);
        if (Math.sqrt(dx * dx + dz * dz) <= DROP_RANGE) {
            setDownOnRails(train);
        }
    }

    /** Set the train down on the rails and start it along them. */
    private void setDownOnRails(BearTrainEntity train) {
        // Worked out from the train's yaw before release and the move, which keep that yaw.
        int direction = dropDirection(train);
        release(train);
        // Centred on the block above dropAt, keeping the train's yaw with pitch 0.
        train.m_7678_(dropAt.m_123341_() + 0.5, dropAt.m_123342_() + 1.0, dropAt.m_123343_() + 0.5,
                train.m_146908_(), 0.0F);
        // Motion is zeroed and f_19789_ reset before setupRoute starts the train from rest.
        train.m_20256_(Vec3.f_82478_);
        train.f_19789_ = 0.0F;
        train.setupRoute(dropAlongX, direction);
        this.m_5496_(SoundEvents.f_12009_, 2.0F, 0.6F);
        startLeaving();
    }

    /**
     * Which way the train should roll off along the line, from the way it is
     * facing.
     */
    private int dropDirection(BearTrainEntity train) {
        float yaw = Mth.m_14177_(train.m_146908_());
        // Yaw -90 counts as +X and 90 as -X. Example: -80 gives 1, 100 gives -1, and 0 (sideways
        // to the line) falls through to 1.
        if (dropAlongX) {
            if (Math.abs(yaw + 90.0F) < 45.0F) return 1;  // facing +X
            if (Math.abs(yaw - 90.0F) < 45.0F) return -1; // facing -X
            return 1;
        }
        // Yaw 0 counts as +Z and ±180 as -Z. Example: 30 gives 1, 170 gives -1, and -100
        // (sideways) gives 1.
        if (Math.abs(yaw) < 45.0F) return 1;  // facing +Z
        return Math.abs(yaw) > 135.0F ? -1 : 1;
    }

    private void setDownHere(BearTrainEntity train) {
        release(train);

        // put it down just ahead of the bear, on top of the ground there
        Vec3 ahead = this.m_20182_().m_82549_(this.m_20156_().m_82490_(2.5));
        // The surface height of that column becomes the train's Y, so it is placed on top of
        // whatever blocks stand there rather than at the bear's height.
        int ground = m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.m_14107_(ahead.f_82479_), Mth.m_14107_(ahead.f_82481_));
        train.m_7678_(ahead.f_82479_, ground, ahead.f_82481_, train.m_146908_(), 0.0F);
        train.m_20256_(Vec3.f_82478_);
        train.f_19789_ = 0.0F;

        // Every set-down path ends in LEAVING, which also keeps giveUp from running again.
        startLeaving();
    }

    /** Makes the sent-for train vulnerable again if it is not riding anything. */
    private void handBackTheTrain() {
        BearTrainEntity sent = targetTrain();
        if (sent != null && !sent.m_20159_()) {
            sent.m_20331_(false);
        }
    }

    private void release(BearTrainEntity train) {
        // Order: the train is dismounted first, then made vulnerable, then the synced flag is
        // cleared for clients.
        train.m_8127_();
        train.m_20331_(false);
        this.f_19804_.m_135381_(DATA_CARRYING, false);
    }

    private void giveUp() {
        // A train still riding is placed beside the bear. A carry that lost its train only needs
        // its invulnerability cleared by id. Either way the bear leaves.
        BearTrainEntity train = carriedTrain();
        if (train != null) {
            setDownHere(train);
        } else {
            if (stage == Stage.CARRYING) {
                handBackTheTrain();
            }
            startLeaving();
        }
    }

    private void startLeaving() {
        this.stage = Stage.LEAVING;
        this.leaveTicks = 0;
        // The old path is stopped before the single new one is requested; LEAVING never repaths.
        this.m_21573_().m_26573_();

        // head off in some direction and fade into it
        double angle = this.m_217043_().m_188500_() * Math.PI * 2.0;
        double lx = this.m_20185_() + Math.cos(angle) * LEAVE_DISTANCE;
        double lz = this.m_20189_() + Math.sin(angle) * LEAVE_DISTANCE;
        int ly = m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.m_14107_(lx), Mth.m_14107_(lz));
        this.m_21573_().m_26519_(lx, ly, lz, WALK_SPEED);
    }

    private void wanderOff() {
        // After 200 ticks the bear removes itself whether or not it has reached the point.
        if (++leaveTicks >= LEAVE_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * Hold the carried train high above the bear and a little ahead of it.
     */
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        // Only this bear's own passengers are positioned here.
        if (!this.m_20363_(passenger)) {
            return;
        }
        // The offset comes from the bear's yaw. At yaw 0 the angle is -90°, giving ox 0 and oz
        // 0.6, so the train rides 0.6 ahead toward +Z. At yaw -90 it gives ox 0.6 and oz 0, toward
        // +X.
        double rad = Math.toRadians(-this.m_146908_() - 90.0);
        double ox = CARRY_AHEAD * Math.cos(rad);
        double oz = -CARRY_AHEAD * Math.sin(rad);
        moveFunction.m_20372_(passenger, this.m_20185_() + ox, this.m_20186_() + CARRY_HEIGHT, this.m_20189_() + oz);
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // one train at a time, and nothing else
        return this.m_20197_().isEmpty() && passenger instanceof BearTrainEntity;
    }

    private BearTrainEntity carriedTrain() {
        // Returns the first BearTrainEntity among the riders, or null when none is riding.
        for (Entity rider : this.m_20197_()) {
            if (rider instanceof BearTrainEntity train) return train;
        }
        return null;
    }

    private BearTrainEntity targetTrain() {
        // On a client level, or with no id assigned, there is nothing to look up and the result is
        // null.
        if (trainId == null || !(m_9236_() instanceof ServerLevel server)) return null;
        return server.m_8791_(trainId) instanceof BearTrainEntity train ? train : null;
    }

    private static boolean playerAboard(BearTrainEntity train) {
        for (Entity rider : train.m_20197_()) {
            if (rider instanceof Player) return true;
        }
        return false;
    }

    @Override
    public boolean m_6785_(double distanceSq) {
        // not while carrying something
        return !this.m_20160_();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // never leave a train invulnerable when she goes
        BearTrainEntity train = carriedTrain();
        // A carried train is made vulnerable directly without dismounting. In a CARRYING stage
        // with no rider, the train is found by id. super runs last, so these lookups happen before
        // the bear is gone.
        if (train != null) {
            train.m_20331_(false);
        } else if (stage == Stage.CARRYING) {
            handBackTheTrain();
        }
        super.m_142687_(reason);
    }

    @org.jetbrains.annotations.Nullable
    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12280_;
    }

    @org.jetbrains.annotations.Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12283_;
    }

    @org.jetbrains.annotations.Nullable
    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12282_;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // The drop spot is written only when set; loading uses DropY as the marker for all three
        // coordinates.
        compound.m_128405_("LeaveTicks", leaveTicks);
        if (trainId != null) compound.m_128362_("RescueTrain", trainId);
        if (dropAt != null) {
            compound.m_128405_("DropX", dropAt.m_123341_());
            compound.m_128405_("DropY", dropAt.m_123342_());
            compound.m_128405_("DropZ", dropAt.m_123343_());
        }
        compound.m_128379_("DropAlongX", dropAlongX);
        // Saved as the ordinal; see Stage.
        compound.m_128405_("Stage", stage.ordinal());
        compound.m_128405_("JobTicks", jobTicks);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.leaveTicks = compound.m_128451_("LeaveTicks");
        if (compound.m_128403_("RescueTrain")) trainId = compound.m_128342_("RescueTrain");
        if (compound.m_128441_("DropY")) {
            dropAt = new BlockPos(compound.m_128451_("DropX"), compound.m_128451_("DropY"), compound.m_128451_("DropZ"));
        }
        dropAlongX = compound.m_128471_("DropAlongX");
        Stage[] stages = Stage.values();
        // The ordinal is clamped to the valid range, so 7 loads as LEAVING and -1 as WALKING_OVER.
        stage = stages[Mth.m_14045_(compound.m_128451_("Stage"), 0, stages.length - 1)];
        jobTicks = compound.m_128451_("JobTicks");
        // A bear saved mid-carry shows as carrying at once, before its train has come back as a
        // rider, which is why carryToTheLine waits RIDERS_SETTLED_AT ticks.
        this.f_19804_.m_135381_(DATA_CARRYING, stage == Stage.CARRYING);
    }
}
