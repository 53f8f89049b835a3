package com.ixvirel.entity;

import com.ixvirel.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraft.world.phys.Vec3;

/**
 * Rideable bear plane with a simple flight model, physics in {@link #m_7023_(Vec3)}.
 * <p>
 * The pilot banks by looking left or right of the nose and pitches by looking
 * up or down; W/S raise and lower the throttle. Fuel burns while the plane is
 * crewed and moving; a bear diamond fits the diamond engine (1.7× thrust,
 * higher top speed).
 */
public class BearPlaneEntity extends Mob {
    // Synced: fuel, upgraded flag, throttle
    private static final EntityDataAccessor<Integer> DATA_FUEL =
        SynchedEntityData.m_135353_(BearPlaneEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_UPGRADED =
        SynchedEntityData.m_135353_(BearPlaneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_THROTTLE =
        SynchedEntityData.m_135353_(BearPlaneEntity.class, EntityDataSerializers.f_135028_);

    /**
     * One unit burns per crewed, moving server tick, so one gas lasts 3600 ticks.
     */
    public static final int FUEL_PER_GAS = 3600; // 3 minutes of flight
    /**
     * Five gas worth; setFuel clamps to 0..MAX_FUEL, so a refill near the cap drops the excess
     * (16000 + 3600 is stored as 18000).
     */
    public static final int MAX_FUEL = 18000;

    // Synced signed bank in whole degrees
    private static final EntityDataAccessor<Integer> DATA_BANK =
        SynchedEntityData.m_135353_(BearPlaneEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Full throttle adds 0.030 per tick along the nose, or 0.051 with the diamond engine (×1.7).
     */
    private static final double MAX_THRUST = 0.030;
    private static final double GRAVITY = 0.040;
    private static final double STALL_SPEED = 0.42;
    private static final double AIR_DRAG = 0.018;
    private static final double GROUND_DRAG = 0.045;

    // Flight feel: look offset → bank that eases in, heading follows the bank
    private static final float MAX_BANK = 45f;         // steepest bank, degrees
    private static final float BANK_LOCK = 28f;        // angle off the nose that reads as a full stick
    private static final float BANK_EASE = 0.11f;      // per tick
    private static final float TURN_GAIN = 2.6f;       // heading rate from bank (·tan(bank))
    // Pitch: nose follows the pilot's look pitch in the air, level on the ground
    private static final float PITCH_FOLLOW = 0.7f;    // nose degrees per look degree
    private static final float PITCH_LIMIT = 38f;
    private static final float PITCH_EASE = 0.14f;
    private static final float GROUND_TURN = 2.5f;     // max deg/tick while taxiing, times speed
    private static final double TAXI = 0.15;

    /**
     * Below this airspeed, lift and banked turn rate both scale down with airspeed/CRUISE.
     */
    private static final double CRUISE = 0.9;       // airspeed for full lift and turn rate
    /**
     * At cruise, level lift is 0.04 × 1.12 = 0.0448, a net climb of 0.0048 per tick; climbing
     * needs wingBite² · cos(bank) above 1/1.12 ≈ 0.893.
     */
    private static final double LIFT_MARGIN = 1.12; // lift at cruise relative to gravity
    private float bank;     // roll, degrees
    private float noseUp;   // pitch, degrees
    private float propSpeed;
    // Render-only wheel/prop phase (degrees), client side
    public float wheelSpin, wheelSpinO, propSpin, propSpinO;

    // Seat offsets (local x, z): pilot, then two passengers
    private static final double[][] SEATS = {
        {0, -0.15}, {-0.4, 0.8}, {0.4, 0.8}
    };
    private static final double SEAT_Y = 0.55;
    private static final float LOOK_ROUND = 105f;

    public BearPlaneEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 40.0)
            .m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    protected void m_8099_() {
        // No AI goals
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_FUEL, 0);
        f_19804_.m_135372_(DATA_UPGRADED, false);
        f_19804_.m_135372_(DATA_THROTTLE, 0);
        f_19804_.m_135372_(DATA_BANK, 0);
    }

    /** Signed bank angle, whole degrees. */
    public float getBank() {
        return f_19804_.m_135370_(DATA_BANK);
    }

    public int getFuel() {
        return f_19804_.m_135370_(DATA_FUEL);
    }

    public void setFuel(int fuel) {
        f_19804_.m_135381_(DATA_FUEL, Math.max(0, Math.min(fuel, MAX_FUEL)));
    }

    public boolean isUpgraded() {
        return f_19804_.m_135370_(DATA_UPGRADED);
    }

    public int getThrottle() {
        return f_19804_.m_135370_(DATA_THROTTLE);
    }

    /**
     * Current airspeed in blocks/tick. On the client it's derived from the
     * position change since the last tick; on the server it's the velocity.
     */
    public float getAirspeed() {
        // Client and server measure speed differently, so stall and prop effects may differ
        // slightly between sides.
        if (m_9236_().f_46443_) {
            double dx = m_20185_() - f_19854_;
            double dy = m_20186_() - f_19855_;
            double dz = m_20189_() - f_19856_;
            return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        }
        return (float) m_20184_().m_82553_();
    }

    public boolean isStalling() {
        return m_20160_() && !m_20096_() && getAirspeed() < STALL_SPEED;
    }

    // ---- Persistence -------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Fuel", getFuel());
        tag.m_128379_("DiamondEngine", isUpgraded());
        tag.m_128405_("Throttle", getThrottle());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setFuel(tag.m_128451_("Fuel"));
        f_19804_.m_135381_(DATA_UPGRADED, tag.m_128471_("DiamondEngine"));
        // Throttle is restored as stored, without the 0..100 clamp applied in flight.
        f_19804_.m_135381_(DATA_THROTTLE, tag.m_128451_("Throttle"));
    }

