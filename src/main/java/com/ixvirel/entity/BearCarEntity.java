/*
 * A rideable mob that works as a three-seat car. The player rider steers and throttles it, a
 * synced fuel counter drains while it moves and sets its speed, and a synced flag that a bear
 * diamond turns on raises that speed. Each m_8119_ call handles fuel, run-over damage and crash
 * damage on the server side, and engine sound, headlight and smoke particles on the client side,
 * then stores lastSpeed for the next call. m_274498_ calls steerFrom and then brakes, while
 * m_274312_ and m_245547_ supply the input vector and the ridden speed. Seat placement and rider
 * yaw go through SEATS and sitStill.
 */
package com.ixvirel.entity;

import java.util.List;

import com.ixvirel.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The Bear Car: a drivable three-seat car with fuel, a speed upgrade and run-over damage. */
public class BearCarEntity extends Mob {

    /**
     * Both values are registered on this class. m_8097_ gives their starting values, and m_7380_
     * and m_7378_ store them under "SpeedUpgrade" and "Fuel".
     */
    private static final EntityDataAccessor<Boolean> DATA_UPGRADED =
            SynchedEntityData.m_135353_(BearCarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_FUEL =
            SynchedEntityData.m_135353_(BearCarEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Fuel is counted in units, and one unit burns per m_8119_ call while the car is ridden and
     * moving. Five cans (5 × 3600) fill MAX_FUEL, and setFuel clamps every write to 0..18000.
     */
    public static final int FUEL_PER_GAS = 3600;
    public static final int MAX_FUEL = 18000;

    /**
     * SEAT_X and SEAT_Z form SEATS[0] in local axes, and SEAT_Y is the height added for every seat
     * in m_19956_.
     */
    private static final double SEAT_X = -0.234;
    private static final double SEAT_Y = 0.45;
    private static final double SEAT_Z = 0.031;

    /** Counts down after a rider boards; drives the enter animation. Not synced. */
    public int enterAnimTicks = 0;

    /**
     * Speed stored at the end of each m_8119_ call. The crash check and steerFrom's reverse test
     * read it as the most recently stored speed.
     */
    private double lastSpeed;
    /**
     * Counts down once per m_274498_ call. The brake horn sounds only when it has reached zero,
     * and sounding it sets it back to 25.
     */
    private int hornCooldown;

    public BearCarEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /**
     * Sets 40.0 for f_22276_ and 0.25 for f_22279_. The second value is the base that m_245547_
     * multiplies.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.25);
    }

    @Override
    protected void m_8099_() {
        // No AI — the car is driven like a vehicle.
    }

    /**
     * A new car starts with no fuel and no upgrade, so until it is refuelled m_245547_ gives it
     * only 8% of its base speed.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_FUEL, 0);
        this.f_19804_.m_135372_(DATA_UPGRADED, false);
    }

    public int getFuel() { return this.f_19804_.m_135370_(DATA_FUEL); }
    /**
     * Clamps before storing: setFuel(-1) stores 0 and setFuel(20000) stores 18000.
     */
    public void setFuel(int fuel) { this.f_19804_.m_135381_(DATA_FUEL, Math.max(0, Math.min(fuel, MAX_FUEL))); }

    public boolean isUpgraded() { return this.f_19804_.m_135370_(DATA_UPGRADED); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("SpeedUpgrade", isUpgraded());
        tag.m_128405_("Fuel", getFuel());
    }

    /**
     * Fuel is loaded through setFuel, so a stored value outside 0..18000 is clamped. The upgrade
     * flag is written directly.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_UPGRADED, tag.m_128471_("SpeedUpgrade"));
        setFuel(tag.m_128451_("Fuel"));
    }

    /**
     * Blocks gated on !f_46443_ handle fuel and damage, and blocks gated on f_46443_ handle sound
     * and particles. speedNow is read before the crash slowdown, so lastSpeed keeps this call's
     * speed from before any slam.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.enterAnimTicks > 0) this.enterAnimTicks--;

        // Burn fuel while ridden and moving.
        if (!this.m_9236_().f_46443_ && m_20160_() && getFuel() > 0
                && this.m_20184_().m_165925_() > 0.0001) {
            // A ridden car whose velocity measure stays at or below 0.0001 burns nothing. The
            // getFuel() > 0 guard and setFuel's clamp keep fuel from going below zero.
            setFuel(getFuel() - 1);
        }

        // Run over anything we ram at speed — but never the riders.
        if (!this.m_9236_().f_46443_ && m_20160_()) {
            double speed = this.m_20184_().m_165924_();
            // At 0.18 or below nothing is hit. Above it, each living non-rider inside the bounding
            // box widened by 0.4 on x and z is hit once per call.
            if (speed > 0.18) {
                List<LivingEntity> hits = this.m_9236_().m_6443_(LivingEntity.class,
                        this.m_20191_().m_82377_(0.4, 0.0, 0.4),
                        e -> e != this && !this.m_20363_(e) && e.m_6084_());
                for (LivingEntity hit : hits) {
                    // Damage grows with speed and caps at 20: speed 0.4 gives 13.6, and speed 0.6
                    // gives 20.4, clamped to 20.
                    float damage = (float) Math.min(20.0, speed * 34.0);
                    // Clear i-frames so every tick of contact hurts.
                    hit.f_19802_ = 0;
                    hit.m_6469_(this.m_269291_().m_269333_(this), damage);
                    // Knockback points horizontally from the car's centre to the victim. When the
                    // two centres nearly coincide, the car's own velocity gives the direction
                    // instead.
                    Vec3 push = new Vec3(hit.m_20185_() - this.m_20185_(), 0,
                            hit.m_20189_() - this.m_20189_());
                    if (push.m_82556_() < 1.0E-4) push = this.m_20184_();
                    // Strength is speed × 3.5 capped at 1.8, so speed 0.4 gives 1.4, with a fixed
                    // 0.45 upward part.
                    push = push.m_82541_().m_82490_(Math.min(1.8, speed * 3.5));
                    hit.m_5997_(push.f_82479_, 0.45, push.f_82481_);
                    hit.f_19864_ = true;
                    this.m_5496_(SoundEvents.f_12313_, 1.0F, 0.8F);
                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123797_,
                            hit.m_20185_(), hit.m_20186_() + 0.8, hit.m_20189_(), 8, 0.3, 0.3, 0.3, 0.3);
                }
            }
        }

        // Crash damage + low-fuel warning (server-side, while ridden).
        double speedNow = this.m_20184_().m_165924_();
        if (!this.m_9236_().f_46443_ && m_20160_()) {
            // Uses the speed stored on the previous call. lastSpeed 0.5 gives (0.5 − 0.30) × 30 =
            // 6 damage, the lowest qualifying speed gives just over 1.5, and anything above about
            // 0.567 hits the cap of 8.
            if (this.f_19862_ && lastSpeed > 0.35) {
                float damage = (float) Math.min(8.0, (lastSpeed - 0.30) * 30.0);
                this.m_6469_(this.m_269291_().m_269264_(), damage);
                this.m_5496_(SoundEvents.f_11668_, 1.2F, 1.6F);
                ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123797_,
                        this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_(), 14, 0.5, 0.4, 0.5, 0.25);
                // Velocity is scaled to 15%, so 0.5 becomes 0.075.
                this.m_20256_(this.m_20184_().m_82490_(0.15)); // slam to a near-stop
            }
            // Plays only while fuel is 1..399 and f_19797_ is a multiple of 200, so an empty tank
            // stays silent.
            if (getFuel() > 0 && getFuel() < 400 && this.f_19797_ % 200 == 0) {
                this.m_5496_(SoundEvents.f_12210_.m_203334_(),
                        0.6F, 2.0F);
            }
        }
        // Stored after the crash check, so that check always compares against the previous call's
        // speed.
        this.lastSpeed = speedNow;

        // Engine hum — client only, pitch tracks speed.
        if (this.m_9236_().f_46443_ && m_20160_() && getFuel() > 0 && this.f_19797_ % 4 == 0) {
            // Pitch runs from 0.45 at rest to a cap of 1.55, which is reached at about speed
            // 0.458. Speed 0.25 gives 0.45 + 0.6 = 1.05.
            float pitch = 0.45F + (float) Math.min(1.1, speedNow * 2.4);
            this.m_9236_().m_7785_(this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12169_.m_203334_(), SoundSource.NEUTRAL,
                    0.28F, pitch, false);
        }

        // Headlight — night only, a particle spot ahead of the car.
        if (this.m_9236_().f_46443_ && m_20160_() && this.m_9236_().m_46462_() && this.f_19797_ % 2 == 0) {
            // The spot sits 2.2 blocks along m_20154_ and 0.55 above the car's base, and it
            // appears when f_19797_ is even.
            Vec3 fwd = this.m_20154_().m_82490_(2.2);
            this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                    this.m_20185_() + fwd.f_82479_, this.m_20186_() + 0.55, this.m_20189_() + fwd.f_82481_, 0.0, 0.0, 0.0);
        }

        // Engine smoke while fuelled — client cosmetics.
        if (this.m_9236_().f_46443_ && m_20160_() && getFuel() > 0 && this.f_19797_ % 6 == 0) {
            // Uses the same yaw rotation as the seats. At yaw 0, rad is 90°, so the local offset
            // (2.05, 0.05) becomes the world offset (0.05, −2.05).
            double rad = Math.toRadians(-this.m_146908_() + 90.0F);
            double bx = 2.05, bz = 0.05; // local offset, rotated into world space
            double wx = bx * Math.cos(rad) + bz * Math.sin(rad);
            double wz = -bx * Math.sin(rad) + bz * Math.cos(rad);
            this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                    this.m_20185_() + wx, this.m_20186_() + 0.35, this.m_20189_() + wz, 0.0, 0.03, 0.0);
        }
    }

    @Override
    protected void m_20348_(Entity passenger) {
        // Runs after super has added the rider. enterAnimTicks then counts from 8 down to 0, one
        // step per m_8119_ call.
        super.m_20348_(passenger);
        // Start the enter animation.
        this.enterAnimTicks = 8;
    }

    // Seat offsets (local x, z): the driver first, then two passengers.
    private static final double[][] SEATS = {
        {SEAT_X, SEAT_Z},  // 0: driver
        {0.42, -0.36},     // 1: passenger
        {0.42, 0.36}       // 2: passenger
    };
    /** Seated riders may look at most this far (degrees) from the car's heading. */
    private static final float LOOK_ROUND = 105.0F;

    /**
     * Accepts riders until there are SEATS.length (3). m_6071_ checks the same limit before
     * boarding.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return this.m_20197_().size() < SEATS.length;
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (!this.m_20363_(passenger)) return;
        Player driver = ridingPlayer();
        int slot;
        if (passenger == driver) {
            slot = 0;
        } else {
            // The player driver always takes seat 0, and other riders use their list index. If a
            // driver exists and this rider sits at index 0, the rider is moved to the end, and the
            // index is then clamped to 1..2 (0..2 with no driver). For riders [villager, player]
            // the villager goes from 0 to 2, and riders [pig, cow] with no player take 0 and 1.
            slot = this.m_20197_().indexOf(passenger);
            if (driver != null && slot == 0) slot = this.m_20197_().size();
            slot = Math.max(driver != null ? 1 : 0, Math.min(slot, SEATS.length - 1));
        }
        double[] seat = SEATS[slot];
        double rad = Math.toRadians(-this.m_146908_() + 90.0F);
        // At yaw 0, rad is 90°, so (x, z) maps to (z, −x). The driver seat (−0.234, 0.031) lands
        // at world offset (0.031, 0.234).
        double wx = seat[0] * Math.cos(rad) + seat[1] * Math.sin(rad);
        double wz = -seat[0] * Math.sin(rad) + seat[1] * Math.cos(rad);
        // Riders sit 0.45 above the car's base plus their own riding offset.
        moveFunction.m_20372_(passenger, this.m_20185_() + wx, this.m_20186_() + SEAT_Y + passenger.m_6049_(),
                this.m_20189_() + wz);
        sitStill(passenger);
    }

    /** Turns the rider's body with the car and keeps its yaw within LOOK_ROUND
     *  of the car's heading. */
    private void sitStill(Entity passenger) {
        float target = this.m_146908_();
        passenger.m_5618_(target);
        // offset is the rider's yaw relative to the car's. Both f_19859_ and the current yaw shift
        // by keep − offset, so the difference between them is preserved. With car yaw 0 and rider
        // yaw 150, keep is 105 and both values move by −45.
        float offset = Mth.m_14177_(passenger.m_146908_() - target);
        float keep = Mth.m_14036_(offset, -LOOK_ROUND, LOOK_ROUND);
        passenger.f_19859_ += (keep - offset);
        passenger.m_146922_(passenger.m_146908_() + keep - offset);
        passenger.m_5616_(passenger.m_146908_());
    }

    @Override
    public void m_7340_(Entity passenger) {
        // Applies the same yaw limit that m_19956_ applies each time it places a rider.
        sitStill(passenger);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Checks run in order: diamond, then gas, then boarding, then super. A diamond on an
        // upgraded car, or gas in a full tank, falls through to boarding. Items are used only
        // where f_46443_ is false, while the result is built on both sides.
        ItemStack stack = player.m_21120_(hand);
        // A bear diamond fits the faster engine, once.
        if (stack.m_150930_(ModItems.BEAR_DIAMOND.get()) && !isUpgraded()) {
            if (!this.m_9236_().f_46443_) {
                // The stack shrinks unless the player's m_150110_().f_35937_ is set.
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                this.f_19804_.m_135381_(DATA_UPGRADED, true);
                this.m_5496_(SoundEvents.f_11671_, 0.7F, 1.4F);
                player.m_5661_(Component.m_237113_("Diamond engine fitted"), true);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // Bear gas refuels.
        if (stack.m_150930_(ModItems.BEAR_GAS.get()) && getFuel() < MAX_FUEL) {
            if (!this.m_9236_().f_46443_) {
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                // setFuel clamps, so a can added at 16000 gives 18000. The other 1600 units are
                // lost, and the can is still used.
                setFuel(getFuel() + FUEL_PER_GAS);
                this.m_5496_(SoundEvents.f_11781_, 1.0F, 1.0F);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // Otherwise climb in if a seat is free.
        if (this.m_20197_().size() < SEATS.length && !player.m_36341_()) {
            // Boarding needs a free seat and m_36341_ false for the player, and only the side
            // where f_46443_ is false calls m_20329_.
            if (!this.m_9236_().f_46443_) player.m_20329_(this);
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    /**
     * Returns the first Player among the riders in list order, or null, so riders that are not
     * players never count as the driver.
     */
    private Player ridingPlayer() {
        for (Entity rider : this.m_20197_()) {
            if (rider instanceof Player player) return player;
        }
        return null;
    }

    @Override
    public LivingEntity m_6688_() {
        return ridingPlayer();
    }

    /** Steering plus braking while a player drives. */
    @Override
    protected void m_274498_(Player driver, Vec3 input) {
        super.m_274498_(driver, input);
        steerFrom(driver);
        if (this.hornCooldown > 0) this.hornCooldown--;

        // Braking needs backward input and speed above 0.12. Each call multiplies x and z velocity
        // by 0.72, so 0.3 drops to 0.216, and three calls bring it below 0.12.
        if (driver.f_20902_ < 0.0F) {
            double speed = this.m_20184_().m_165924_();
            if (speed > 0.12) {
                // Foot on the brake: hard deceleration.
                this.m_20256_(this.m_20184_().m_82542_(0.72, 1.0, 0.72));
                if (!this.m_9236_().f_46443_) {
                    // The horn and skid checks read the speed after braking, so a car that falls
                    // under 0.12 or 0.15 from this brake stays silent or leaves no particles.
                    if (this.hornCooldown <= 0 && this.m_20184_().m_165924_() > 0.12) {
                        this.hornCooldown = 25;
                        this.m_5496_(SoundEvents.f_12209_.m_203334_(),
                                1.5F, 0.55F);
                    }
                    if (this.m_20184_().m_165924_() > 0.15) {
                        ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123777_,
                                this.m_20185_(), this.m_20186_() + 0.10, this.m_20189_(), 4, 0.5, 0.0, 0.5, 0.01);
                    }
                }
            }
        }
    }

    /**
     * Current wheel position. It starts at 0 and eases toward a target clamped to −1..1, so it
     * stays within −1..1.
     */
    private float steer;
    private static final float FULL_LOCK = 26.0F;   // heading difference (degrees) for full lock
    private static final float DEAD_ZONE = 1.6F;    // degrees to snap straight
    /**
     * WHEEL_SPEED is the fraction of the gap to the target that steer closes per call.
     * TURN_PER_SPEED and MAX_TURN turn speed into degrees of yaw per call at full lock.
     */
    private static final float WHEEL_SPEED = 0.33F;
    private static final float TURN_PER_SPEED = 21.0F;
    private static final float MAX_TURN = 7.0F;

    private void steerFrom(Player driver) {
        // err is the driver's yaw relative to the car's. An err of 13 gives want 13 / 26 = 0.5,
        // and anything under 1.6 gives 0.
        float err = Mth.m_14177_(driver.m_146908_() - this.m_146908_());
        float want;
        // Small heading differences leave the wheel straight.
        if (Math.abs(err) < DEAD_ZONE) want = 0.0F;
        else want = Mth.m_14036_(err / FULL_LOCK, -1.0F, 1.0F);
        // Strafe keys add to the steering; the wheel eases toward the target.
        want = Mth.m_14036_(want - driver.f_20900_ * 0.55F, -1.0F, 1.0F);
        // Starting from steer 0 with want 0.5, one call moves steer to 0.165.
        this.steer += (want - this.steer) * WHEEL_SPEED;
        double speed = this.m_20184_().m_165924_();
        // Turning scales with speed and caps at 7°, so a stopped car does not turn. At speed 0.2,
        // turn is 4.2°, and with steer 0.165 the car yaws about 0.69° this call.
        float turn = Math.min(MAX_TURN, (float) (speed * TURN_PER_SPEED));
        // Reversing turns the car the other way, like backing a real car.
        boolean reverse = driver.f_20902_ < 0.0F && lastSpeed > 0.02;
        this.m_146922_(this.m_146908_() + this.steer * turn * (reverse ? -1.0F : 1.0F));
        // Sets both fields to the car's new yaw.
        this.f_20883_ = this.f_20885_ = this.m_146908_();
        // Keep the car level.
        this.m_146926_(0.0F);
    }

    @Override
    protected Vec3 m_274312_(Player driver, Vec3 input) {
        // Only the z component carries input, so the strafe keys act only through steerFrom. Full
        // backward input of −1 becomes −0.4.
        float forward = driver.f_20902_;
        // Reverse at 40% of the forward input.
        if (forward < 0.0F) forward *= 0.4F;
        return new Vec3(0.0, 0.0, forward);
    }

    /** Ridden speed: boosted while fuelled (more with the upgrade), a crawl when empty. */
    @Override
    protected float m_245547_(Player driver) {
        // With the 0.25 default base, an upgraded fuelled car gets 0.85 and a plain fuelled one
        // 0.55. An empty car gets 0.02 whether upgraded or not.
        float base = (float) this.m_21133_(Attributes.f_22279_);
        float mult = isUpgraded() ? 3.4F : 2.2F;   // diamond = the tuned-car leap
        return getFuel() > 0 ? base * mult : base * 0.08F;  // out of gas = a crawl
    }

    @Override
    public double m_6048_() { return 1.4; }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false; // no fall damage
    }

    @Override
    public boolean m_6785_(double distanceToEntity) {
        // Never despawns when far away.
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingLevel, boolean hitByPlayer) {
        // Drops one BEAR_CAR_ITEM in addition to whatever super drops.
        super.m_7472_(source, lootingLevel, hitByPlayer);
        this.m_19983_(new ItemStack(ModItems.BEAR_CAR_ITEM.get()));
    }
}
