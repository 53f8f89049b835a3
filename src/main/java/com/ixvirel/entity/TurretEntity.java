package com.ixvirel.entity;

import com.ixvirel.client.BossShake;

import java.util.ArrayDeque;
import java.util.EnumSet;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.joml.Vector3f;

/**
 * A tripod artillery boss. It walks until it has a good spot, deploys its
 * cannon, and then picks between bolt bursts, a held beam, a mortar shell and
 * a stomp. Every shot comes from the end of the barrel.
 */
public class TurretEntity extends Monster {

    // --- The gun's geometry, in blocks ----------------------------------------

    public static final double BARREL_PIVOT_UP = 2.435;
    public static final double BARREL_PIVOT_FORWARD = 0.274;
    public static final double BARREL_SIDE = 0.12;
    public static final double BARREL_LENGTH = 4.015;

    // "Depression" is how far the muzzle points below horizontal; negative
    // pitch is elevation.
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    /**
     * Depression is positive pitch (down) and elevation is negative pitch (up), so the allowed
     * range runs from −68 to +20 (+27 when enraged).
     */
    private static final float MAX_DEPRESSION = 20.0f;
    private static final float MAX_DEPRESSION_ENRAGED = 27.0f;
    private static final float MAX_ELEVATION = -68.0f;

    // Closer than this the bolts are not used.
    public static final double DEAD_ZONE = 4.3;

    // --- Weapons -------------------------------------------------------------

    // Deploying takes this long; nothing fires until it finishes.
    public static final int DEPLOY_TOTAL = 44;

    // Ticks a deployed spot may stay useless before the gun is stowed again.
    private static final int PATIENCE_BEFORE_MOVING = 70;

    public static final int STOW_TOTAL = 30;

    // A spot is good when the target is visible and within this distance.
    private static final double WANT_WITHIN = 22.0;

    // --- Mobile crawl ----------------------------------------------------------
    // Below this share of its health the chassis turns faster and backs away.
    private static final float MOBILE_BELOW = 0.5f;

    // Inside this distance it backs off.
    private static final double KITE_WITHIN = 9.0;

    // Pitch it holds while stowed.
    private static final float STOWED_PITCH = 34.0f;

    public static final int SPINUP_TOTAL = 26;
    public static final int SPINUP_TOTAL_ENRAGED = 15;

    // Bolts.
    public static final int BOLT_TOTAL = 34;
    public static final int BOLT_EVERY = 5;
    public static final int BOLT_EVERY_ENRAGED = 3;
    public static final double BOLT_RANGE = 40.0;
    /**
     * This is the distance at which a burst starts. BOLT_RANGE caps each shot's reach.
     */
    private static final double BOLT_TRIGGER = 36.0;
    private static final float BOLT_DAMAGE = 3.0f;
    private static final float BOLT_DAMAGE_ENRAGED = 5.0f;
    private static final double BOLT_SLACK = 0.55;
    // The gun slews toward where the target was a moment ago, so a good
    // strafe walks the line past it.
    private static final float BOLT_TRACK = 2.2f;
    private static final float BOLT_TRACK_ENRAGED = 4.0f;
    /**
     * This is the size of the trail buffer. The aim point is lag − 1 ticks old.
     */
    private static final int BOLT_LAG = 8;
    private static final int BOLT_LAG_ENRAGED = 3;
    private static final int BOLT_COOLDOWN = 70;
    private static final int BOLT_COOLDOWN_ENRAGED = 40;

    // Beam: charge, fire, then the barrel winds down.
    public static final int BEAM_CHARGE_END = 36;
    public static final int BEAM_CHARGE_END_ENRAGED = 24;
    public static final int BEAM_FIRE_TICKS = 50;
    public static final int BEAM_RUNDOWN = 16;
    public static final double BEAM_RANGE = 26.0;
    private static final double BEAM_TRIGGER = 24.0;
    private static final float BEAM_DAMAGE = 4.0f;
    private static final double BEAM_SLACK = 1.0;
    private static final float BEAM_TRACK = 0.8f;
    private static final float BEAM_TRACK_ENRAGED = 1.4f;
    private static final int BEAM_COOLDOWN = 220;
    private static final int BEAM_COOLDOWN_ENRAGED = 160;

