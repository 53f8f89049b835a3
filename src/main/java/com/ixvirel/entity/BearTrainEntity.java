package com.ixvirel.entity;

import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;
import com.ixvirel.worldgen.HighwayFeature;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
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
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The bear train: a rideable train that follows bear track along the highway and
 * stops at stations.
 *
 * <p>With no player aboard it <b>drives itself</b>; a riding player drives it with
 * W/S. When a wall blocks the line, the worker bear aboard <b>digs a way through</b>,
 * or the train turns back if it can't.
 */
public class BearTrainEntity extends Mob {

    /**
     * Synced so the client can face the train down the line and spin its wheels without running
     * route logic.
     */
    private static final EntityDataAccessor<Boolean> DATA_AUTO =
            SynchedEntityData.m_135353_(BearTrainEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_ALONG_X =
            SynchedEntityData.m_135353_(BearTrainEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_FORWARD =
            SynchedEntityData.m_135353_(BearTrainEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Stations repeat every 256 blocks along the line. The stop within each stretch is
     * HighwayFeature.PLATFORM_STOP.
     */
    public static final int STATION_EVERY = 256;

    private static final double AUTO_SPEED = 0.39;
    private static final double DRIVE_SPEED = 0.56;

    // The worker bear climbs on when the train reaches this age in ticks.
    private static final int WORKER_JOINS_AT = 20;
    // Ticks between the worker's dig swings.
    private static final int DIG_EVERY = 12;
    // Failed digs in a row before the worker stops trying.
    private static final int DIG_ATTEMPTS = 8;

    // After this many ticks of being blocked with no digging possible, give the route
    // up and turn the train around so it can go the other way instead of waiting forever.
    private static final int BLOCKED_GIVE_UP = 30;
    // How many blocks up from the train's feet to look for a wall ahead.
    private static final int WALL_LOOK_HEIGHT = 3;

    // The things the worker is willing to clear with its hammer.
    private static final List<TagKey<Block>> DIGGABLE = List.of(
            BlockTags.f_144274_, BlockTags.f_13061_, BlockTags.f_13062_, BlockTags.f_13029_,
            BlockTags.f_198156_, BlockTags.f_13106_, BlockTags.f_13035_, BlockTags.f_144279_,
            BlockTags.f_13047_, BlockTags.f_144262_, BlockTags.f_144258_, BlockTags.f_144264_,
            BlockTags.f_13043_, BlockTags.f_144260_, BlockTags.f_144261_, BlockTags.f_144259_,
            BlockTags.f_144263_);

    private int stopTicks;

    /** True while the train is standing at a station. */
    public boolean isAtStation() {
        return stopTicks > 0;
    }
    /**
     * MIN_VALUE means no station stopped at on this leg. It is reset on every turn or reversal.
     */
    private int lastStation = Integer.MIN_VALUE;
    private int hornCooldown;

    // Below this per-tick speed the train counts as standing still and puffs no smoke.
    private static final double CRAWLING = 0.02;

    // Self-drive: how many ticks the train has been unable to move forward.
    private int blockedTicks;

    // Self-drive: position last tick to detect lack of progress.
    private double lastAlong;

    // Worker-driven digging: cooldown between blocks cleared.
    private int digCooldown;
    // Consecutive failed dig attempts; after DIG_ATTEMPTS the worker stops trying.
    private int digFailures;
    // Whether the digging has been announced for this obstruction.
    private boolean announcedDigging;

    // While a station's doors are held open (a late player dashing for the train), the
    // total extra time added so far this stop, so it can't be held forever.
    private int heldDoors;
    // True once the next station has been approached on this leg, so it happens once.
    private boolean announcedNext;
    // True once the train has turned back after leaving the track and the highway line,
    // so it only turns once until it's back on the line.
    private boolean turnedBackOffLine;
    // Drive level from 0 to 1, ramped toward the wanted level each tick and scaled by
    // AUTO_SPEED or DRIVE_SPEED.
    private double throttle;

    // The across-track world coordinate (z for an X line, x for a Z line) of the centre
    // of the rail under the train, or null when no rail was found.
    private Double railCentre;
    // Holding S at a standstill reverses the train once; re-armed when S is released.
    private boolean reverseArmed = true;

    // Client-only: cumulative wheel spin (degrees), advanced by distance travelled.
    public float wheelSpin;
    public float wheelSpinO;

    /** Wheel turn in degrees per block rolled. */
    private static final double DEGREES_PER_BLOCK = 273.0;

    /**
     * Local (x, z) seat offsets, with negative x toward the front. Six seats set the passenger
     * limit.
     */
    private static final double[][] SEATS = {
        {-0.88, -0.28}, {-0.88, 0.28},
        {-1.72, -0.28}, {-1.72, 0.28},
        { 0.88, -0.28}, { 0.88,  0.28},
    };
    private static final double SEAT_Y = 0.87;
    private static final int WORKER_SEAT = 4;   // the worker bear helps run it from this seat
    private static final float LOOK_ROUND = 105f;

    public BearTrainEntity(EntityType<? extends Mob> type, Level world) {
        super(type, world);
        m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 120).m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    protected void m_8099_() {}

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // A new train self-drives, heading +x, until setupRoute or saved data says otherwise.
        f_19804_.m_135372_(DATA_AUTO, true);
        f_19804_.m_135372_(DATA_ALONG_X, true);
        f_19804_.m_135372_(DATA_FORWARD, true);
    }

    public boolean isAuto() { return f_19804_.m_135370_(DATA_AUTO); }
    public void setAuto(boolean auto) { f_19804_.m_135381_(DATA_AUTO, auto); }
    private boolean alongX() { return f_19804_.m_135370_(DATA_ALONG_X); }
    private int dir() { return f_19804_.m_135370_(DATA_FORWARD) ? 1 : -1; }

    private float trackYaw() {
        // Standard yaw: 0 faces +z, 90 faces -x, 180 faces -z and 270 faces +x.
        return alongX() ? (dir() > 0 ? 270f : 90f) : (dir() > 0 ? 0f : 180f);
    }

    private void faceTheLine() {
        // Current, previous, head and body yaw are all set together, so no part of the model
        // swings while interpolating.
        float yaw = trackYaw();
        m_146922_(yaw);
        f_19859_ = yaw;
        this.f_20885_ = yaw;
        this.f_20883_ = yaw;
    }

    /** Seat a bear on the train (server side, only if no bear is aboard yet). */
    public void addDriver() {
        // Server only. At most one driver bear per train.
        if (m_9236_().f_46443_ || driverBear() != null) return;
        BearEntity bear = ModEntityTypes.BEAR.get().m_20615_(m_9236_());
        if (bear != null) {
            bear.m_7678_(m_20185_(), m_20186_() + 1.0, m_20189_(), m_146908_(), 0.0f);
            bear.m_21530_();
            bear.m_20225_(true);
            m_9236_().m_7967_(bear);
            bear.m_7998_(this, true);
        }
    }

    private BearEntity driverBear() {
        for (Entity r : m_20197_()) {
            if (r instanceof BearEntity b) return b;
        }
        return null;
    }

    /** Seat the helping worker bear (server side, only if none is aboard yet). */
    public void addWorker() {
        if (m_9236_().f_46443_ || workerBear() != null) return;
        // No room once all seats are taken.
        if (m_20197_().size() >= SEATS.length) return;
        BearWorkerEntity worker = ModEntityTypes.BEAR_WORKER.get().m_20615_(m_9236_());
        if (worker != null) {
            worker.m_7678_(m_20185_(), m_20186_() + 1.0, m_20189_(), m_146908_(), 0.0f);
            worker.m_21530_();
            worker.m_20225_(true);
            m_9236_().m_7967_(worker);
            worker.m_7998_(this, true);
        }
    }

    private BearWorkerEntity workerBear() {
        for (Entity r : m_20197_()) {
            if (r instanceof BearWorkerEntity b) return b;
        }
        return null;
    }

    /** Set the route this train runs: which axis its carts travel along and which way. */
    public void setupRoute(boolean alongX, int direction) {
        f_19804_.m_135381_(DATA_ALONG_X, alongX);
        f_19804_.m_135381_(DATA_FORWARD, direction > 0);
        faceTheLine();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            // Spin the wheels by how far the train moved this tick.
            wheelSpinO = wheelSpin;
            // Horizontal distance only, so falling or climbing doesn't spin the wheels.
            double mdx = m_20185_() - f_19854_;
            double mdz = m_20189_() - f_19856_;
            double travelled = Math.sqrt(mdx * mdx + mdz * mdz);
            wheelSpin += (float) (travelled * DEGREES_PER_BLOCK);
            if (wheelSpin >= 360f) {
                // Both angles shift by the same whole turns, so interpolation stays continuous:
                // 380 and 340 become 20 and -20.
                float wraps = (float) Math.floor(wheelSpin / 360f);
                wheelSpin -= wraps * 360f;
                wheelSpinO -= wraps * 360f;
            }
            puffSmoke();
            faceTheLine();
            return;
        }
        // Seat the helping worker bear shortly after spawning.
        if (this.f_19797_ == WORKER_JOINS_AT) addWorker();
        if (hornCooldown > 0) hornCooldown--;
        // Riding something else: stand still and forget any obstruction.
        if (m_20159_()) {
            throttle = 0;
            forgetTheObstruction();
            return;
        }
        // Rails are re-read only on even ticks to halve the block lookups, but every tick while no
        // rail is known so a lost centreline is found again at once. Nothing is steered while
        // standing at a station.
        if (stopTicks <= 0 && (this.f_19797_ % 2 == 0 || railCentre == null)) followTheRails();
        // A riding player drives by hand; once they get off it self-drives again.
        setAuto(ridingPlayer() == null);
        driveItself();
    }

    /** Find the track under the train, steer along it and note the rail's centreline. */
    private void followTheRails() {
        BlockPos here = railUnder(m_20183_());
        if (here == null) {
            railCentre = null;
            return;
        }
        BlockState state = m_9236_().m_8055_(here);
        // Assumes every bear_track block carries the pillar axis property.
        boolean railsAlongX = state.m_61143_(RotatedPillarBlock.f_55923_) == Direction.Axis.X;
        if (!m_9236_().f_46443_) {
            // Steering may switch the route's axis or direction, so the centre below is taken on
            // the route's axis, not the rail's.
            steerAlongTrack(here, railsAlongX);
            railsAlongX = alongX();
        } else if (railsAlongX != alongX()) {
            railsAlongX = alongX();
        }
        // Centre of the rail block across the track. For example, on an X line a rail at z = 12
        // gives 12.5, and one at z = -3 gives -2.5.
        railCentre = (railsAlongX ? here.m_123343_() : here.m_123341_()) + 0.5;
    }

    /** The across-track coordinate the train steers toward: the rail it found, else the
     *  highway's track centre when on the line, else where it already is. */
    private double laneCentre() {
        if (railCentre != null) return railCentre;
        double along = alongX() ? m_20189_() : m_20185_();
        // Off the line with no rail, the train's own coordinate is returned, so rollAlongLine
        // pushes it zero blocks sideways.
        return HighwayFeature.distanceToLine((int) Math.floor(along)) == 0
                ? HighwayFeature.trackCenter(along) : along;
    }

    /** True when the train's block sits on the highway's line. */
    private boolean onHighwayLine() {
        return HighwayFeature.isOnLine((int) Math.floor(m_20185_()), (int) Math.floor(m_20189_()));
    }

    /** The bear_track block under/near the train, if any (cars sit on or below it). */
    private BlockPos railUnder(BlockPos around) {
        // The first hit wins: the train's own layer before the ones below, scanning 27 blocks at
        // most.
        for (int dy = 0; dy >= -2; dy--)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos p = around.m_7918_(dx, dy, dz);
                    if (m_9236_().m_8055_(p).m_60713_(ModBlocks.BEAR_TRACK.get())) return p;
                }
        return null;
    }