    // ---- Tick: prop/wheel spin + exhaust -----------------------------------

    /** Airspeed sampled at the last tick. */
    public float getPropSpeed() {
        return propSpeed;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // No vanilla gravity while crewed; the flight model applies its own
        m_20242_(m_20160_());
        // Sampled after the base tick, so the prop, exhaust and wheel effects below see this
        // tick's speed.
        propSpeed = getAirspeed();
        // Server: burn fuel while crewed and moving
        if (!m_9236_().f_46443_
                && m_20160_() && getFuel() > 0 && m_20184_().m_82556_() > 4e-3) {
            setFuel(getFuel() - 1);
        }

        if (m_9236_().f_46443_) {
            wheelSpinO = wheelSpin;
            propSpinO = propSpin;

            // Wheels follow ground distance
            double dx = m_20185_() - f_19854_;
            double dz = m_20189_() - f_19856_;
            float dist = (float) Math.sqrt(dx * dx + dz * dz);
            if (m_20096_() && dist > 0.01f) {
                // 260 degrees of wheel turn per block rolled; moves under 0.01 blocks are ignored
                // so a parked plane does not creep.
                wheelSpin += dist * 260f;
            }
            if (m_20160_()) {
                // The prop idles at 24 degrees per tick whenever crewed and spins 420 degrees
                // faster per block/tick of airspeed.
                propSpin += 24f + propSpeed * 420f;
            }
        }

        // Exhaust puff behind the plane, client only
        if (m_9236_().f_46443_
                && m_20160_() && propSpeed > 0.1f && f_19797_ % 4 == 0) {
            Vec3 look = m_20154_();
            m_9236_().m_7106_(ParticleTypes.f_123796_,
                m_20185_() - look.f_82479_ * 2.2,
                m_20186_() + 0.4,
                m_20189_() - look.f_82481_ * 2.2, 0, 0, 0);
        }
    }