    public static final ResourceKey<DamageType> BEAM_DAMAGE_TYPE = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("ixvirel", "turret_beam"));

    // Mortar: for targets it cannot see, or that have camped in one place.
    public static final int MORTAR_TOTAL = 48;
    /**
     * The mark is placed on this tick and the impact comes on MORTAR_LAND, giving 26 ticks of
     * warning.
     */
    public static final int MORTAR_MARK = 14;
    public static final int MORTAR_LAND = 40;
    private static final double MORTAR_TRIGGER = 34.0;
    private static final double MORTAR_MIN = 7.0;
    private static final double MORTAR_RADIUS = 3.2;
    private static final float MORTAR_DAMAGE = 7.0f;
    private static final int MORTAR_COOLDOWN = 200;
    private static final int MORTAR_COOLDOWN_ENRAGED = 130;
    // Barrel pitch while the shell is being lobbed.
    private static final float MORTAR_PITCH = -52.0f;

    // Stomp: for targets right under it.
    public static final int STOMP_TOTAL = 34;
    public static final int STOMP_LAND = 22;
    private static final double STOMP_TRIGGER = 5.2;
    private static final double STOMP_RADIUS = 5.5;
    private static final float STOMP_DAMAGE = 6.0f;
    private static final double STOMP_SHOVE = 0.85;
    private static final double STOMP_LIFT = 0.45;
    private static final int STOMP_COOLDOWN = 150;
    private static final int STOMP_COOLDOWN_ENRAGED = 90;

    // --- Heat -----------------------------------------------------------------
    private static final float HEAT_MAX = 100.0f;
    /**
     * A normal burst adds 49 heat and an enraged burst adds 84, so one enraged burst from above 16
     * heat vents.
     */
    private static final float HEAT_PER_BOLT = 7.0f;
    /**
     * Over a full fire phase this adds 50 × 1.4 = 70 heat. A beam started above 30 heat therefore
     * ends in a vent.
     */
    private static final float HEAT_PER_BEAM_TICK = 1.4f;
    private static final float HEAT_PER_MORTAR = 22.0f;
    /**
     * Passive cooling applies on any tick without bolts, beam fire or a shell, and not while
     * venting. Going from 70 to 0 takes about 128 ticks.
     */
    private static final float HEAT_COOL = 0.55f;
    public static final int OVERHEAT_TOTAL = 76;
    // Damage multiplier while venting; also the pitch rate the barrel drops at.
    private static final float VENT_EXTRA = 1.6f;

    // How far the gun may turn away from the chassis heading.
    private static final float TRAVERSE_LIMIT = 100.0f;
    // How fast the chassis follows when the gun hits that limit.
    private static final float CHASSIS_TURN = 1.6f;
    private static final float CHASSIS_TURN_MOBILE = 4.5f;
    // Gun slew rates in degrees per tick.
    private static final float TRAVERSE = 6.0f;
    private static final float TRAVERSE_ENRAGED = 9.0f;
    private static final float IDLE_TRAVERSE = 1.4f;
    private static final float IDLE_SWEEP_WIDTH = 55.0f;
    private static final float IDLE_SWEEP_SPEED = 0.02f;
    private static final float IDLE_PITCH = 4.0f;

    // A target staying within this radius for this long counts as camping.
    private static final double CAMP_RADIUS = 3.0;
    private static final int CAMP_TICKS = 60;

    // Ticks without a reachable target before it starts to heal.
    private static final int PATIENCE = 200;
    /**
     * This is set after every finished attack, deploy and vent, and counts down only on idle
     * deployed ticks.
     */
    private static final int RECOVER_TICKS = 18;
    // Health share at which it becomes enraged.
    private static final float ENRAGE_AT = 0.4f;
    // Targets closer than this along the line are not hit.
    private static final double LINE_START = 0.5;

    /**
     * Entity event ids are handled in the override near the end of the class. Any other id goes to
     * super, so these two must stay clear of ids the base classes use.
     */
    private static final byte EVENT_SHAKE_STOMP = 72;
    private static final byte EVENT_SHAKE_SHELL = 73;

    // --- Synced data ----------------------------------------------------------

    private static final EntityDataAccessor<Integer> DATA_STOW = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_DEPLOY = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_SPINUP = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_BOLTS = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_BEAM = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_OVERHEAT = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_MORTAR = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_STOMP = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_AIM_YAW = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_AIM_PITCH = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_ALERT = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_ENRAGED = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_HEAT = SynchedEntityData.m_135353_(TurretEntity.class,
            EntityDataSerializers.f_135029_);

    private float aimYaw;
    private float aimPitch = STOWED_PITCH;
    // Heading of the chassis; the gun turns relative to it.
    private float plantedYaw;
    private boolean planted;
    // Server-side only.
    private boolean deployed;
    private int stowTicks;

    private int uselessTicks;

    private float heat;
    private int unreachable;

    // Server-side only.
    private int recover;
    /**
     * These starting cooldowns delay each attack after the first deploy, counted in idle deployed
     * ticks.
     */
    private int boltCooldown = 8;
    private int beamCooldown = 120;
    private int mortarCooldown = 90;
    private int stompCooldown = 60;
    // See watchForCamping.
    private Vec3 campSpot;
    private int campTicks;
    // See tickMortar.
    private Vec3 shellSpot;

    // Where the target was a few ticks ago (see rememberSpot).
    private final ArrayDeque<Vec3> targetTrail = new ArrayDeque<>();

    // Client-side aim of the last two ticks, for smooth drawing.
    private float drawnYaw;
    private float drawnYawO;
    private float drawnPitch;
    private float drawnPitchO;
    private boolean drawnSeeded;

    public TurretEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 40;
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 140.0)
                .m_22268_(Attributes.f_22284_, 14.0)
                .m_22268_(Attributes.f_22285_, 6.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.17)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_DEPLOY, 0);
        this.f_19804_.m_135372_(DATA_STOW, 0);
        this.f_19804_.m_135372_(DATA_SPINUP, 0);
        this.f_19804_.m_135372_(DATA_BOLTS, 0);
        this.f_19804_.m_135372_(DATA_BEAM, 0);
        this.f_19804_.m_135372_(DATA_OVERHEAT, 0);
        this.f_19804_.m_135372_(DATA_MORTAR, 0);
        this.f_19804_.m_135372_(DATA_STOMP, 0);
        this.f_19804_.m_135372_(DATA_AIM_YAW, 0.0f);
        this.f_19804_.m_135372_(DATA_AIM_PITCH, STOWED_PITCH);
        this.f_19804_.m_135372_(DATA_ALERT, false);
        this.f_19804_.m_135372_(DATA_ENRAGED, false);
        this.f_19804_.m_135372_(DATA_HEAT, 0.0f);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new RepositionGoal());
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 32.0f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        // This is the same height as BARREL_PIVOT_UP.
        return 2.435f;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public int m_8085_() {
        return 180;
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // Immune to poison and wither.
        if (effect.m_19544_() == MobEffects.f_19614_ || effect.m_19544_() == MobEffects.f_19615_)
            return false;
        return super.m_7301_(effect);
    }

    // --- Synced reads ---------------------------------------------------------

    public int getDeployTicks() {
        return f_19804_.m_135370_(DATA_DEPLOY);
    }

    public int getSpinupTicks() {
        return f_19804_.m_135370_(DATA_SPINUP);
    }

    public int getBoltTicks() {
        return f_19804_.m_135370_(DATA_BOLTS);
    }

    public int getBeamTicks() {
        return f_19804_.m_135370_(DATA_BEAM);
    }

    public int getOverheatTicks() {
        return f_19804_.m_135370_(DATA_OVERHEAT);
    }

    public int getMortarTicks() {
        return f_19804_.m_135370_(DATA_MORTAR);
    }

    public int getStompTicks() {
        return f_19804_.m_135370_(DATA_STOMP);
    }

    public float getHeat() {
        return f_19804_.m_135370_(DATA_HEAT);
    }

    public float getAimYaw()   { return aimYaw(1.0f); }
    public float getAimPitch() { return aimPitch(1.0f); }

    /**
     * Aim yaw. On the client it is interpolated between the last two ticks so
     * the gun does not visibly step at 20 Hz.
     */
    public float aimYaw(float partialTicks) {
        if (!m_9236_().f_46443_)
            return aimYaw;
        // Before the first client tick there are no previous samples.
        if (!drawnSeeded)
            return f_19804_.m_135370_(DATA_AIM_YAW);
        // Before seeding, the raw synced value is returned.
        return Mth.m_14189_(partialTicks, drawnYawO, drawnYaw);
    }

    /** See {@link #aimYaw} — the same smoothing, for the elevation. */
    public float aimPitch(float partialTicks) {
        if (!m_9236_().f_46443_)
            return aimPitch;
        if (!drawnSeeded)
            return f_19804_.m_135370_(DATA_AIM_PITCH);
        return Mth.m_14179_(partialTicks, drawnPitchO, drawnPitch);
    }

    /** The yaw the chassis itself holds, not the muzzle direction. */
    public float getPlantedYaw() {
        // Before the first server tick, the body yaw stands in for the heading.
        return planted ? plantedYaw : f_20883_;
    }

    /** The gun's turn relative to the chassis. */
    public float traverseAngle(float partialTicks) {
        return Mth.m_14177_(aimYaw(partialTicks) - getPlantedYaw());
    }

    public boolean isAlert() {
        return f_19804_.m_135370_(DATA_ALERT);
    }

    public boolean isEnraged() {
        return f_19804_.m_135370_(DATA_ENRAGED);
    }

    public boolean isBusy() {
        return getDeployTicks() > 0 || getSpinupTicks() > 0 || getBoltTicks() > 0 || getBeamTicks() > 0
                || getOverheatTicks() > 0 || getMortarTicks() > 0 || getStompTicks() > 0;
    }

    public boolean isBoltFiring() {
        return getBoltTicks() > 0;
    }

    /** True while the beam is actually firing, after the charge and before the rundown. */
    public boolean isBeamFiring() {
        int t = getBeamTicks();
        // The enraged state is read live, so the phase boundaries follow the current charge
        // length.
        return t > beamChargeEnd() && t <= beamChargeEnd() + BEAM_FIRE_TICKS;
    }

    public int boltEvery() {
        return isEnraged() ? BOLT_EVERY_ENRAGED : BOLT_EVERY;
    }

    private float boltDamage() {
        return isEnraged() ? BOLT_DAMAGE_ENRAGED : BOLT_DAMAGE;
    }

    public int spinupTotal() {
        return isEnraged() ? SPINUP_TOTAL_ENRAGED : SPINUP_TOTAL;
    }

    public int beamChargeEnd() {
        return isEnraged() ? BEAM_CHARGE_END_ENRAGED : BEAM_CHARGE_END;
    }

    /** Total beam ticks: charge, fire, rundown. */
    public int beamTotal() {
        // The normal total is 36 + 50 + 16 = 102 ticks, and the enraged total is 90.
        return beamChargeEnd() + BEAM_FIRE_TICKS + BEAM_RUNDOWN;
    }

    public float clock(int counter, float partialTicks) {
        return TurretGunPose.clock(counter, m_9236_().f_46443_, partialTicks);
    }

    // --- Aim -------------------------------------------------------------------

    public void setAim(float yaw, float pitch) {
        this.aimYaw = yaw;
        this.aimPitch = pitch;
        this.f_19804_.m_135381_(DATA_AIM_YAW, yaw);
        this.f_19804_.m_135381_(DATA_AIM_PITCH, pitch);
    }

    /** Flat, unit-length horizontal direction for a given yaw. */
    private static Vec3 flatForward(float yaw) {
        float rad = yaw * DEG_TO_RAD;
        // Yaw 0 points toward +z and yaw 90 toward −x, matching yawTo.
        return new Vec3(-Mth.m_14031_(rad), 0.0, Mth.m_14089_(rad));
    }

    public Vec3 aimDirection() {
        return aimDirection(1.0f);
    }

    /** Unit vector the gun is pointing. Positive pitch points down. */
    public Vec3 aimDirection(float partialTicks) {
        float p = aimPitch(partialTicks) * DEG_TO_RAD;
        // At pitch 0 the direction is flat; at pitch 90 it points straight down. The result stays
        // unit length.
        return flatForward(aimYaw(partialTicks)).m_82490_(Mth.m_14089_(p)).m_82520_(0.0, -Mth.m_14031_(p), 0.0);
    }

    /** Where the barrel roots on the chassis, in world coordinates. */
    public Vec3 barrelPivot() {
        return barrelPivot(1.0f);
    }

    public Vec3 barrelPivot(float partialTicks) {
        Vec3 fwd = flatForward(getPlantedYaw());
        // This is the horizontal perpendicular to fwd: for fwd (0, 0, 1) it is (1, 0, 0).
        Vec3 left = new Vec3(fwd.f_82481_, 0.0, -fwd.f_82479_);
        // On the client the position is interpolated so the muzzle follows the drawn model between
        // ticks.
        Vec3 origin = m_9236_().f_46443_
                ? new Vec3(Mth.m_14139_(partialTicks, f_19854_, m_20185_()),
                Mth.m_14139_(partialTicks, f_19855_, m_20186_()),
                Mth.m_14139_(partialTicks, f_19856_, m_20189_()))
                : m_20182_();
        return origin
                .m_82520_(0.0, BARREL_PIVOT_UP, 0.0)
                .m_82549_(fwd.m_82490_(BARREL_PIVOT_FORWARD))
                .m_82549_(left.m_82490_(BARREL_SIDE));
    }

    /** How far the barrel is pulled back by bolt recoil. */
    public float barrelRecoil(float partialTicks) {
        int ticks = getBoltTicks();
        if (ticks <= 0)
            return 0.0f;
        return TurretGunPose.recoil(TurretGunPose.sinceShot(clock(ticks, partialTicks), boltEvery()));
    }

    /** Muzzle, not pivot: where a shot comes from. */
    public Vec3 barrelMuzzle() {
        return barrelMuzzle(1.0f);
    }

    public Vec3 barrelMuzzle(float partialTicks) {
        // Shots start from the recoiled muzzle, so the muzzle point moves back slightly right
        // after each bolt.
        double length = BARREL_LENGTH - barrelRecoil(partialTicks);
        return barrelPivot(partialTicks).m_82549_(aimDirection(partialTicks).m_82490_(length));
    }

    /** How far a ray runs before a block stops it, up to max. */
    public double clearRange(Vec3 from, Vec3 dir, double max) {
        Vec3 to = from.m_82549_(dir.m_82490_(max));
        BlockHitResult hit = m_9236_().m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // With no hit the full max is returned, otherwise the distance to the block hit.
        return hit.m_6662_() == HitResult.Type.MISS ? max : hit.m_82450_().m_82554_(from);
    }

    /** Where the beam ends: the first block it meets. */
    public Vec3 beamEnd(float partialTicks) {
        Vec3 from = barrelMuzzle(partialTicks);
        Vec3 dir = aimDirection(partialTicks);
        return from.m_82549_(dir.m_82490_(clearRange(from, dir, BEAM_RANGE)));
    }

    // --- Tick ------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            holdTheChassisForDrawing();
            rememberAimForDrawing();
            return;
        }

        ServerLevel level = (ServerLevel) m_9236_();

        // While dying, every synced phase is zeroed on each tick so the client stops drawing
        // attacks.
        if (m_21224_()) {
            stopEverything();
            return;
        }

        holdTheChassis();

        // This reads the target before the aliveness check below, so a target that has just died
        // can still cause one step back.
        backAwayWhileFiring(m_5448_());

        LivingEntity target = m_5448_();
        // A dead target is treated as no target for the rest of the tick.
        if (target != null && !target.m_6084_())
            target = null;

        checkEnrage();
        tickHeat(level);
        tickPatience(level, target);

        // --- Vent: overrides everything else.

        if (getOverheatTicks() > 0) {
            tickVent(level);
            return;
        }

        // spotIsWorthKeeping runs before isBusy and advances uselessTicks even during an attack.
        // After 70 useless ticks the gun stows on the first tick it is idle.
        if (deployed && !spotIsWorthKeeping(target) && !isBusy()) {
            beginStow();
            return;
        }

        // --- Stow

        if (getStowTicks() > 0) {
            tickStow(level);
            return;
        }

        // --- Deploy

        if (!deployed) {
            if (getDeployTicks() > 0) {
                tickDeploy(level);
                return;
            }
            if (target != null && !walkingToASpot(target)) {
                beginDeploy();
                return;
            }
            if (target == null)
                sweep();
            return;
        }

        // --- A running attack finishes before anything else.

        if (isBusy()) {
            runAttack(level, target);
            return;
        }

        // Cooldowns count down only on idle deployed ticks, not while walking, deploying, stowing,
        // venting or attacking. They may go negative, and every check uses <= 0.
        boltCooldown--;
        beamCooldown--;
        mortarCooldown--;
        stompCooldown--;
        if (recover > 0)
            recover--;

        // --- Idle: sweep.

        if (target == null) {
            f_19804_.m_135381_(DATA_ALERT, false);
            targetTrail.clear();
            campSpot = null;
            campTicks = 0;
            sweep();
            return;
        }

        f_19804_.m_135381_(DATA_ALERT, true);

        watchForCamping(target);

        aimAt(chestOf(target), traverseRate());
        // During recovery the gun keeps tracking but chooses no attack. Every finished attack,
        // deploy and vent sets RECOVER_TICKS.
        if (recover > 0)
            return;

        chooseAttack(target);
    }

    /** On the client the body faces the entity's yaw. */
    private void holdTheChassisForDrawing() {
        f_20883_ = m_146908_();
        f_20884_ = f_20883_;
    }

    /** Shifts the synced aim into the client's two-tick history. */
    private void rememberAimForDrawing() {
        float yaw = f_19804_.m_135370_(DATA_AIM_YAW);
        float pitch = f_19804_.m_135370_(DATA_AIM_PITCH);
        // The first client tick seeds both samples with the synced aim. Otherwise the gun would
        // swing in from 0 on the first frame.
        if (!drawnSeeded) {
            drawnYawO = yaw;
            drawnYaw = yaw;
            drawnPitchO = pitch;
            drawnPitch = pitch;
            drawnSeeded = true;
            return;
        }
        // This shifts the samples by one tick. Drawing interpolates between the previous and
        // current synced aim, so it shows one tick behind the server.
        drawnYawO = drawnYaw;
        drawnPitchO = drawnPitch;
        drawnYaw = yaw;
        drawnPitch = pitch;
    }

    /** Keeps the gun within its traverse limit and pins the body to the planted heading. */
    private void holdTheChassis() {
        if (!planted) {
            plantedYaw = m_146908_();
            planted = true;
        }
        // When the gun reaches the traverse limit, the chassis turns after it.
        float offset = Mth.m_14177_(aimYaw - plantedYaw);
        // This check uses the aim left from the previous tick, because the new aim is only set
        // later in the tick. A fast target therefore drags the chassis one tick behind the gun.
        if (Math.abs(offset) > TRAVERSE_LIMIT) {
            float turn = isMobile() ? CHASSIS_TURN_MOBILE : CHASSIS_TURN;
            plantedYaw = Mth.m_14177_(plantedYaw + Mth.m_14036_(offset, -turn, turn));
            offset = Mth.m_14177_(aimYaw - plantedYaw);
        }
        // The gun may lead the chassis by at most the traverse limit.
        aimYaw = Mth.m_14177_(plantedYaw + Mth.m_14036_(offset, -TRAVERSE_LIMIT, TRAVERSE_LIMIT));
        // The chassis turns by at most CHASSIS_TURN per tick, and the gun is then clamped to
        // ±TRAVERSE_LIMIT of it. For example, with the aim 130° ahead the chassis turns 1.6°,
        // leaving 128.4°, and the gun is pulled back to 100° off the new heading.
        f_19804_.m_135381_(DATA_AIM_YAW, aimYaw);

        // The entity's own rotation and body yaw are pinned to the planted heading every server
        // tick. Only aimYaw and aimPitch carry where the gun points.
        m_146922_(plantedYaw);
        f_19859_ = plantedYaw;
        f_20883_ = plantedYaw;
        f_20884_ = plantedYaw;
        f_20885_ = aimYaw;
        m_146926_(aimPitch);
    }

    /** Clears every attack phase when it dies. */
    private void stopEverything() {
        f_19804_.m_135381_(DATA_DEPLOY, 0);
        f_19804_.m_135381_(DATA_SPINUP, 0);
        f_19804_.m_135381_(DATA_BOLTS, 0);
        f_19804_.m_135381_(DATA_BEAM, 0);
        f_19804_.m_135381_(DATA_OVERHEAT, 0);
        f_19804_.m_135381_(DATA_MORTAR, 0);
        f_19804_.m_135381_(DATA_STOMP, 0);
        f_19804_.m_135381_(DATA_ALERT, false);
    }

    // --- Enrage ----------------------------------------------------------------

    private void checkEnrage() {
        if (isEnraged())
            return;
        if (m_21223_() / m_21233_() <= ENRAGE_AT) {
            f_19804_.m_135381_(DATA_ENRAGED, true);
            m_5496_(SoundEvents.f_11736_, 2.5f, 0.5f);

            if (m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 2.0, m_20189_(), 30, 0.9, 0.8, 0.9,
                        0.04);
            }
        }
    }

    // --- Heat ------------------------------------------------------------------

    private void tickHeat(ServerLevel level) {
        // Spin-up, beam charge and rundown, and stomp all count as not firing, so heat bleeds off
        // during them.
        boolean firing = getBoltTicks() > 0 || isBeamFiring() || getMortarTicks() > 0;
        // No passive cooling while firing or venting.
        if (!firing && getOverheatTicks() == 0)
            heat = Math.max(0.0f, heat - HEAT_COOL);
        // The synced value is a share from 0 to 1, not raw heat.
        f_19804_.m_135381_(DATA_HEAT, heat / HEAT_MAX);

        if (heat > 65.0f && f_19797_ % 6 == 0)
            level.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 2.2, m_20189_(), 2, 0.4, 0.2, 0.4, 0.01);
    }

    private void addHeat(float amount) {
        heat += amount;
        // A vent starts only once. Heat added during a vent does not restart it.
        if (heat >= HEAT_MAX && getOverheatTicks() == 0)
            beginVent();
    }

    // --- Vent: the attack in progress is dropped and the gun cools down.

    private void beginVent() {
        // The three cooldown checks must run before the counters are zeroed below, because they
        // read those counters to see which attack was interrupted.
        heat = HEAT_MAX;
        // The interrupted attack still costs its cooldown.
        if (getSpinupTicks() > 0 || getBoltTicks() > 0)
            boltCooldown = Math.max(boltCooldown, isEnraged() ? BOLT_COOLDOWN_ENRAGED : BOLT_COOLDOWN);
        if (getBeamTicks() > 0)
            beamCooldown = Math.max(beamCooldown, isEnraged() ? BEAM_COOLDOWN_ENRAGED : BEAM_COOLDOWN);
        if (getMortarTicks() > 0)
            mortarCooldown = Math.max(mortarCooldown, isEnraged() ? MORTAR_COOLDOWN_ENRAGED : MORTAR_COOLDOWN);

        f_19804_.m_135381_(DATA_SPINUP, 0);
        f_19804_.m_135381_(DATA_BOLTS, 0);
        f_19804_.m_135381_(DATA_BEAM, 0);
        f_19804_.m_135381_(DATA_MORTAR, 0);
        f_19804_.m_135381_(DATA_OVERHEAT, 1);
        shellSpot = null;
        targetTrail.clear();

        m_5496_(SoundEvents.f_11937_, 3.0f, 0.6f);
        m_5496_(SoundEvents.f_12056_, 2.0f, 0.6f);
    }

    /** True once the current attack has been interrupted by venting. */
    private boolean cookedOff() {
        return getOverheatTicks() > 0;
    }

    private void tickVent(ServerLevel level) {
        int t = getOverheatTicks();

        // Heat falls linearly over the vent. At t = 1 it is about 98.7, at t = 38 it is 50, and it
        // is 0 at the end.
        heat = HEAT_MAX * (1.0f - (float) t / OVERHEAT_TOTAL);

        // Muzzle sinks down and holds.
        setAim(aimYaw, approach(aimPitch, maxDepression(), VENT_EXTRA));

        Vec3 vent = barrelPivot();
        level.m_8767_(ParticleTypes.f_123796_, vent.f_82479_, vent.f_82480_ + 0.3, vent.f_82481_, 3, 0.5, 0.3, 0.5,
                0.03);
        level.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 1.8, m_20189_(), 2, 0.7, 0.5, 0.7, 0.02);

        if (t % 10 == 0) {
            m_5496_(SoundEvents.f_12031_, 1.4f, 0.7f + f_19796_.m_188501_() * 0.2f);
        }

        f_19804_.m_135381_(DATA_OVERHEAT, t + 1);
        // The vent runs for ticks 1 to 76 and is cleared on the tick where t is 76. The same
        // pattern ends stow, deploy, spin-up and the attacks.
        if (t + 1 > OVERHEAT_TOTAL) {
            f_19804_.m_135381_(DATA_OVERHEAT, 0);
            heat = 0.0f;
            // After a vent the bolts wait at least 20 ticks as well as the recovery time.
            recover = RECOVER_TICKS;
            boltCooldown = Math.max(boltCooldown, 20);

            m_5496_(SoundEvents.f_12055_, 2.0f, 0.7f);
        }
    }

    // --- Repositioning: before deploying, walk to a spot STAND_OFF blocks
    // from the target on the side it is already on.

    private class RepositionGoal extends Goal {
        private static final double STAND_OFF = 12.0;
        private static final int REPATH_EVERY = 10;

        private int ticks;

        RepositionGoal() {
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            TurretEntity me = TurretEntity.this;
            return !me.deployed && me.getDeployTicks() == 0 && me.getStowTicks() == 0
                    && me.m_5448_() != null && me.m_5448_().m_6084_();
        }

        /**
         * walking is only updated while undeployed with a live target. It starts true, so the goal
         * can run before the first update.
         */
        @Override
        public boolean m_8045_() {
            // walking is set by walkingToASpot in the entity tick.
            return m_8036_() && TurretEntity.this.walking;
        }

        @Override
        public void m_8056_() {
            ticks = 0;
        }

        @Override
        public void m_8041_() {
            TurretEntity.this.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            TurretEntity me = TurretEntity.this;
            LivingEntity target = me.m_5448_();
            if (target == null)
                return;

            me.m_21563_().m_24960_(target, 30.0f, 30.0f);
            // ticks++ returns 0 on the first call, so the first path is requested at once and then
            // every 10 ticks.
            if (ticks++ % REPATH_EVERY != 0)
                return;

            // The stand-off point is 12 blocks from the target on the turret's current side. The
            // turret closes in or backs off along the bearing it already has.
            Vec3 offset = new Vec3(me.m_20185_() - target.m_20185_(), 0.0, me.m_20189_() - target.m_20189_());
            if (offset.m_82556_() < 0.0001)
                offset = new Vec3(1.0, 0.0, 0.0);
            offset = offset.m_82541_().m_82490_(STAND_OFF);

            me.m_21573_().m_26519_(target.m_20185_() + offset.f_82479_, me.m_20186_(),
                    target.m_20189_() + offset.f_82481_, 1.0);
        }
    }

    // --- Walking

    /** Whether the turret still wants to move before deploying. */
    private boolean walking = true;

    private static final double KITE_STEP = 0.11;

    private boolean walkingToASpot(LivingEntity target) {
        // The same test decides when walking stops and when a deployed spot counts as useful, so a
        // spot that stops the walk also starts out useful.
        boolean goodHere = m_142582_(target) && m_20280_(target) < WANT_WITHIN * WANT_WITHIN;
        walking = !goodHere;
        return walking;
    }

    /** Below half health the chassis turns faster and backs away. */
    public boolean isMobile() {
        return m_21223_() < m_21233_() * MOBILE_BELOW;
    }

    /** While wounded and the stomp is unavailable, step away from a close target. */
    private void backAwayWhileFiring(LivingEntity target) {
        if (!isMobile() || target == null)
            return;

        // The turret backs away only while the stomp is cooling down. When the stomp is ready it
        // stays put and lets chooseAttack stomp.
        boolean pressing = stompCooldown <= 0 || getStompTicks() > 0;
        if (pressing)
            return;

        double dist = m_20270_(target);
        if (dist > KITE_WITHIN)
            return;
        Vec3 away = new Vec3(m_20185_() - target.m_20185_(), 0.0, m_20189_() - target.m_20189_());
        if (away.m_82556_() < 0.0001)
            return;

        // This sets horizontal speed to 0.11 per tick directly away from the target and replaces
        // any horizontal motion it had.
        away = away.m_82541_().m_82490_(KITE_STEP);
        // Keep the vertical motion it already had.
        m_20334_(away.f_82479_, m_20184_().f_82480_, away.f_82481_);
    }


    // --- Stand down: the gun folds back into the chassis.

    public int getStowTicks() {
        return f_19804_.m_135370_(DATA_STOW);
    }

    private void beginStow() {
        f_19804_.m_135381_(DATA_STOW, 1);
        f_19804_.m_135381_(DATA_BOLTS, 0);
        f_19804_.m_135381_(DATA_BEAM, 0);
        f_19804_.m_135381_(DATA_SPINUP, 0);
        deployed = false;
        uselessTicks = 0;
        m_5496_(SoundEvents.f_12311_, 2.2f, 0.6f);
    }

    private void tickStow(ServerLevel level) {
        int t = getStowTicks();
        // fold runs from 1/30 to 1. The pitch moves from level to STOWED_PITCH, ending folded on
        // the last tick.
        float fold = t / (float) STOW_TOTAL;
        setAim(aimYaw, Mth.m_14179_(fold, 0.0f, STOWED_PITCH));

        if (t % 8 == 0) {
            level.m_8767_(ParticleTypes.f_123777_, m_20185_(), m_20186_() + 0.2, m_20189_(), 4, 0.8, 0.1, 0.8, 0.01);
        }

        f_19804_.m_135381_(DATA_STOW, t + 1);
        if (t + 1 > STOW_TOTAL) {
            f_19804_.m_135381_(DATA_STOW, 0);
        }
    }

    private boolean spotIsWorthKeeping(LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            // No target is handled by sweep, not by stowing.
            return true;
        }
        boolean useful = m_142582_(target)
                && m_20280_(target) < WANT_WITHIN * WANT_WITHIN;
        // This counter is advanced here only, so it counts only ticks that reach this call while
        // deployed. Any useful tick resets it to zero.
        uselessTicks = useful ? 0 : uselessTicks + 1;
        return uselessTicks < PATIENCE_BEFORE_MOVING;
    }

    // --- Deploy --------------------------------------------------------------

    private void beginDeploy() {
        f_19804_.m_135381_(DATA_DEPLOY, 1);
        f_19804_.m_135381_(DATA_ALERT, true);
        m_5496_(SoundEvents.f_12312_, 2.5f, 0.55f);
    }

    private void tickDeploy(ServerLevel level) {
        int t = getDeployTicks();
        // rise goes from 1/44 to exactly 1 on the final tick, so the pitch reaches level just as
        // deployment ends.
        float rise = TurretGunPose.easeInOutCubic(Mth.m_14036_(t / (float) DEPLOY_TOTAL, 0.0f, 1.0f));

        // Start turning toward the target while the gun rises.
        LivingEntity target = m_5448_();
        float wantYaw = target != null ? yawTo(chestOf(target)) : plantedYaw;
        setAim(approach(aimYaw, wantYaw, 3.0f), Mth.m_14179_(rise, STOWED_PITCH, 0.0f));

        if (t % 8 == 0) {
            m_5496_(SoundEvents.f_12012_, 1.6f, 0.6f + rise * 0.5f);
            level.m_8767_(ParticleTypes.f_123777_, m_20185_(), m_20186_() + 0.2, m_20189_(), 5, 0.9, 0.1, 0.9, 0.01);
        }

        f_19804_.m_135381_(DATA_DEPLOY, t + 1);
        if (t + 1 > DEPLOY_TOTAL) {
            f_19804_.m_135381_(DATA_DEPLOY, 0);
            deployed = true;
            // A fresh deploy holds its fire for RECOVER_TICKS, although the gun still tracks the
            // target.
            recover = RECOVER_TICKS;

            m_5496_(SoundEvents.f_11739_, 2.0f, 1.4f);
        }
    }

    // --- Attack choice -------------------------------------------------------

    private void chooseAttack(LivingEntity target) {
        // The order of the checks is the priority: stomp, then mortar, then beam, then bolts. A
        // target it cannot see can only be stomped or shelled.
        double dist = Math.sqrt(m_20280_(target));
        boolean sees = m_142582_(target);

        // Something right under it gets stomped first.
        if (dist < STOMP_TRIGGER && stompCooldown <= 0) {
            beginStomp();
            return;
        }

        // campTicks is only counted on idle deployed ticks, so this needs 61 such ticks within
        // CAMP_RADIUS of where the target was first seen.
        boolean camping = campTicks > CAMP_TICKS;

        // Shell targets it cannot see, or that have camped in one place.
        if ((!sees || camping) && mortarCooldown <= 0 && dist > MORTAR_MIN && dist < MORTAR_TRIGGER) {
            beginMortar();
            return;
        }

        if (!sees)
            return;

        // The beam needs more than 6.3 blocks, so targets between 5.2 and 6.3 fall through to
        // bolts.
        if (beamCooldown <= 0 && dist > 6.3 && dist < BEAM_TRIGGER) {
            beginBeam();
            return;
        }

        if (boltCooldown <= 0 && dist > DEAD_ZONE && dist < BOLT_TRIGGER) {
            beginSpinup();
        }
    }

    private void runAttack(ServerLevel level, LivingEntity target) {
        if (getStompTicks() > 0)
            tickStomp(level);
        else if (getMortarTicks() > 0)
            tickMortar(level, target);
        else if (getSpinupTicks() > 0)
            tickSpinup(level, target);
        else if (getBoltTicks() > 0)
            tickBolts(level, target);
        else if (getBeamTicks() > 0)
            tickBeam(level, target);
    }

    // --- Spin-up: traverse onto the target and show the aiming line.

    private void beginSpinup() {
        f_19804_.m_135381_(DATA_SPINUP, 1);
        m_5496_(SoundEvents.f_11736_, 1.8f, 1.3f);
    }

    private void tickSpinup(ServerLevel level, LivingEntity target) {
        int t = getSpinupTicks();
        int total = spinupTotal();

        if (target != null) {
            rememberSpot(target);
            aimAt(chestOf(target), traverseRate());
        }

        // progress runs from 1/total to 1. The line brightens from about 0.3 to 1.2, and the dot
        // count goes 1, 2, 3.
        float progress = (float) t / total;

        // The line grows brighter as the spin-up progresses.
        drawAimingLine(level, 0.3f + progress * 0.9f, 1 + Math.round(progress * 2f));

        if (t % 4 == 0)
            m_5496_(SoundEvents.f_12215_.m_203334_(), 0.9f, 0.7f + progress * 1.2f);

        // This sound plays on the last spin-up tick, the same tick that switches to bolts.
        if (t == total)
            m_5496_(SoundEvents.f_11705_, 2.6f, 0.7f);

        f_19804_.m_135381_(DATA_SPINUP, t + 1);
        if (t + 1 > total) {
            f_19804_.m_135381_(DATA_SPINUP, 0);
            // Bolts start at 1, which is the tick that fires the first shot.
            f_19804_.m_135381_(DATA_BOLTS, 1);
        }
    }

    // --- Bolts ----------------------------------------------------------------

    private void tickBolts(ServerLevel level, LivingEntity target) {
        int t = getBoltTicks();
        int every = boltEvery();

        if (target != null) {
            // Aim at where the target was a few ticks ago (see rememberSpot).
            Vec3 behind = rememberSpot(target);
            aimAt(behind, isEnraged() ? BOLT_TRACK_ENRAGED : BOLT_TRACK);
        }

        // The bolt counter starts at 1, so the first bolt leaves on the first tick and then one
        // every `every` ticks. Over BOLT_TOTAL = 34 that gives ticks 1, 6, …, 31, which is 7 bolts
        // and 49 heat. Enraged it gives ticks 1, 4, …, 34, which is 12 bolts and 84 heat.
        if ((t - 1) % every == 0) {
            fireBolt(level);
        }

        // fireBolt can push heat past HEAT_MAX, and beginVent then zeroes DATA_BOLTS. Returning
        // here keeps t + 1 from being written back, which would restart the burst in the middle of
        // the vent.
        if (cookedOff())
            return;

        f_19804_.m_135381_(DATA_BOLTS, t + 1);
        if (t + 1 > BOLT_TOTAL) {
            f_19804_.m_135381_(DATA_BOLTS, 0);
            boltCooldown = isEnraged() ? BOLT_COOLDOWN_ENRAGED : BOLT_COOLDOWN;
            recover = RECOVER_TICKS;
            targetTrail.clear();
        }
    }

    private void fireBolt(ServerLevel level) {
        m_5496_(SoundEvents.f_11705_, 1.6f, 1.7f);

        Vec3 from = barrelMuzzle();
        Vec3 dir = aimDirection();

        // The shot stops at the first block.
        double reach = clearRange(from, dir, BOLT_RANGE);

        level.m_8767_(ParticleTypes.f_175830_, from.f_82479_, from.f_82480_, from.f_82481_, 6, 0.08, 0.08, 0.08, 0.05);

        // Bolts use the mob-attack damage source and burn for 2 on a hit; the beam burns for 4.
        hurtAlongLine(level, from, dir, reach, BOLT_SLACK, m_269291_().m_269333_(this), boltDamage(), 2);
        addHeat(HEAT_PER_BOLT);
    }

    /** A dotted line of dust along the bore, up to the first block. */
    private void drawAimingLine(ServerLevel level, float brightness, int count) {
        DustParticleOptions line = new DustParticleOptions(new Vector3f(1.0f, 0.15f, 0.1f), brightness);
        Vec3 from = barrelMuzzle();
        Vec3 dir = aimDirection();
        double reach = clearRange(from, dir, BOLT_RANGE);

        // Dots are placed every 1.4 blocks up to the first block, so no line is drawn through
        // walls.
        for (double d = 0.0; d < reach; d += 1.4) {
            Vec3 p = from.m_82549_(dir.m_82490_(d));
            level.m_8767_(line, p.f_82479_, p.f_82480_, p.f_82481_, count, 0.03, 0.03, 0.03, 0.0);
        }
    }

    // --- Beam -----------------------------------------------------------------

    private void beginBeam() {
        f_19804_.m_135381_(DATA_BEAM, 1);
        m_5496_(SoundEvents.f_11767_, 2.2f, 0.7f);
    }

    private void tickBeam(ServerLevel level, LivingEntity target) {
        int t = getBeamTicks();
        int charge = beamChargeEnd();

        // The beam runs in phases. Ticks 1 to charge are the charge, the next BEAM_FIRE_TICKS
        // ticks are the fire, and the last BEAM_RUNDOWN ticks are the rundown, where only the
        // counter moves. Normally these are 1–36, 37–86 and 87–102.
        if (t <= charge) {
            // Charge: traverse at full rate onto the target.
            if (target != null)
                aimAt(chestOf(target), traverseRate());

            gatherLight(level, t / (float) charge, target);

            if (t == charge) {
                m_5496_(SoundEvents.f_215771_, 3.0f, 0.7f);
            }
        } else if (t <= charge + BEAM_FIRE_TICKS) {
            if (target != null)
                aimAt(chestOf(target), isEnraged() ? BEAM_TRACK_ENRAGED : BEAM_TRACK);

            burnBeam(level);

            if (t % 8 == 0)
                m_5496_(SoundEvents.f_11737_, 2.2f, 0.6f);
        }

        // burnBeam may have started a vent that zeroed DATA_BEAM. Writing t + 1 afterwards would
        // bring the beam back during the vent.
        if (cookedOff())
            return;

        f_19804_.m_135381_(DATA_BEAM, t + 1);
        if (t + 1 > beamTotal()) {
            f_19804_.m_135381_(DATA_BEAM, 0);
            beamCooldown = isEnraged() ? BEAM_COOLDOWN_ENRAGED : BEAM_COOLDOWN;
            recover = RECOVER_TICKS;
        }
    }

    /** Charge-up motes at the muzzle, with a thread toward the target late in the charge. */
    private void gatherLight(ServerLevel level, float charge, LivingEntity target) {
        Vec3 muzzle = barrelMuzzle();

        // More motes in a tighter cloud as the charge grows.
        int count = 2 + Math.round(charge * 8f);
        // As the charge goes from 0 to 1, the cloud shrinks from a spread of 0.4 to 0.1 and the
        // count rises from 2 to 10.
        double radius = 0.4 - charge * 0.3;
        level.m_8767_(ParticleTypes.f_123745_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, count, radius,
                radius, radius, 0.01);
        level.m_8767_(ParticleTypes.f_175827_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, count, radius,
                radius, radius, 0.02);

        // The thread toward the target appears only after 35% of the charge.
        if (target == null || charge < 0.35f)
            return;

        Vec3 toward = chestOf(target).m_82546_(muzzle).m_82541_();
        DustParticleOptions line = new DustParticleOptions(new Vector3f(1.0f, 0.55f, 0.12f), 0.6f + charge);
        for (double d = 0.4; d < 3.2; d += 0.55) {
            Vec3 spot = muzzle.m_82549_(toward.m_82490_(d));
            level.m_8767_(line, spot.f_82479_, spot.f_82480_, spot.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private void burnBeam(ServerLevel level) {
        Vec3 from = barrelMuzzle();
        Vec3 dir = aimDirection();
        double reach = clearRange(from, dir, BEAM_RANGE);

        // Dots are placed every 0.9 blocks, each drawn with a one-in-three chance, so the beam
        // flickers.
        for (double d = 0.0; d < reach; d += 0.9) {
            Vec3 p = from.m_82549_(dir.m_82490_(d));
            if (level.f_46441_.m_188503_(3) == 0) {
                level.m_8767_(ParticleTypes.f_123744_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.06, 0.06, 0.06, 0.0);
            }
        }

        // During the fire phase the beam hurts every tick it is on. The beam damage type is looked
        // up from the registry on each call.
        hurtAlongLine(level, from, dir, reach, BEAM_SLACK, beamDamageSource(), BEAM_DAMAGE, 4);
        addHeat(HEAT_PER_BEAM_TICK);
    }

    private DamageSource beamDamageSource() {
        return new DamageSource(m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(BEAM_DAMAGE_TYPE), this);
    }

    // --- Mortar --------------------------------------------------------------

    private void beginMortar() {
        f_19804_.m_135381_(DATA_MORTAR, 1);
        shellSpot = null;
        m_5496_(SoundEvents.f_12011_, 2.0f, 0.5f);
    }

    private void tickMortar(ServerLevel level, LivingEntity target) {
        int t = getMortarTicks();

        // Once marked, the gun follows the shell spot rather than the target.
        float wantYaw = shellSpot != null ? yawTo(shellSpot)
                : target != null ? yawTo(chestOf(target)) : aimYaw;
        // Once marked, the gun turns toward the shell spot. Without a spot or a target, wantYaw
        // equals aimYaw and the gun holds its heading.
        setAim(approach(aimYaw, wantYaw, traverseRate()),
                approach(aimPitch, MORTAR_PITCH, 5.0f));

        // The landing spot is fixed at the target's feet on tick 14. The shell lands on tick 40,
        // so the target gets 26 ticks of warning.
        if (t == MORTAR_MARK) {
            if (target == null) {
                // Nothing to mark: abort with a short cooldown.
                f_19804_.m_135381_(DATA_MORTAR, 0);
                // With no target at marking time, the shell is dropped and only this short
                // cooldown applies, not the full one.
                mortarCooldown = 18;
                return;
            }
            shellSpot = new Vec3(target.m_20185_(), target.m_20186_(), target.m_20189_());
            m_5496_(SoundEvents.f_11932_, 2.4f, 0.5f);
        }

        // progress runs from 1/26 just after marking to 25/26 on the last tick before landing.
        if (shellSpot != null && t > MORTAR_MARK && t < MORTAR_LAND) {
            markGround(level, shellSpot, (t - MORTAR_MARK) / (float) (MORTAR_LAND - MORTAR_MARK));
        }

        // shellSpot is cleared at once, so the ticks from 41 to 48 only run the counter out.
        if (t == MORTAR_LAND && shellSpot != null) {
            landShell(level, shellSpot);
            shellSpot = null;
        }

        // landShell adds heat and may start a vent, so the counter must not be advanced past that
        // point.
        if (cookedOff())
            return;

        f_19804_.m_135381_(DATA_MORTAR, t + 1);
        if (t + 1 > MORTAR_TOTAL) {
            f_19804_.m_135381_(DATA_MORTAR, 0);
            mortarCooldown = isEnraged() ? MORTAR_COOLDOWN_ENRAGED : MORTAR_COOLDOWN;
            recover = RECOVER_TICKS;
            shellSpot = null;
            // Camping is forgiven once a shell has landed, so the next mortar needs a fresh 61
            // ticks.
            campTicks = 0;
        }
    }

    /** A shrinking ring around the landing spot and a puff of smoke along the shell's arc. */
    private void markGround(ServerLevel level, Vec3 spot, float progress) {
        DustParticleOptions mark = new DustParticleOptions(new Vector3f(1.0f, 0.35f, 0.05f), 1.0f + progress);

        // The ring tightens as it arms.
        double radius = MORTAR_RADIUS * (1.35 - progress * 0.35);
        // Twelve points are placed 30° apart. The ring shrinks from 1.35 × 3.2 = 4.32 blocks
        // toward 3.2 as progress nears 1.
        for (int i = 0; i < 12; i++) {
            double a = i * (Math.PI / 6);
            level.m_8767_(mark, spot.f_82479_ + Math.cos(a) * radius, spot.f_82480_ + 0.15,
                    spot.f_82481_ + Math.sin(a) * radius, 1, 0.0, 0.0, 0.0, 0.0);
        }

        // The shell in the air: a parabola from muzzle to spot.
        double travel = progress;
        Vec3 muzzle = barrelMuzzle();
        Vec3 along = muzzle.m_82549_(spot.m_82546_(muzzle).m_82490_(travel));
        // This is a parabola that is zero at both ends and peaks at 5 blocks when travel is 0.5:
        // 20 × 0.5 × 0.5.
        double lift = 5.0 * travel * (1.0 - travel) * 4.0;
        level.m_8767_(ParticleTypes.f_123744_, along.f_82479_, along.f_82480_ + lift, along.f_82481_, 2, 0.05, 0.05,
                0.05, 0.0);
    }

    /** Impact: damage falling off with distance, fire, and a shove outward. */
    private void landShell(ServerLevel level, Vec3 spot) {
        // Heat is added at impact rather than at launch, so a shell can start a vent on tick 40.
        addHeat(HEAT_PER_MORTAR);

        m_5496_(SoundEvents.f_11913_, 3.4f, 0.9f);
        level.m_8767_(ParticleTypes.f_123813_, spot.f_82479_, spot.f_82480_ + 0.5, spot.f_82481_, 4, 0.7, 0.4, 0.7,
                0.0);
        level.m_8767_(ParticleTypes.f_123755_, spot.f_82479_, spot.f_82480_ + 0.4, spot.f_82481_, 24, 1.2, 0.6, 1.2,
                0.03);

        m_9236_().m_7605_(this, EVENT_SHAKE_SHELL);

        // The box is one block wider than the radius. The exact distance check below decides who
        // is hit.
        AABB box = new AABB(spot, spot).m_82400_(MORTAR_RADIUS + 1.0);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, this::isFairGame)) {
            double dist = e.m_20182_().m_82554_(spot);
            if (dist > MORTAR_RADIUS)
                continue;

            // Damage is 7 at the centre and falls linearly to 7 × 0.4 = 2.8 at MORTAR_RADIUS.
            float falloff = 1.0f - (float) (dist / MORTAR_RADIUS) * 0.6f;
            e.m_6469_(m_269291_().m_269333_(this), MORTAR_DAMAGE * falloff);
            e.m_20254_(3);

            Vec3 shove = e.m_20182_().m_82546_(spot);
            // An entity exactly on the spot has no direction to be shoved in, so it is pushed
            // toward +z instead of being normalised from zero.
            if (shove.m_82556_() < 1.0E-4)
                shove = new Vec3(0, 0, 1);
            shove = shove.m_82541_();
            e.m_5997_(shove.f_82479_ * 0.5, 0.45, shove.f_82481_ * 0.5);
        }
    }

    // --- Stomp ---------------------------------------------------------------

    private void beginStomp() {
        f_19804_.m_135381_(DATA_STOMP, 1);
        m_5496_(SoundEvents.f_12311_, 2.6f, 0.45f);
    }

    private void tickStomp(ServerLevel level) {
        int t = getStompTicks();

        // Ticks 1 to 21 are the wind-up, the slam is on tick 22, and ticks 23 to 34 are the
        // settle.
        if (t < STOMP_LAND) {
            float lift = t / (float) STOMP_LAND;
            if (t % 4 == 0) {
                level.m_8767_(ParticleTypes.f_123777_, m_20185_(), m_20186_() + 0.15, m_20189_(), 5, 1.1, 0.05, 1.1,
                        0.01);
                m_5496_(SoundEvents.f_12011_, 1.2f, 0.5f + lift * 0.6f);
            }
        } else if (t == STOMP_LAND) {
            slam(level);
        }

        f_19804_.m_135381_(DATA_STOMP, t + 1);
        if (t + 1 > STOMP_TOTAL) {
            f_19804_.m_135381_(DATA_STOMP, 0);
            stompCooldown = isEnraged() ? STOMP_COOLDOWN_ENRAGED : STOMP_COOLDOWN;

            recover = RECOVER_TICKS;
        }
    }

    private void slam(ServerLevel level) {
        m_5496_(SoundEvents.f_11913_, 3.0f, 0.55f);
        m_5496_(SoundEvents.f_11668_, 2.4f, 0.6f);
        m_9236_().m_7605_(this, EVENT_SHAKE_STOMP);

        // Rings of smoke out to the stomp radius.
        for (double r = 1.0; r < STOMP_RADIUS; r += 0.9) {
            for (int i = 0; i < 14; i++) {
                double a = i * (Math.PI * 2 / 14);
                level.m_8767_(ParticleTypes.f_123796_,
                        m_20185_() + Math.cos(a) * r, m_20186_() + 0.1, m_20189_() + Math.sin(a) * r, 1, 0.05, 0.02,
                        0.05, 0.02);
            }
        }

        // Only hits grounded targets, and shoves them outward.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(STOMP_RADIUS),
                this::isFairGame)) {
            // The bounding box only preselects. The real test is the distance between centres,
            // within STOMP_RADIUS.
            if (m_20280_(e) > STOMP_RADIUS * STOMP_RADIUS)
                continue;
            // Only entities on the ground are hit. Jumping at the right moment avoids the stomp
            // entirely.
            if (!e.m_20096_())
                continue;

            e.m_6469_(m_269291_().m_269333_(this), STOMP_DAMAGE);

            Vec3 shove = new Vec3(e.m_20185_() - m_20185_(), 0, e.m_20189_() - m_20189_());
            // With no horizontal offset, the target is thrown along the chassis heading.
            if (shove.m_82556_() < 1.0E-4)
                shove = flatForward(plantedYaw);
            shove = shove.m_82541_();
            e.m_5997_(shove.f_82479_ * STOMP_SHOVE, STOMP_LIFT, shove.f_82481_ * STOMP_SHOVE);
            e.f_19864_ = true;
        }
    }

    // --- Aiming math -----------------------------------------------------------

    /** How fast the gun may turn right now, in degrees per tick. */
    private float traverseRate() {
        return isEnraged() ? TRAVERSE_ENRAGED : TRAVERSE;
    }

    public float maxDepression() {
        return isEnraged() ? MAX_DEPRESSION_ENRAGED : MAX_DEPRESSION;
    }

    /** Chest height, not feet. */
    private Vec3 chestOf(LivingEntity target) {
        // The target's chest is used so low cover in front of its feet does not block the aim.
        return new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_());
    }

    private float yawTo(Vec3 aimPoint) {
        Vec3 pivot = barrelPivot();
        double dz = aimPoint.f_82481_ - pivot.f_82481_;
        double dx = aimPoint.f_82479_ - pivot.f_82479_;
        // This takes the angle of (dx, dz) in degrees and subtracts 90 to match flatForward. A
        // point due +z gives 90 − 90 = 0, and flatForward(0) is (0, 0, 1).
        return (float) (Mth.m_14136_(dz, dx) * (180.0F / Math.PI)) - 90.0F;
    }

    /** Turns the gun toward a point, measured from the barrel pivot, at most traverse degrees per axis. */
    private void aimAt(Vec3 aimPoint, float traverse) {
        Vec3 pivot = barrelPivot();
        float wantYaw = yawTo(aimPoint);

        double horizontal = Math.sqrt(Mth.m_144952_(aimPoint.f_82479_ - pivot.f_82479_)
                + Mth.m_144952_(aimPoint.f_82481_ - pivot.f_82481_));
        // Pitch is the negative of the elevation angle. A point 3 up and 3 away horizontally is
        // 45° up, which gives pitch −45.
        float wantPitch = (float) -(Mth.m_14136_(aimPoint.f_82480_ - pivot.f_82480_, horizontal) * (180.0F / Math.PI));
        // The clamp runs from MAX_ELEVATION (−68, steeply up) to maxDepression (20, or 27 when
        // enraged, down). A target below that cone cannot be aimed at directly.
        wantPitch = Mth.m_14036_(wantPitch, MAX_ELEVATION, maxDepression());

        setAim(approach(aimYaw, wantYaw, traverse), approach(aimPitch, wantPitch, traverse));
    }

    /** Idle: sweep the gun slowly back and forth around the chassis heading. */
    private void sweep() {
        // The sweep is a sine around the chassis heading, ±55°, with a period of about 314 ticks
        // (2π / 0.02).
        float wantYaw = plantedYaw + Mth.m_14031_(f_19797_ * IDLE_SWEEP_SPEED) * IDLE_SWEEP_WIDTH;
        // Undeployed, the sweep holds the stowed pitch, so sweeping never raises a folded gun.
        float wantPitch = deployed ? IDLE_PITCH : STOWED_PITCH;
        setAim(approach(aimYaw, wantYaw, IDLE_TRAVERSE), approach(aimPitch, wantPitch, 1.0f));
    }

    private static float approach(float current, float wanted, float rate) {
        // The difference is brought into a single turn before clamping, so the gun turns the short
        // way round. With the current angle at 170, a wanted angle of −170 and a rate of 6, the
        // gun moves +6 to 176 rather than −340.
        return current + Mth.m_14036_(Mth.m_14177_(wanted - current), -rate, rate);
    }

    /**
     * Records the target's chest and returns where it was {@link #BOLT_LAG}
     * ticks ago (fewer when enraged), so the bolts trail a strafing target.
     */
    private Vec3 rememberSpot(LivingEntity target) {
        // The trail is filled during spin-up as well. Because spin-up (26 or 15 ticks) is longer
        // than the lag, the bolts already trail the target from the first shot.
        targetTrail.addLast(chestOf(target));
        int lag = isEnraged() ? BOLT_LAG_ENRAGED : BOLT_LAG;
        while (targetTrail.size() > lag)
            targetTrail.removeFirst();
        // After trimming, the oldest entry is the chest from lag − 1 ticks ago: 7 ticks ago
        // normally, 2 when enraged. On the first call it is the current chest.
        return targetTrail.getFirst();
    }

    /** Counts the ticks the target stays within CAMP_RADIUS of one spot. */
    private void watchForCamping(LivingEntity target) {
        Vec3 spot = target.m_20182_();
        // The anchor stays at the first position and does not follow the target. Drifting slowly
        // more than 3 blocks from it resets the count.
        if (campSpot == null || campSpot.m_82557_(spot) > CAMP_RADIUS * CAMP_RADIUS) {
            campSpot = spot;
            campTicks = 0;
        } else {
            campTicks++;
        }
    }

    // --- Patience --------------------------------------------------------------

    /** Heals slowly once no target has been reachable for a while. */
    private void tickPatience(ServerLevel level, LivingEntity target) {
        // This reach (36) matches BOLT_TRIGGER, not BOLT_RANGE.
        boolean reachable = target != null && m_20280_(target) < 36.0 * 36.0 && m_142582_(target);
        unreachable = reachable ? 0 : unreachable + 1;
        // After 200 ticks without a visible target within 36 blocks, it heals 1.5 on every
        // twentieth tick until full.
        if (unreachable > PATIENCE && m_21223_() < m_21233_() && f_19797_ % 20 == 0) {
            m_5634_(1.5f);
            m_5496_(SoundEvents.f_12011_, 1.0f, 1.6f);
            level.m_8767_(ParticleTypes.f_123748_, m_20185_(), m_20186_() + 1.6, m_20189_(), 3, 0.7, 0.7, 0.7, 0.0);
        }
    }

    // --- Damage & client events ------------------------------------------------

    /** Anything living except itself, other turrets and the bear bosses and enemies. */
    private boolean isFairGame(LivingEntity entity) {
        return entity != this
                && !(entity instanceof TurretEntity)
                && !(entity instanceof RealBearBossEntity)
                && !(entity instanceof BearBossEntity)
                && !(entity instanceof BearEnemyEntity);
    }

    /** Hurts everything close enough to the line, and sets it alight if the hit landed. */
    private void hurtAlongLine(ServerLevel level, Vec3 from, Vec3 dir, double length, double slack,
            DamageSource source, float damage, int burn) {
        // The box is grown by slack + 1 so that entities whose middle lies just off the line's
        // bounding box are still passed to nearLine.
        AABB box = new AABB(from, from.m_82549_(dir.m_82490_(length))).m_82400_(slack + 1.0);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, this::isFairGame)) {
            // Burning is applied only when the hurt call reports that damage landed, so blocked or
            // immune hits are not set alight.
            if (!nearLine(from, dir, length, e, slack) || !e.m_6469_(source, damage))
                continue;
            e.m_20254_(burn);
        }
    }

    /** Whether the entity's middle lies within slack plus half its width of the line. */
    private boolean nearLine(Vec3 from, Vec3 dir, double length, LivingEntity other, double slack) {
        Vec3 to = other.m_20182_().m_82520_(0.0, other.m_20206_() * 0.5, 0.0).m_82546_(from);
        // This is the signed distance of the entity's middle along the line from the muzzle.
        // Anything nearer than LINE_START, or beyond the line's length, is never hit.
        double along = to.m_82526_(dir);
        // The test is written with negated comparisons, so a NaN along also counts as a miss.
        if (!(along < LINE_START) && !(along > length)) {
            // Half the entity's width is added to the slack. For a bolt (slack 0.55) against a
            // 0.6-wide player, the gap is 0.85 blocks from the line to the player's middle.
            double gap = slack + other.m_20205_() * 0.5;
            return to.m_82546_(dir.m_82490_(along)).m_82556_() < gap * gap;
        }
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Venting leaves it open: damage from an attacker is multiplied.
        if (getOverheatTicks() > 0 && source.m_7639_() != null) {
            amount *= VENT_EXTRA;
        }

        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7822_(byte id) {
        // Screen shake on the client for the stomp and shell impacts.
        if (id == EVENT_SHAKE_STOMP || id == EVENT_SHAKE_SHELL) {
            // The stomp shakes much harder than a shell landing.
            float power = id == EVENT_SHAKE_STOMP ? 0.65f : 0.18f;
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    BossShake.begin(m_20185_(), m_20186_(), m_20189_(), power));
            return;
        }
        super.m_7822_(id);
    }

    // Silent unless alert.
    @Override
    protected SoundEvent m_7515_() {
        return isAlert() ? SoundEvents.f_11737_ : null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12008_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12059_;
    }

    @Override
    protected float m_6121_() {
        return 0.7f;
    }

    // --- NBT -------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // getPlantedYaw falls back to body yaw, so the tag always exists and loading always marks
        // the chassis as planted.
        tag.m_128350_("PlantedYaw", getPlantedYaw());
        tag.m_128379_("Deployed", deployed);
        tag.m_128405_("Stow", getStowTicks());
        tag.m_128379_("Enraged", isEnraged());
        tag.m_128350_("Heat", heat);
        tag.m_128350_("AimYaw", aimYaw);
        tag.m_128350_("AimPitch", aimPitch);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("PlantedYaw")) {
            plantedYaw = tag.m_128457_("PlantedYaw");
            planted = true;
        }
        deployed = tag.m_128471_("Deployed");
        f_19804_.m_135381_(DATA_STOW, tag.m_128451_("Stow"));
        f_19804_.m_135381_(DATA_ENRAGED, tag.m_128471_("Enraged"));
        heat = tag.m_128457_("Heat");

        // Without a saved pitch, the pitch follows the loaded deploy state.
        setAim(tag.m_128457_("AimYaw"), tag.m_128441_("AimPitch") ? tag.m_128457_("AimPitch") : deployed ? IDLE_PITCH : STOWED_PITCH);
    }
}