    /** Whether track sits within `steps` blocks of `from` heading `way` (one block up or down allowed). */
    private boolean trackTowards(BlockPos from, Direction way, int steps) {
        for (int i = 1; i <= steps; i++) {
            BlockPos p = from.m_5484_(way, i);
            // Each step checks one block up, level and one block down, so gentle slopes still
            // count as track ahead.
            for (int dy = 1; dy >= -1; dy--)
                if (m_9236_().m_8055_(p.m_6630_(dy)).m_60713_(ModBlocks.BEAR_TRACK.get())) return true;
        }
        return false;
    }

    /** Keep to the track: if it runs on ahead, line up with the rails' axis; otherwise
     *  follow whichever side branch has track (a random one at a junction), else turn
     *  around. This is what lets a highway train make real corners. */
    private void steerAlongTrack(BlockPos here, boolean railsAlongX) {
        Direction fwd = headingDirection();
        if (trackTowards(here, fwd, 3)) {
            // Track continues ahead: line up with the rails' axis.
            if (railsAlongX != alongX()) {
                // Stations are counted on the along-track coordinate, which changes with the axis,
                // so the last station is forgotten.
                f_19804_.m_135381_(DATA_ALONG_X, railsAlongX);
                lastStation = Integer.MIN_VALUE;
            }
            return;
        }
        Direction left = fwd.m_122428_();
        Direction right = fwd.m_122427_();
        boolean trackLeft = trackTowards(here, left, 3);
        boolean trackRight = trackTowards(here, right, 3);
        // Exactly one side has track: take it.
        if (trackLeft ^ trackRight) { turnOnto(trackLeft ? left : right); return; }
        if (trackLeft && trackRight) { turnOnto(m_217043_().m_188499_() ? left : right); return; } // junction
        // Dead end: turn around.
        f_19804_.m_135381_(DATA_FORWARD, dir() < 0);
        lastStation = Integer.MIN_VALUE;
        announcedNext = false;
        this.m_5496_(SoundEvents.f_12210_.m_203334_(), 1.2f, 0.7f);
    }

