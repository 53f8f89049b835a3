package com.ixvirel.entity;

import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;
import com.ixvirel.worldgen.HighwayFeature;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Highway traffic car: drives along a fixed axis and direction, keeps to its lane, slows for
 * whatever is ahead, and carries one or two bear passengers.
 */
public class BearTrafficCarEntity extends Mob {
    /**
     * Base top speed. Each car rolls 0.75 to 1.25 times this in setupRoute, which gives 0.315 up
     * to just under 0.525.
     */
    private static final double CRUISE = 0.42;
    /**
     * Always +1 or -1. It scales the speed, the nose offset and the wall probe, and loading maps
     * any saved value back to one of the two.
     */
    private int direction = 1;
    private boolean alongX = true;
    public float wheelSpin;
    public float wheelSpinO;
    private double topSpeed = CRUISE; // randomized per car at spawn (`setupRoute`)
    /**
     * A fraction of topSpeed from 0 to 1. Lane clearance sets it each tick, walls and refuel stops
     * force it to 0, and overlapping cars cap it at 0.2.
     */
    private double throttle = 1.0;
    private int hornCooldown;
    private int stuckTicks;

    /** Consecutive ticks against a wall too tall to climb before the car turns around. */
    private static final int BLOCKED_BEFORE_TURNING = 40;
    private int blockedTicks;

    /** Set once the passengers have jumped out after the car dropped below 40% health. */
    private boolean driverBailed;
    /** Consecutive ticks spent stopped (no throttle). */
    private int jamTicks;
    /** Remaining ticks of a refuel stop at a gas pump. */
    private int refuelTicks;
    /** Ticks before the car may refuel again. */
    private int refuelCooldown = 600;
    private int waveCooldown;
    /** Who last hurt this car; the bailing passengers target it. Server-side only. */
    private LivingEntity blamedFor;
    /** Already reversed after leaving the road, so it isn't turned again until back on it. */
    private boolean turnedBackOffRoad;
    /** Remaining ticks of a race against another car in the same lane and direction. */
    private int raceTicks;