    // ---- Interaction: seats, fuel, upgrade ---------------------------------

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Diamond engine upgrade
        if (stack.m_150930_(ModItems.BEAR_DIAMOND.get()) && !isUpgraded()) {
            if (!m_9236_().f_46443_) {
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                f_19804_.m_135381_(DATA_UPGRADED, true);
                m_5496_(SoundEvents.f_11671_, 0.7f, 1.5f);
                player.m_5661_(Component.m_237113_("Diamond engine fitted"), true);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        // Fuel
        if (stack.m_150930_(ModItems.BEAR_GAS.get()) && getFuel() < MAX_FUEL) {
            if (!m_9236_().f_46443_) {
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                setFuel(getFuel() + FUEL_PER_GAS);
                m_5496_(SoundEvents.f_11781_, 1.0f, 1.2f);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        // Take a seat
        if (m_20197_().size() < SEATS.length && !player.m_36341_()) {
            if (!m_9236_().f_46443_) player.m_20329_(this);
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        return super.m_6071_(player, hand);
    }

    /** Room for another rider while there are free seats. */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return m_20197_().size() < SEATS.length;
    }

    private Player ridingPlayer() {
        for (Entity rider : m_20197_()) {
            if (rider instanceof Player p) return p;
        }
        return null;
    }

    @Override
    public LivingEntity m_6688_() {
        return ridingPlayer(); // the first riding player flies the plane
    }

    // ---- Flight physics ----------------------------------------------------

    /**
     * W/S change the throttle, the bank follows how far the pilot looks off
     * the nose and the turn follows the bank (tan curve), the nose follows the
     * pilot's look pitch, and lift grows with airspeed up to cruise.
     */
    @Override
    public void m_7023_(Vec3 input) {
        // Without a riding player the base movement runs and the flight model is skipped.
        if (!m_20160_() || !(m_6688_() instanceof Player pilot)) {
            super.m_7023_(input);
            return;
        }

        Vec3 vel = m_20184_();
        double airspeed = vel.m_82553_();
        boolean rolling = m_20096_();

        // W/S step the throttle; out of fuel the engine winds down
        int throttle = getThrottle();
        // Holding W takes the throttle from 0 to 100 in 50 ticks; S cuts it in 34.
        if (pilot.f_20902_ > 0f) throttle = Math.min(100, throttle + 2); // W = more throttle
        else if (pilot.f_20902_ < 0f) throttle = Math.max(0, throttle - 3); // S = less throttle
        // Applied on top of any W input, so with no fuel even a held W still loses 2 per tick.
        if (getFuel() <= 0) throttle = Math.max(0, throttle - 4); // out of gas, spin down
        f_19804_.m_135381_(DATA_THROTTLE, throttle);

        // Bank toward where the pilot looks; wings and nose stay level on the ground
        float off = Mth.m_14177_(pilot.m_146908_() - m_146908_());
        // Looking 14 degrees off the nose asks for 14/28 × 45 = 22.5 degrees of bank; 28 or more
        // asks for the full 45.
        float wantBank = rolling ? 0f : Mth.m_14036_(off / BANK_LOCK, -1f, 1f) * MAX_BANK;
        // Eases 11% of the remaining gap each tick, so bank never snaps to the look direction.
        bank += (wantBank - bank) * BANK_EASE;

        float wantPitch = rolling ? 0f
            : Mth.m_14036_(pilot.m_146909_() * PITCH_FOLLOW, -PITCH_LIMIT, PITCH_LIMIT);
        noseUp += (wantPitch - noseUp) * PITCH_EASE;
        // Pitch must be set before m_20154_ below so the thrust direction includes this tick's
        // nose angle.
        m_146926_(noseUp);

        float turn;
        if (rolling) {
            // Taxiing: steer toward the look direction, faster the more you're moving
            turn = Mth.m_14036_(off, -GROUND_TURN, GROUND_TURN)
                * (float) Math.min(1.0, airspeed / TAXI);
        } else {
            // Banked turn: heading rate = tan(bank)·gain, scaled up with
            // airspeed until cruise
            turn = (float) (Math.tan(Math.toRadians(bank)) * TURN_GAIN
                * Math.min(1.0, airspeed / CRUISE));
        }
        m_146922_(m_146908_() + turn);
        f_20883_ = f_20885_ = m_146908_();

        // Sync the bank as whole degrees, only when it changes
        int shownBank = Math.round(bank);
        // Rounding and comparing first avoids resending the synced value every tick while the bank
        // eases by fractions.
        if (shownBank != f_19804_.m_135370_(DATA_BANK)) {
            f_19804_.m_135381_(DATA_BANK, shownBank);
        }
        Vec3 nose = m_20154_();

        double thrust = MAX_THRUST * (throttle / 100.0) * (isUpgraded() ? 1.7 : 1.0);
        vel = vel.m_82549_(nose.m_82490_(thrust));

        // Lift grows with the square of airspeed up to cruise and shrinks with bank
        double wingBite = Math.min(1.0, airspeed / CRUISE);
        // At half cruise (0.45), lift is 0.0448 × 0.25 = 0.0112, so the plane sinks 0.0288 per
        // tick before drag; at 45 degrees of bank even cruise lift (0.0317) falls below gravity.
        double lift = GRAVITY * LIFT_MARGIN * wingBite * wingBite * Math.cos(Math.toRadians(bank));
        // Keeps the wheels on the ground until takeoff speed; once airborne, lift follows the
        // curve even below STALL_SPEED.
        if (rolling && airspeed < STALL_SPEED) {
            lift = 0.0; // too slow to lift off
        }
        vel = vel.m_82520_(0, lift - GRAVITY, 0);

        double drag = rolling ? GROUND_DRAG : AIR_DRAG;
        // Keeps 98.2% of velocity per tick in the air and 95.5% when rolling, which bounds speed
        // under constant thrust.
        vel = vel.m_82490_(1.0 - drag);

        double topSpeed = isUpgraded() ? 2.2 : 1.5;
        // The cap scales the whole vector, so direction is preserved while speed is limited to
        // 1.5, or 2.2 with the diamond engine.
        if (vel.m_82553_() > topSpeed) {
            vel = vel.m_82541_().m_82490_(topSpeed);
        }
        m_20256_(vel);

        m_6478_(MoverType.SELF, vel);

        // Stall: server nudges the plane along the nose and down, client plays a warning
        if (!m_9236_().f_46443_ && isStalling() && !m_20096_()) {
            // Changes velocity after this tick's move, so the nudge only takes effect next tick.
            m_20256_(m_20184_().m_82520_(nose.f_82479_ * 0.004, -0.004, nose.f_82481_ * 0.004));
        }
        if (m_9236_().f_46443_ && isStalling() && f_19797_ % 20 == 0) {
            m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(),
                SoundEvents.f_12216_.m_203334_(), SoundSource.NEUTRAL, 0.6f, 0.6f, false);
        }

        // Fuel warnings
        if (!m_9236_().f_46443_ && getFuel() > 0 && getFuel() < 400
                && f_19797_ % 60 == 0) {
            m_5496_(SoundEvents.f_12210_.m_203334_(), 0.7f, 2.0f);
        }

        // Flight audio and wingtip trails, client side
        if (m_9236_().f_46443_) {
            if (throttle > 0 && f_19797_ % 4 == 0) {
                m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_12169_.m_203334_(), SoundSource.NEUTRAL,
                    0.30f, 0.5f + throttle / 90f, false);
            }
            if (airspeed > 0.8 && !m_20096_() && f_19797_ % 3 == 0) {
                // (-z, 0, x) is the horizontal perpendicular to the nose, so the two trails sit
                // 2.4 blocks out on each side.
                Vec3 wing = new Vec3(-nose.f_82481_, 0, nose.f_82479_)
                    .m_82490_(2.4);
                for (int side = -1; side <= 1; side += 2) {
                    m_9236_().m_7106_(ParticleTypes.f_123796_,
                        m_20185_() + wing.f_82479_ * side,
                        m_20186_() + 0.4,
                        m_20189_() + wing.f_82481_ * side, 0, 0, 0);
                }
            }
        }
    }

    // ---- Damage ------------------------------------------------------------

    @Override
    public void m_6667_(DamageSource source) {
        // Plane destroyed: slow-fall for everyone aboard
        if (!m_9236_().f_46443_) {
            for (Entity rider : m_20197_()) {
                if (rider instanceof LivingEntity le) {
                    // Runs before the base death handling so riders are still listed and receive
                    // the effect for 300 ticks.
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 300, 0));
                    if (rider instanceof Player p) {
                        p.m_5661_(Component.m_237113_("Parachute out"), true);
                    }
                }
            }
        }
        super.m_6667_(source);
    }

    // ---- Riding ------------------------------------------------------------

    @Override
    public double m_6048_() {
        // Returning 0 keeps the seat height in one place, SEAT_Y in m_19956_.
        return 0; // seat height is applied in m_19956_
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (m_20363_(passenger)) {
            // The riding player takes the pilot seat, everyone else a passenger seat
            Player pilot = ridingPlayer();
            int seat;
            if (passenger == pilot) {
                seat = 0;
            } else {
                // Non-pilot riders use their list index, clamped to 1..2 when a pilot is aboard; a
                // non-player in slot 0 moves to the last seat, so two riders can share a seat.
                seat = m_20197_().indexOf(passenger);
                if (pilot != null && seat == 0) seat = m_20197_().size();
                seat = Math.max(pilot != null ? 1 : 0, Math.min(seat, SEATS.length - 1));
            }

            double bx = SEATS[seat][0];
            double bz = SEATS[seat][1];
            // Seat offset rotates with the fuselage
            double rad = Math.toRadians(-m_146908_() + 180);
            double wx = bx * Math.cos(rad) + bz * Math.sin(rad);
            double wz = -bx * Math.sin(rad) + bz * Math.cos(rad);
            moveFunction.m_20372_(passenger,
                m_20185_() + wx,
                m_20186_() + SEAT_Y + passenger.m_6049_(),
                m_20189_() + wz);
            sitStill(passenger);
        }
    }

    private void sitStill(Entity rider) {
        rider.m_5618_(m_146908_());
        // Keep the rider's view within LOOK_ROUND degrees either side of the nose
        float off = Mth.m_14177_(rider.m_146908_() - m_146908_());
        float allowed = Mth.m_14036_(off, -LOOK_ROUND, LOOK_ROUND);
        // The same correction is applied to f_19859_ and to the value set next, so both move
        // together when the view is clamped.
        rider.f_19859_ += allowed - off;
        rider.m_146922_(rider.m_146908_() + allowed - off);
        rider.m_5616_(rider.m_146908_());
    }

    @Override
    public void m_7340_(Entity rider) {
        sitStill(rider);
    }

    // ---- No fall damage, no pushing, no despawning ------------------------

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false; // can't be pushed
    }

    @Override
    public boolean m_6785_(double distance) {
        return false; // never despawns
    }

    // ---- Drop --------------------------------------------------------------

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {
        super.m_7472_(source, looting, hitByPlayer);
        m_19983_(new ItemStack(ModItems.BEAR_PLANE_ITEM.get()));
    }
}