    private void turnOnto(Direction way) {
        f_19804_.m_135381_(DATA_ALONG_X, way.m_122434_() == Direction.Axis.X);
        f_19804_.m_135381_(DATA_FORWARD, way.m_122421_() == Direction.AxisDirection.POSITIVE);
        // Null forces followTheRails to run on the very next tick.
        railCentre = null;                 // find the new leg's centreline
        lastStation = Integer.MIN_VALUE;   // new leg, new station count
    }

    /** The horizontal unit direction the train is heading in. */
    private Direction headingDirection() {
        if (alongX()) return dir() > 0 ? Direction.EAST : Direction.WEST;
        return dir() > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Client-side: smoke puffing out the stacks while the train rolls. */
    private void puffSmoke() {
        double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
        double spd = Math.sqrt(dx * dx + dz * dz);
        if (spd < CRAWLING || this.f_19797_ % 3 != 0) return;
        // Two stacks (local x = -2.37), rotated with the train.
        double angle = Math.toRadians(-m_146908_() + 90.0);
        double lx = -2.37;
        for (double lz : new double[]{-1.12, 1.12}) {
            double wx = lx * Math.cos(angle) + lz * Math.sin(angle);
            double wz = -lx * Math.sin(angle) + lz * Math.cos(angle);
            m_9236_().m_7106_(ParticleTypes.f_123777_,
                    m_20185_() + wx, m_20186_() + 2.7, m_20189_() + wz,
                    0, 0.05 + spd * 0.1, 0);
        }
    }

    private void driveItself() {
        Player rider = ridingPlayer();
        int along = (int) Math.floor(alongX() ? m_20185_() : m_20189_());
        int d = distanceToNextStop(along);
        // While ridden: the driver's extras (reverse, horn).
        if (rider != null) {
            driverExtras(rider);
            if (rider.f_20902_ > 0) stopTicks = 0;   // holding W pulls the train off a stop early
        }
        // At a station the doors are open: no input, just brake to a stop, wait, set off.
        if (stopTicks > 0) {
            throttle = 0;
            brakeToAStop();
            // Hold the doors briefly if a player is sprinting for the train.
            if (stopTicks < 20 && heldDoors < 80 && someoneRunningForIt()) {
                stopTicks = 30; heldDoors += 30;
                this.m_5496_(SoundEvents.f_12210_.m_203334_(), 1.0f, 1.6f);
            }
            stopTicks--;
            if (stopTicks == 0) {
                heldDoors = 0;             // departure: close up for the next leg
                announcedNext = false;
                this.m_5496_(SoundEvents.f_12210_.m_203334_(), 1.4f, 0.9f);
            }
            lookAfterPassengers();   // the bear driver keeps looking about while it stands
            return;
        }
        // A self-driving train stops once at each station that has a platform.
        int station = Math.floorDiv(along, STATION_EVERY);
        // The 2-block window covers a train that overshoots the exact stop block. Only
        // self-driving trains stop.
        if (rider == null && station != lastStation && d <= 2 && platformWasBuilt(along)) {
            lastStation = station;
            stopTicks = 80;   // ~4s dwell
            throttle = 0;
            this.m_5496_(SoundEvents.f_12210_.m_203334_(), 1.6f, 1.2f);
            return;
        }
        // Approaching the next station: note it just once per leg.
        if (!announcedNext && d <= 40) announcedNext = true;
        // Pick a target drive level: a self-driving train slows as it nears a station.
        double want = 1.0;
        if (rider == null && d < 26) {
            // Linear slowdown over the last 26 blocks: d = 13 gives 0.5. The 0.12 floor keeps it
            // creeping until it is within the 2-block stop window.
            want = Math.max(0.12, d / 26.0);
        }
        // A ridden train brakes while S is held.
        if (rider != null && rider.f_20902_ < 0) {
            want = 0;   // brake
        }
        // A self-driving train stops for anyone on the line ahead and sounds the horn.
        if (rider == null && trackBlocked()) {
            want = 0;
            if (hornCooldown <= 0) {
                hornCooldown = 60;   // ~3s between blasts
                this.m_5496_(SoundEvents.f_12169_.m_203334_(), 2.4f, 0.3f);
            }
        }
        // The throttle follows the target, ramping up slowly and down faster.
        throttle = want < throttle ? Math.max(want, throttle - 0.06) : Math.min(want, throttle + 0.02);
        // Full DRIVE_SPEED needs W held. A rider who lets go rolls at AUTO_SPEED. At full throttle
        // that is 0.56 or 0.39 blocks per tick.
        double cruise = (rider != null && rider.f_20902_ > 0) ? DRIVE_SPEED : AUTO_SPEED;
        // Cut to 80% while this level condition holds, e.g. 0.39 becomes 0.312.
        if (m_9236_().m_46462_()) cruise *= 0.8;
        rollAlongLine(cruise * throttle);
        lookAfterPassengers();              // the bear driver keeps an eye out
        // Off the track and off the highway line: turn back once.
        if (railCentre == null && !onHighwayLine()) {
            if (!turnedBackOffLine) {
                turnedBackOffLine = true;
                f_19804_.m_135381_(DATA_FORWARD, dir() < 0);
                lastStation = Integer.MIN_VALUE;
                announcedNext = false;
                this.m_5496_(SoundEvents.f_12169_.m_203334_(), 1.6f, 0.4f);
            }
        } else {
            turnedBackOffLine = false;
        }
    }

    /** Whether a station platform was built at this distance along the line. */
    private boolean platformWasBuilt(int along) {
        return HighwayFeature.distanceToLine(along) >= HighwayFeature.JUNCTION_CLEARANCE;
    }

    /** Blocks along-track until the next stop ahead (0 = at it); stops sit 9 blocks into each stretch. */
    private int distanceToNextStop(int along) {
        int mod = Math.floorMod(along, STATION_EVERY);
        // Signed distance to the stop offset in the heading direction, wrapped into 0..255.
        // Heading forward one block past the stop gives -1, which wraps to 255, so the next stop
        // is a full stretch away.
        int dAhead = (dir() > 0) ? HighwayFeature.PLATFORM_STOP - mod : mod - HighwayFeature.PLATFORM_STOP;
        return Math.floorMod(dAhead, STATION_EVERY);
    }

    /** Something alive on the line ahead that the train must yield to: a player, a bear
     *  or a raccoon — not anyone riding. Actual bodies, not block state. */
    private boolean trackBlocked() {
        double track = laneCentre();
        // Search box is the train's own box stretched 7 blocks forward. Riders are ignored, so
        // passengers never stop their own train.
        for (Entity e : m_9236_().m_6249_(this,
                m_20191_().m_82369_(forward().m_82490_(7.0)),
                en -> en.m_6084_() && !en.m_20159_() && (en instanceof Player
                   || en instanceof BearEntity || en instanceof RaccoonEntity))) {
            double perp = alongX() ? e.m_20189_() : e.m_20185_();
            if (Math.abs(perp - track) > 1.6) continue;                // off to the side, not the track
            if (Math.abs(e.m_20186_() - m_20186_()) > 2.5) continue;   // not on our level
            return true;
        }
        return false;
    }

    /** A non-riding player sprinting near the train — hold the doors so they can get aboard. */
    private boolean someoneRunningForIt() {
        for (Player p : m_9236_().m_45976_(Player.class, m_20191_().m_82400_(12.0))) {
            if (p.m_20142_() && !m_20363_(p) && !p.m_20159_()) return true;
        }
        return false;
    }

    /** The bear driver looks at the nearest player within 12 blocks, else faces along the train. */
    private void lookAfterPassengers() {
        BearEntity driver = driverBear();
        if (driver == null) return;
        Player watching = m_9236_().m_45930_(this, 12.0);
        if (watching != null) {
            driver.m_21563_().m_24960_(watching, 40.0f, 30.0f);
        } else {
            driver.m_5616_(m_146908_());
        }
    }

    /** Bleed speed off toward a stop rather than slamming. */
    private void brakeToAStop() {
        // Horizontal speed shrinks by 40% each tick (0.39 → 0.234 → 0.14) while gravity still
        // applies.
        m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
        m_20334_(m_20184_().f_82479_, m_20184_().f_82480_ - 0.08, m_20184_().f_82481_);
        m_6478_(MoverType.SELF, m_20184_());
    }

    /** A wall more than a block tall ahead stops the train: the worker bear digs through
     *  if it can, otherwise the train turns back after BLOCKED_GIVE_UP ticks. */
    private void handleObstacle() {
        int wall = wallHeightAhead();
        // A one-block wall is ignored because the train steps up a full block.
        if (wall <= 1) {
            forgetTheObstruction();   // clear track
            return;
        }
        // Horizontal motion is zeroed so the train doesn't keep pushing into the wall.
        m_20334_(0, m_20184_().f_82480_, 0);
        throttle = 0;
        blockedTicks++;
        BearWorkerEntity workerBear = workerBear();
        if (workerBear != null && digFailures < DIG_ATTEMPTS && mayDig()) {
            // The worker clears the blocks ahead one at a time, every DIG_EVERY ticks.
            if (--digCooldown <= 0) {
                digCooldown = DIG_EVERY;
                workerBear.swingHammer();
                if (digOneBlock(workerBear)) {
                    digFailures = 0;
                    // A successful dig restarts the give-up count, so the train only turns back
                    // once digging stops making progress.
                    blockedTicks = 0;
                    if (!announcedDigging) {
                        announcedDigging = true;
                        announce("Worker bear digging out");
                    }
                } else {
                    // Fails when the wall holds only blocks canDig refuses. After DIG_ATTEMPTS
                    // failures (about 96 ticks) the give-up path below takes over. blockedTicks
                    // has kept counting, so it usually turns back at once.
                    digFailures++;
                }
            }
            return;
        }
        // No digging possible: wait a while, then give up and turn back.
        if (blockedTicks > BLOCKED_GIVE_UP) {
            // Cleared before reversing so the new heading starts with no dig failures carried
            // over.
            forgetTheObstruction();
            f_19804_.m_135381_(DATA_FORWARD, dir() < 0);
            lastStation = Integer.MIN_VALUE;
            announcedNext = false;
            this.m_5496_(SoundEvents.f_12209_.m_203334_(), 1.2f, 0.5f);
            announce("Line blocked, turning back");
        }
    }

    /** Reset all self-drive stuck-state: the line is clear (or we turned around). */
    private void forgetTheObstruction() {
        blockedTicks = 0;
        digCooldown = 0;
        digFailures = 0;
        announcedDigging = false;
    }

    /** Whether the game rules let the worker bear pull blocks out of the world. */
    private boolean mayDig() {
        return m_9236_().m_46469_().m_46207_(GameRules.f_46132_);
    }

    /** Remove one diggable block ahead/above with the worker bear's hammer. Returns true if a
     *  block was broken. */
    private boolean digOneBlock(BearWorkerEntity worker) {
        BlockPos target = lowestDiggableBlock();
        if (target == null) return false;
        m_9236_().m_46953_(target, true, worker);
        this.m_5496_(SoundEvents.f_11668_, 0.8f, 1.8f);
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123797_,
                    target.m_123341_() + 0.5, target.m_123342_() + 0.5, target.m_123343_() + 0.5,
                    14, 0.3, 0.3, 0.3, 0.05);
        }
        return true;
    }

    /** Find the bottom-most diggable block in the cross-section ahead, checking the centre
     *  column and both side columns. */
    private BlockPos lowestDiggableBlock() {
        // Scan upward from the lowest layer so a foot-level wall is always found first.
        for (int h = 0; h < WALL_LOOK_HEIGHT; h++) {
            // Within a layer the order is dead ahead, then the + side, then the - side.
            for (Vec3 col : aheadSamples()) {
                BlockPos foot = BlockPos.m_274561_(col.f_82479_, m_20186_() + 0.1, col.f_82481_).m_6630_(h);
                if (canDig(foot)) return foot;
            }
        }
        return null;
    }

    /** Only mine solid natural/structural terrain — never track, unbreakable blocks or
     *  blocks with a block entity. */
    private boolean canDig(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        // Air and blocks with no collision can't stop the train, so there is nothing to dig.
        if (state.m_60795_() || state.m_60812_(m_9236_(), pos).m_83281_()) return false;
        if (state.m_60713_(ModBlocks.BEAR_TRACK.get())) return false;
        // A negative hardness marks a block that can't be broken.
        if (state.m_60800_(m_9236_(), pos) < 0) return false;     // unbreakable
        if (m_9236_().m_7702_(pos) != null) return false;          // containers/spawners
        for (TagKey<Block> tag : DIGGABLE) {
            if (state.m_204336_(tag)) return true;
        }
        return state.m_60713_(Blocks.f_49994_) || state.m_60713_(Blocks.f_50129_)
                || state.m_60713_(ModBlocks.BEAR_STONE.get())
                || state.m_60713_(ModBlocks.BEAR_DIRT.get())
                || state.m_60713_(ModBlocks.BEAR_GRASS.get())
                || state.m_60713_(ModBlocks.BEAR_SAND.get())
                || state.m_60713_(ModBlocks.BEAR_LEAVES.get())
                || state.m_60713_(ModBlocks.BEAR_WOOD.get())
                || state.m_60713_(ModBlocks.BEAR_TUFT.get())
                || state.m_60713_(ModBlocks.BEAR_CANDY.get())
                || state.m_60713_(ModBlocks.BEAR_COAL_ORE.get())
                || state.m_60713_(ModBlocks.BEAR_IRON_ORE.get())
                || state.m_60713_(ModBlocks.BEAR_DIAMOND_ORE.get())
                || state.m_60713_(ModBlocks.BEAR_ORE.get());
    }

    /** The height of the highest blocking block in the track cross-section ahead
     * (centre and both sides, so a corner between blocks doesn't hide a wall). */
    private int wallHeightAhead() {
        int max = 0;
        for (Vec3 col : aheadSamples()) max = Math.max(max, wallHeightAt(col));
        return max;
    }

    /** Sample columns: [0] dead ahead, [1] its +track side, [2] its -track side. Leads
     *  clear past the nose, and the sides reach nearly to the train's edges. */
    private Vec3[] aheadSamples() {
        // The sample point sits 0.6 past the nose. The sides reach to 0.1 inside each edge: a
        // width of 2 puts them ±0.9 across.
        Vec3 ahead = m_20182_().m_82549_(forward().m_82490_(m_20205_() * 0.5 + 0.6));
        double c = m_20205_() * 0.5 - 0.1;
        Vec3 perp = alongX() ? new Vec3(0, 0, c) : new Vec3(c, 0, 0);
        return new Vec3[]{ahead, ahead.m_82549_(perp), ahead.m_82546_(perp)};
    }

    /** Whether the block at this position can block the train (has a collision shape). */
    private boolean blocksTheWay(BlockPos at) {
        return !m_9236_().m_8055_(at).m_60812_(m_9236_(), at).m_83281_();
    }

    /** Height (in blocks, at most WALL_LOOK_HEIGHT) of the highest blocking block in this
     * track column, scanning up from the current foot level. */
    private int wallHeightAt(Vec3 col) {
        // The +0.1 keeps the foot block the one the train stands in when it sits exactly on a
        // block top or has sunk slightly.
        BlockPos foot = BlockPos.m_274561_(col.f_82479_, m_20186_() + 0.1, col.f_82481_);
        int h = 0;
        for (int i = 0; i < WALL_LOOK_HEIGHT; i++) {
            // Records the highest blocking layer, not a count. A block only at head height still
            // reports 3, so an overhang stops the train like a wall.
            if (blocksTheWay(foot.m_6630_(i))) h = i + 1;
        }
        return h;
    }

    /** Step up a full block. */
    @Override
    public float m_274421_() {
        return 1.0F;
    }

    private Vec3 forward() {
        return alongX() ? new Vec3(dir(), 0, 0) : new Vec3(0, 0, dir());
    }

    private void rollAlongLine(double speed) {
        // Roll along the line, nudging back toward the lane centre.
        double centre = laneCentre();
        double off = centre - (alongX() ? m_20189_() : m_20185_());
        // Sideways nudge is 6% of the offset, capped at ±0.1 per tick. An offset of 1.0 gives
        // 0.06, and 2.5 gives 0.1.
        double push = Math.max(-0.1, Math.min(0.1, off * 0.06));
        Vec3 newMotion = alongX() ? new Vec3(speed * dir(), 0.0, push)
                                  : new Vec3(push, 0.0, speed * dir());
        // The old vertical motion is kept and gravity added, so the train falls and settles onto
        // slopes.
        m_20334_(newMotion.f_82479_, m_20184_().f_82480_ - 0.08, newMotion.f_82481_);
        m_6478_(MoverType.SELF, m_20184_());
        // No headway this tick means something may be in the way.
        double along = alongX() ? m_20185_() : m_20189_();
        // Any stall under 0.02 blocks a tick runs the obstacle check, including a deliberate stop
        // for someone on the line. A wall of one block or less then just clears the jam state.
        boolean moving = Math.abs(along - lastAlong) > 0.02;
        lastAlong = along;
        if (moving) forgetTheObstruction();   // actually making headway: clear the jam
        else handleObstacle();                // not moving (blocked, stopped, derailed)
        faceTheLine();
    }

    /** Show a message to players within 24 blocks. */
    private void announce(String msg) {
        for (Player p : m_9236_().m_45976_(Player.class, m_20191_().m_82400_(24.0))) {
            p.m_5661_(Component.m_237113_(msg), true);
        }
    }

    /** No passenger steers the train directly: it drives itself, or follows the riding
     * player's W/S from its own tick. */
    @Override
    public LivingEntity m_6688_() {
        // With no controlling passenger, the rider's forward input (f_20902_) is read directly by
        // driveItself and driverExtras.
        return null;
    }

    /** The riding player, if any. The bears aboard don't count here. */
    private Player ridingPlayer() {
        for (Entity r : m_20197_()) {
            if (r instanceof Player p) return p;
        }
        return null;
    }

    /** Server-side extras for a player at the throttle: S at a standstill reverses the
     *  train, and looking steeply up sounds the horn. */
    private void driverExtras(Player rider) {
        // S at a standstill flips forward <-> backward, once per press.
        if (rider.f_20902_ >= 0) reverseArmed = true;
        else if (reverseArmed && m_20184_().m_165925_() < 0.004) {
            reverseArmed = false;
            f_19804_.m_135381_(DATA_FORWARD, dir() < 0);
            lastStation = Integer.MIN_VALUE;   // a fresh run's worth of stops
            announcedNext = false;
            this.m_5496_(SoundEvents.f_12210_.m_203334_(), 1.2f, 0.8f);
        }
        // Looking steeply up sounds the horn.
        if (rider.m_146909_() < -60f && hornCooldown <= 0) {
            hornCooldown = 40;   // ~2s between blasts
            this.m_5496_(SoundEvents.f_12169_.m_203334_(), 2.5f, 0.3f);
            if (m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123796_, m_20185_(), m_20186_() + 2.8, m_20189_(),
                        12, 0.4, 0.2, 0.4, 0.05);
            }
        }
    }

    /** Right-click boards the train if a seat is free. */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // All seats taken: tell the player.
        if (m_20197_().size() >= SEATS.length) {
            if (!m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Train is full"), true);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (!m_9236_().f_46443_) {
            player.m_20329_(this);
            this.m_5496_(SoundEvents.f_12210_.m_203334_(), 1.0f, 1.3f);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /** One rider per seat. */
    @Override
    protected boolean m_7310_(Entity passenger) {
        // Matches SEATS.length, so seat indices never run past the table.
        return m_20197_().size() < SEATS.length;
    }

    /** Seat each rider: the riding player up front, the worker bear in its own seat,
     *  everyone else in boarding order. */
    @Override
    protected void m_19956_(Entity passenger, MoveFunction moveFunction) {
        if (!m_20363_(passenger)) return;
        Player rider = ridingPlayer();
        int seat;
        // The worker always takes seat 4 (local x 0.88, behind the centre), whatever its boarding
        // order.
        if (passenger instanceof BearWorkerEntity) {
            seat = WORKER_SEAT;
        } else if (passenger == rider) {
            seat = 0;
        } else {
            // Boarding index among non-worker passengers. For riders [bear, worker, player,
            // villager] the villager gets idx 2, so seat 2.
            int idx = 0;
            for (Entity r : m_20197_()) {
                if (r == passenger) break;
                if (r instanceof BearWorkerEntity) continue;
                idx++;
            }
            // Seat 0 stays the player's, so the first other passenger moves to seat 1.
            if (rider != null && idx == 0) idx = 1;
            seat = Math.max(rider != null ? 1 : 0, Math.min(idx, SEATS.length - 1));
            // Everyone else skips the worker's seat while the worker is aboard.
            if (workerBear() != null && seat >= WORKER_SEAT) seat = Math.min(seat + 1, SEATS.length - 1);
        }
        double lx = SEATS[seat][0], lz = SEATS[seat][1];
        // Same rotation as the smoke stacks: seats with negative local x sit toward the front.
        double angle = Math.toRadians(-m_146908_() + 90.0);
        double wx = lx * Math.cos(angle) + lz * Math.sin(angle);
        double wz = -lx * Math.sin(angle) + lz * Math.cos(angle);
        // SEAT_Y plus the passenger's own riding offset puts differently sized riders at the same
        // seat height.
        moveFunction.m_20372_(passenger, m_20185_() + wx, m_20186_() + SEAT_Y + passenger.m_6049_(), m_20189_() + wz);
        sitStill(passenger);
    }

    /** Pin the passenger facing the train, letting them look around ±LOOK_ROUND. */
    private void sitStill(Entity rider) {
        rider.m_5618_(m_146908_());
        // Wrapped relative yaw, clamped to ±105°. With the train at yaw 0 and the rider at 150,
        // the rider is turned back to 105. The previous yaw moves by the same amount, so the view
        // doesn't swing between frames.
        float off = Mth.m_14177_(rider.m_146908_() - m_146908_());
        float look = Mth.m_14036_(off, -LOOK_ROUND, LOOK_ROUND);
        rider.f_19859_ += look - off;
        rider.m_146922_(rider.m_146908_() + look - off);
        rider.m_5616_(rider.m_146908_());
    }

    @Override
    public void m_7340_(Entity rider) {
        sitStill(rider);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("AlongX", alongX());
        // Stored as ±1.
        tag.m_128405_("Direction", dir());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(DATA_ALONG_X, tag.m_128471_("AlongX"));
        // A missing tag reads as 0, and 0 counts as forward. A missing AlongX reads false, putting
        // the route on the Z axis.
        f_19804_.m_135381_(DATA_FORWARD, tag.m_128451_("Direction") >= 0);
    }

    /**
     * Not pushable, takes no fall damage and is never despawned for distance.
     */
    @Override
    public boolean m_6094_() { return false; }
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }
    @Override
    public boolean m_6785_(double distance) { return false; }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {
        super.m_7472_(source, looting, hitByPlayer);
        // The train item drops on top of the normal drops.
        this.m_19983_(new ItemStack(ModItems.BEAR_TRAIN_ITEM.get()));
    }
}