    public BearTrafficCarEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 30.0).m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    protected void m_8099_() {
        // Traffic doesn't think about anything.
    }

    /** Sets the car's axis and direction, rolls its top speed and faces it down the road. */
    public void setupRoute(boolean alongX, int direction) {
        this.alongX = alongX;
        this.direction = direction;
        // The spread in speed is what makes cars catch up with each other instead of all moving in step.
        this.topSpeed = CRUISE * (0.75 + this.m_217043_().m_188500_() * 0.5);
        // +x faces 270, -x faces 90, +z faces 0 and -z faces 180. The tick recomputes this same
        // mapping, so both places must agree.
        this.m_146922_(alongX ? (direction > 0 ? 270f : 90f) : (direction > 0 ? 0f : 180f));
        this.f_20883_ = this.f_20885_ = this.m_146908_();
    }

    /** Spawns one bear passenger, or two with a one-in-three chance, and seats them in the car. */
    public void addDriver() {
        if (!this.m_9236_().f_46443_ && this.driver() == null) {
            // SEATS has three slots, so two riders always fit with one to spare.
            int drivers = this.m_217043_().m_188503_(3) == 0 ? 2 : 1;
            for (int i = 0; i < drivers; i++) {
                BearEntity bear = ModEntityTypes.BEAR.get().m_20615_(this.m_9236_());
                if (bear != null) {
                    bear.m_7678_(this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), this.m_146908_(), 0.0F);
                    bear.m_21530_();
                    bear.m_20225_(true); // silent while riding
                    this.m_9236_().m_7967_(bear);
                    bear.m_7998_(this, true);
                }
            }
        }
    }

    /**
     * Only seat 0 counts as the driver, and only when a bear sits there.
     */
    private BearEntity driver() {
        return !this.m_20197_().isEmpty() && this.m_20197_().get(0) instanceof BearEntity bear ? bear : null;
    }

    /** Throws all passengers out; bears go after whoever last hurt the car. */
    private void bailOut() {
        this.driverBailed = true;
        this.m_5496_(SoundEvents.f_12209_.m_203334_(), 1.6F, 0.4F);
        // Iterate over a copy, since each dismount removes the rider from the live list.
        for (Entity passenger : new ArrayList<>(this.m_20197_())) {
            passenger.m_8127_();
            if (passenger instanceof BearEntity bear) {
                bear.m_20225_(false);
                // The random sideways direction is normalised together with the 0.45 rise. For
                // example, (0.5, 0.45, 0) has length about 0.673, so x becomes about 0.446 after
                // scaling to 0.6; the rise is then replaced with 0.45.
                Vec3 out = new Vec3(this.m_217043_().m_188500_() - 0.5, 0.45,
                        this.m_217043_().m_188500_() - 0.5).m_82541_().m_82490_(0.6);
                bear.m_20334_(out.f_82479_, 0.45, out.f_82481_);
                bear.f_19864_ = true;
                if (this.blamedFor != null && this.blamedFor.m_6084_()) {
                    bear.m_6710_(this.blamedFor);
                    bear.m_5496_(SoundEvents.f_12285_, 1.4F, 0.9F);
                }
            }
        }
        this.blamedFor = null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.wheelSpinO = this.wheelSpin;
            double dx = this.m_20185_() - this.f_19854_;
            double dz = this.m_20189_() - this.f_19856_;
            // Distance moved since the previous position, times 150. A car doing 0.42 a tick adds
            // 63. wheelSpinO is kept first so the old value is still available.
            this.wheelSpin += (float) (Math.sqrt(dx * dx + dz * dz) * 150.0);
            return;
        }
        // addDriver skips when a bear already rides, and driverBailed is saved, so a bailed car
        // stays empty.
        if (this.f_19797_ == 1 && !this.driverBailed) this.addDriver();
        if (this.hornCooldown > 0) this.hornCooldown--;
        // Expire stale blame (target unloaded or dead elsewhere).
        if (this.blamedFor != null && (this.blamedFor.m_213877_() || !this.blamedFor.m_6084_())) this.blamedFor = null;
        // With 30 max health this trips below 12. driverBailed makes it happen once.
        if (!this.driverBailed && this.m_21223_() < this.m_21233_() * 0.4F) {
            this.bailOut();
        }
        BearEntity driver = this.driver();
        if (driver != null) {
            Player beholder = this.m_9236_().m_45930_(this, 10.0D);
            if (beholder != null) driver.m_21563_().m_24960_(beholder, 40.0F, 30.0F);
            else driver.m_5616_(this.m_146908_()); // otherwise stare down the road they're driving
        }
        // Particles at the car's nose at night.
        if (this.m_9236_().m_46462_() && this.f_19797_ % 3 == 0 && this.m_9236_() instanceof ServerLevel server) {
            Vec3 nose = (this.alongX ? new Vec3(this.direction, 0, 0) : new Vec3(0, 0, this.direction)).m_82490_(1.4);
            server.m_8767_(ParticleTypes.f_123810_, this.m_20185_() + nose.f_82479_, this.m_20186_() + 0.55,
                    this.m_20189_() + nose.f_82481_, 1, 0.25, 0.05, 0.25, 0.0);
        }
        // Speed depends on how clear the lane ahead is; braking is quicker than speeding up.
        double clear = roadAhead();
        // roadAhead caps at 8. Under 3.5 the car stops, from 3.5 to 6.5 it runs at 35%, and beyond
        // that at full.
        double wanted = clear < 3.5 ? 0.0 : clear < 6.5 ? 0.35 : 1.0;
        // Braking takes up to 0.25 a tick and speeding up 0.05, so full to stop takes 4 ticks and
        // stop to full takes 20.
        this.throttle = wanted < this.throttle ? Math.max(wanted, this.throttle - 0.25)
                : Math.min(wanted, this.throttle + 0.05);
        // This may start a refuel stop, and the hold below then applies on the same tick.
        this.driveLikeABear(clear);
        // A car that is refueling is held at a stop.
        if (this.refuelTicks > 0) {
            this.refuelTicks--;
            this.throttle = 0.0;
        }
        // Steer gently back towards the lane centre instead of keeping any sideways drift.
        double lane = HighwayFeature.laneCenter(this.alongX ? this.m_20189_() : this.m_20185_(), this.direction);
        double lateral = lane - (this.alongX ? this.m_20189_() : this.m_20185_());
        // The correction is 5% of the offset per tick, capped at 0.08, so any offset beyond 1.6
        // blocks gets the cap.
        double steer = Math.max(-0.08, Math.min(0.08, lateral * 0.05));
        double boost = this.raceTicks > 0 ? 1.3D : 1.0D;
        // Cars drive slower at night.
        double nightFactor = this.m_9236_().m_46462_() ? 0.75D : 1.0D;
        // Example: 0.42 × 1.0 × 1.3 racing × 0.75 at night = 0.4095 blocks a tick.
        double speed = this.topSpeed * this.throttle * boost * nightFactor;
        Vec3 v = this.alongX ? new Vec3(speed * this.direction, 0, steer) : new Vec3(steer, 0, speed * this.direction);
        this.m_20334_(v.f_82479_, this.m_20184_().f_82480_ - 0.08D, v.f_82481_); // keep gravity pulling
        this.m_6478_(MoverType.SELF, this.m_20184_());
        if (this.f_19862_) {
            this.m_20334_(this.m_20184_().f_82479_, 0, this.m_20184_().f_82481_);
            // A 1-block step is driven over; a taller wall stops the car, and after a while it turns around.
            int wallHeight = wallHeightAhead();
            if (wallHeight > 1) {
                this.throttle = 0.0;
                // Turns after 41 consecutive blocked ticks. Any unblocked tick resets the count.
                if (++this.blockedTicks > BLOCKED_BEFORE_TURNING) {
                    this.blockedTicks = 0;
                    this.direction = -this.direction;
                    this.m_5496_(SoundEvents.f_12209_.m_203334_(), 1.2F, 0.5F);
                }
            } else this.blockedTicks = 0;
        } else this.blockedTicks = 0;
        // Recomputed every tick so a direction flip from this tick is faced at once.
        this.m_146922_(this.alongX ? (this.direction > 0 ? 270f : 90f) : (this.direction > 0 ? 0f : 180f));
        this.f_20883_ = this.f_20885_ = this.m_146908_();
        // Turn around after standing still for too long.
        if (this.throttle < 0.05D) {
            // A refuel stop holds throttle at 0 for 200 ticks, right at this limit. After it the
            // throttle ramps to 0.05, which resets the count, so a longer stop would turn the car
            // around.
            if (++this.stuckTicks > 200) {
                this.stuckTicks = 0;
                this.direction = -this.direction;
            }
        } else this.stuckTicks = 0;
        // Turn back once when the car leaves the road.
        if (!HighwayFeature.isNearRoad((int) Math.floor(this.m_20185_()), (int) Math.floor(this.m_20189_()), 2)) {
            // Without the flag the car would reverse on every tick spent off the road and jitter
            // in place.
            if (!this.turnedBackOffRoad) {
                this.turnedBackOffRoad = true;
                this.direction = -this.direction;
            }
        } else this.turnedBackOffRoad = false;
        // Runs after the move, so it separates final positions. The throttle cap only affects the
        // next tick's ramp.
        this.keepClearOfOtherCars();
    }

    /** Height of the solid column directly ahead of the car, counted up from its feet (at most 4). */
    private int wallHeightAhead() {
        Vec3 forward = this.alongX ? new Vec3(this.direction, 0, 0) : new Vec3(0, 0, this.direction);
        // Half the car's width plus 0.6 ahead of its centre, just past the nose.
        Vec3 probe = this.m_20182_().m_82549_(forward.m_82490_(this.m_20205_() * 0.5 + 0.6));
        BlockPos base = BlockPos.m_274561_(probe.f_82479_, this.m_20186_() + 0.1, probe.f_82481_);
        int top = 0;
        // Empty air at layer 0 doesn't end the scan, only a gap higher up. Solid, solid, air gives
        // 2; air, solid, solid, air gives 3; air, air gives 0.
        for (int layer = 0; layer < 4; layer++) {
            var state = this.m_9236_().m_8055_(base.m_6630_(layer));
            if (state.m_60804_(this.m_9236_(), base.m_6630_(layer))) top = layer + 1;
            else if (layer > 0) break;
        }
        return top;
    }

    /** Pushes this car away from overlapping traffic cars and slows it down. */
    private void keepClearOfOtherCars() {
        for (BearTrafficCarEntity other : this.m_9236_().m_45976_(BearTrafficCarEntity.class,
                this.m_20191_().m_82400_(0.2D))) {
            if (other == this) continue;
            double dx = this.m_20185_() - other.m_20185_();
            double dz = this.m_20189_() - other.m_20189_();
            double d2 = dx * dx + dz * dz;
            // 6.25 is 2.5 squared. Only cars closer than 2.5 blocks are pushed.
            if (d2 > 6.25D) continue;
            // Cars at the same point are split along +x so the division by d below never uses
            // zero. d = 0.3 then pushes 0.352.
            if (d2 < 0.0001D) { dx = 0.3D; dz = 0.0D; d2 = 0.09D; }
            double d = Math.sqrt(d2);
            // The push shrinks with distance; d = 1 gives 0.24 blocks.
            double push = (2.5D - d) * 0.16D;
            // Only this car moves here. The other car pushes itself on its own tick, so the pair
            // separates.
            this.m_6034_(this.m_20185_() + dx / d * push, this.m_20186_(), this.m_20189_() + dz / d * push);
            this.throttle = Math.min(this.throttle, 0.2);
        }
    }

    /**
     * The driver's behaviour: refueling at gas pumps, racing another car in the same lane, a
     * breakdown cue when stuck, and a friendly toot for a nearby player on an open road.
     */
    private void driveLikeABear(double clear) {
        BearEntity driver = this.driver();
        if (driver == null || !(this.m_9236_() instanceof ServerLevel sl)) return;
        double eyeX = driver.m_20185_(), eyeY = driver.m_20188_() + 0.3, eyeZ = driver.m_20189_();
        // Refuel stop: near a gas pump the car stops for 200 ticks.
        if (this.refuelCooldown > 0) this.refuelCooldown--;
        // Checked every 20 ticks because the pump scan covers 1014 blocks. There is a 600-tick
        // cooldown from spawn and 3000 after each stop.
        if (this.refuelTicks <= 0 && this.refuelCooldown <= 0 && this.f_19797_ % 20 == 0 && this.nearAGasPump()) {
            this.refuelTicks = 200;
            this.refuelCooldown = 3000;
            this.m_5496_(SoundEvents.f_12209_.m_203334_(), 0.9F, 1.1F);
        }
        if (this.refuelTicks > 0) {
            if (this.refuelTicks % 10 == 0) {
                sl.m_8767_(ParticleTypes.f_123748_, eyeX, eyeY, eyeZ,
                        2, 0.25, 0.2, 0.25, 0.0);
            }
            // While refueling, racing, the jam count and waving are all skipped, so jamTicks
            // doesn't grow during the stop.
            return;
        }
        // Racing: at full throttle, a nearby car in the same lane and direction starts a race with this one.
        if (this.raceTicks > 0) {
            this.raceTicks--;
            if (this.raceTicks % 8 == 0) {
                sl.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.15,
                        this.m_20189_(), 2, 0.4, 0.05, 0.4, 0.01);
            }
        } else if (this.f_19797_ % 40 == 0 && this.throttle > 0.8) {
            for (BearTrafficCarEntity other : this.m_9236_().m_45976_(BearTrafficCarEntity.class,
                    this.m_20191_().m_82400_(6.0))) {
                if (other != this && other.alongX == this.alongX && other.direction == this.direction) { // same lane only
                    this.raceTicks = 200;
                    other.raceTicks = 200;
                    this.m_5496_(SoundEvents.f_12209_.m_203334_(), 1.2F, 1.3F);
                    break;
                }
            }
        }
        // Breakdown cue: a car stopped for more than 3 seconds honks and smokes now and then.
        if (this.throttle < 0.05) {
            this.jamTicks++;
            // The first cue comes at 80 stopped ticks, then every 40.
            if (this.jamTicks > 60 && this.jamTicks % 40 == 0) {
                this.m_5496_(SoundEvents.f_12209_.m_203334_(), 1.6F, 0.5F); // low sad honk
                sl.m_8767_(ParticleTypes.f_123792_, eyeX, eyeY, eyeZ,
                        3, 0.3, 0.2, 0.3, 0.0);
            }
        } else this.jamTicks = 0;
        // A nearby player on an open road gets a friendly toot.
        if (this.waveCooldown > 0) this.waveCooldown--;
        Player nearby = this.m_9236_().m_45930_(this, 8.0D);
        // The toot needs more than 5 blocks of clear lane, over 50% throttle, and 300 ticks since
        // the last one.
        if (nearby != null && clear > 5.0 && this.waveCooldown <= 0 && this.throttle > 0.5) {
            this.waveCooldown = 300;
            this.m_5496_(SoundEvents.f_12210_.m_203334_(), 0.7F, 1.6F);
            sl.m_8767_(ParticleTypes.f_123748_, eyeX, eyeY, eyeZ,
                    4, 0.3, 0.25, 0.3, 0.0);
        }
    }

    /** A gas pump within reach of the car (server logic for the refuel stop). */
    private boolean nearAGasPump() {
        BlockPos c = this.m_20183_();
        // The bounds are inclusive, 13 × 6 × 13 = 1014 positions, from 2 below to 3 above.
        for (BlockPos p : BlockPos.m_121940_(
                c.m_7918_(-6, -2, -6), c.m_7918_(6, 3, 6))) {
            if (this.m_9236_().m_8055_(p).m_60713_(ModBlocks.BEAR_GAS_PUMP.get())) return true;
        }
        return false;
    }

    /** Track the most recent living attacker for bail-out revenge. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage without a living source leaves the previous blame in place.
        if (source.m_7639_() instanceof LivingEntity attacker) this.blamedFor = attacker;
        return super.m_6469_(source, amount);
    }

    /** Distance to the nearest living entity ahead in our lane (capped), honking at players and cars. */
    private double roadAhead() {
        double look = 8.0D;
        Vec3 fwd = this.alongX ? new Vec3(this.direction, 0, 0) : new Vec3(0, 0, this.direction);
        AABB scan = this.m_20191_().m_82369_(fwd.m_82490_(look)).m_82377_(0.6D, 1.0D, 0.6D);
        double nearest = look;
        for (Entity other : this.m_9236_().m_6249_(this, scan,
                e -> e.m_6084_() && e instanceof LivingEntity && !this.m_20363_(e))) {
            double d = this.alongX ? (other.m_20185_() - this.m_20185_()) * this.direction
                    : (other.m_20189_() - this.m_20189_()) * this.direction;
            // Anything level with the car or behind it in the box is ignored for both distance and
            // honking.
            if (d <= 0) continue;
            nearest = Math.min(nearest, d);
            boolean big = other instanceof Player || other instanceof BearTrafficCarEntity
                    || other instanceof BearCarEntity;
            if (big && d < 5.0D && this.hornCooldown <= 0) {
                this.hornCooldown = 60; // ~3 seconds between honks
                this.m_5496_(SoundEvents.f_12209_.m_203334_(), 1.4F, 0.55F);
            }
        }
        return nearest;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Honk at whoever pokes the car.
        if (!this.m_9236_().f_46443_) this.m_5496_(SoundEvents.f_12209_.m_203334_(), 1.0F, 0.6F);
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    // --- Passenger seats (seat 0 = driver, 1-2 = bear riders) ------------------------------------
    /** Body-local seat offsets (+x forward, +z left). */
    private static final double[][] SEATS = {{-0.234, 0.031}, {0.420, -0.360}, {0.420, 0.360}};

    @Override
    protected boolean m_7310_(Entity passenger) {
        // Bears only, and at most one per SEATS entry.
        return passenger instanceof BearEntity && this.m_20197_().size() < SEATS.length;
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (this.m_20363_(passenger)) {
            // Clamped, so an index of -1 maps to seat 0 and any index past the table shares the
            // last seat.
            int seat = Math.max(0, Math.min(this.m_20197_().indexOf(passenger), SEATS.length - 1));
            // Rotate the body-local seat (+x forward, +z left) into world space by the car's yaw.
            double sx = SEATS[seat][0], sz = SEATS[seat][1];
            double a = Math.toRadians(-this.m_146908_() + 90);
            double wx = sx * Math.cos(a) + sz * Math.sin(a);
            double wz = -sx * Math.sin(a) + sz * Math.cos(a);
            moveFunction.m_20372_(passenger, this.m_20185_() + wx, this.m_20186_() + 0.45D + passenger.m_6049_(),
                    this.m_20189_() + wz);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("AlongX", this.alongX);
        tag.m_128405_("Direction", this.direction);
        tag.m_128347_("TopSpeed", this.topSpeed);
        tag.m_128379_("DriverBailed", this.driverBailed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.alongX = tag.m_128471_("AlongX");
        // Any non-negative value becomes 1 and negative becomes -1, so the speed math never scales
        // by 0 or by a larger magnitude.
        this.direction = tag.m_128451_("Direction") >= 0 ? 1 : -1;
        this.topSpeed = tag.m_128441_("TopSpeed") ? tag.m_128459_("TopSpeed") : CRUISE; // saves without a speed keep the stock cruise
        this.driverBailed = tag.m_128471_("DriverBailed");
    }

    @Override public float m_274421_() { return 1.0F; }
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Drops a car item when destroyed.
        this.m_19983_(new ItemStack(ModItems.BEAR_CAR_ITEM.get()));
    }
}
