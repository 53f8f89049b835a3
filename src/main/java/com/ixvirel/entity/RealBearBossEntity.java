/*
 * Runs a four-stage boss monster. Its server-side update counts down cooldowns, reads how the
 * fight is going and then does one of two things: it advances the move already running through
 * runAttack, or, when idle, it tries an arrow answer, then a pending combo step, then a fresh pick
 * from chooseAttack in a fixed priority order. Move clocks, aim and reaction timers are copied
 * into synced entity data so client code can pose the arms and draw the laser and beam from the
 * same numbers. Rage rises when its blows land and falls when it is hit; it speeds up most
 * cooldowns and unlocks combos. A blow that would empty health instead refills it and moves to the
 * next stage through enterStage, which cancels every running move. Three inner goal classes steer
 * movement between attacks: circling, backing to a wall, and a plain chase.
 */
package com.ixvirel.entity;

import com.ixvirel.client.BossShake;
import com.ixvirel.registry.ModItems;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.joml.Vector3f;

public class RealBearBossEntity extends Monster {

    // laser and beam timings, in ticks
    public static final int LASER_TOTAL = 70, LASER_TOTAL_ENRAGED = 44;
    /**
     * A laser's synced clock starts at 1. The arm winds up while the clock is below
     * LASER_FIRE_START, fires through LASER_FIRE_END and then idles until the total. A normal
     * laser therefore winds on ticks 1 to 22, fires on 23 to 56 and ends once the clock passes 70.
     */
    public static final int LASER_FIRE_START = 23, LASER_FIRE_END = 56;
    /**
     * When isEnraged() holds, tickLaser switches to these values: windup on ticks 1 to 3, firing
     * on 4 to 40, ending after 44. An enraged feint therefore fires bolts on ticks 4 to 14 before
     * it aborts at FEINT_ABORT.
     */
    public static final int LASER_FIRE_START_ENRAGED = 4, LASER_FIRE_END_ENRAGED = 40;
    /**
     * The beam charges through tick 30 and burns from 31 through 90. From 91 to 110 the clock only
     * counts on, then tickBeam clears it.
     */
    public static final int BEAM_CHARGE_END = 30, BEAM_FIRE_END = 90, BEAM_TOTAL = 110;

    // -- jump ------------------------------------------------------------------

    private static final int JUMP_CROUCH = 16;
    /**
     * A jump crouches while jumpTicks is 1 to 15 and launches on 16. From there tickJump counts
     * air ticks, and the other jump constants are measured in those air ticks. Between air ticks
     * 12 and 21, a body whose vertical speed is under 0.1 has that speed zeroed.
     */
    private static final int JUMP_HANG_START = 12, JUMP_HANG_END = 22;
    /**
     * Landing is accepted only from air tick 4 on, so the launch tick cannot count as a landing.
     * From air tick 50 the jump lands even when neither m_20096_() nor f_201939_ holds.
     */
    private static final int JUMP_AIR_MIN = 4, JUMP_AIR_MAX = 50;
    /**
     * JUMP_LAND is how long the landing pose is held before jumpTicks clears. JUMP_FAKED is the
     * short jump cooldown left when a crouch turns into a grab.
     */
    private static final int JUMP_LAND = 6, JUMP_FAKED = 30;

    // -- close quarters brawling --------------------------------------------

    /** brawling slot, DATA_BRAWL id. 0 = not brawling. */
    public static final int BRAWL_NONE = 0;
    /**
     * These are move ids stored in DATA_BRAWL. brawlLand, brawlLength, tickBrawl, canRunStep and
     * startStep all switch on them. The STEP_ ids (20 to 23) do not overlap them, so one combo row
     * can mix both kinds.
     */
    public static final int BRAWL_JAB = 1;
    public static final int BRAWL_SWIPE = 2;
    public static final int BRAWL_SPIN = 3;
    public static final int BRAWL_BARGE = 4;
    public static final int BRAWL_BACKHOP = 5;
    public static final int BRAWL_ROLL = 6;
    public static final int BRAWL_SNAP = 7;
    public static final int BRAWL_GRAB = 8;

    /**
     * Each brawl move has a _TOTAL length and a _LAND tick, which is where tickBrawl's rush stops
     * speeding up the windup. Most moves also have damage, reach and cooldown values. The jab hits
     * on tick 4 and ends once its clock passes 11.
     */
    public static final int JAB_TOTAL = 11;
    private static final int JAB_LAND = 4;
    private static final float JAB_DAMAGE = 4.0F;
    /**
     * Reaches are block distances. inFrontOf compares them, squared, with the squared distance to
     * the body.
     */
    private static final double JAB_REACH = 3.6;
    private static final int JAB_COOLDOWN = 26;

    public static final int SWIPE_TOTAL = 17;
    private static final int SWIPE_LAND = 7;
    private static final float SWIPE_DAMAGE = 7.0F;
    private static final double SWIPE_REACH = 4.2;
    private static final int SWIPE_COOLDOWN = 38;

    public static final int SPIN_TOTAL = 30;
    private static final int SPIN_LAND = 15;
    private static final float SPIN_DAMAGE = 8.0F;
    private static final double SPIN_REACH = 4.6;
    private static final int SPIN_COOLDOWN = 170;

    public static final int BARGE_TOTAL = 28;
    /**
     * The barge aims through tick 9, drives forward on ticks 10 to 22 until its first hit, then
     * brakes until tick 28.
     */
    private static final int BARGE_WINDUP = 9, BARGE_DRIVE_END = 22;
    private static final float BARGE_DAMAGE = 9.0F;
    private static final double BARGE_REACH = 3.2;
    private static final double BARGE_SPEED = 0.62;
    private static final int BARGE_COOLDOWN = 150;
    /**
     * The barge target must be between 5.5 and 12 blocks away. Both chooseBrawl and startStep
     * enforce this band.
     */
    private static final double BARGE_MIN = 5.5, BARGE_MAX = 12.0;

    public static final int BACKHOP_TOTAL = 18;
    /**
     * The backhop launches on its third tick. It is pushed against the aim at 0.72 horizontally
     * and 0.34 upward.
     */
    private static final int BACKHOP_LAUNCH = 3;
    private static final double BACKHOP_POWER = 0.72, BACKHOP_LIFT = 0.34;
    private static final int BACKHOP_COOLDOWN = 200;

    public static final int ROLL_TOTAL = 16;
    /**
     * ROLL_CLEAR is how many blocks sideways roomToRoll tests. ROLL_BLOCKED is the short cooldown
     * after finding no room, and ROLL_WORTH_IT is the least damage canSlip will dodge.
     */
    private static final int ROLL_LAUNCH = 1;
    private static final double ROLL_POWER = 1.1;
    private static final int ROLL_CLEAR = 2;
    private static final int ROLL_COOLDOWN = 150;
    private static final int ROLL_ONE_IN = 2;
    private static final int ROLL_BLOCKED = 20;
    private static final float ROLL_WORTH_IT = 3.0F;

    /** arrows the arm can knock out of the air */
    public static final int SNAP_TOTAL = 10;
    /**
     * The snap breaks its arrow on tick 2. BODY_CLEAR is subtracted from an arrow's distance when
     * timing its flight. ARROW_AIMED is the least dot product between an arrow's velocity and the
     * line to the body's middle.
     */
    private static final int SNAP_FIRE = 2;
    private static final int SNAP_COOLDOWN = 70;
    private static final double SNAP_RANGE = 16.0;
    private static final double BODY_CLEAR = 1.55;
    private static final double ARROW_AIMED = 0.86;

    // bearhug: grab whoever stays too close for too long, then throw them
    public static final int GRAB_TOTAL = 40;
    /**
     * Grab timeline: aim through tick 8, catch on 9, hold on 10 to 29, throw on 30, idle until 40.
     */
    public static final int GRAB_CATCH = 9, GRAB_THROW = 30;
    private static final double GRAB_REACH = 4.5;
    private static final float GRAB_DAMAGE = 6.0F, THROW_DAMAGE = 5.0F;
    private static final double THROW_POWER = 1.65, THROW_LIFT = 0.95;
    private static final int GRAB_COOLDOWN = 220;
    /**
     * readTheFight counts ticks with the target inside HUG_RANGE. Once the count passes HUG_LIMIT,
     * chooseBrawl may start a grab.
     */
    private static final int HUG_LIMIT = 90;
    private static final double HUG_RANGE = 3.6;

    // the slam's knockback
    private static final double SLAM_SHOVE = 0.75, SLAM_LIFT = 0.38, AIRBORNE_SHOVE = 0.3;

    /**
     * Entity event ids sent through the level. m_7822_ turns them into a screen shake at full
     * strength or at 0.45.
     */
    private static final byte EVENT_SHAKE_BIG = 70, EVENT_SHAKE_SMALL = 71;

    // hook tuning
    private static final int HOOK_TOTAL = 20;
    /**
     * The hook aims through tick 8, strikes on 9 and ends once its clock passes 20.
     */
    private static final int HOOK_LAND = 9;
    private static final double HOOK_REACH = 4.2;
    private static final float HOOK_DAMAGE = 7.0F;
    private static final int HOOK_COOLDOWN = 45;

    private static final int LEAP_COOLDOWN = 100;
    // cooldown after a leap whose target was lost
    private static final int LEAP_GIVE_UP = 20;
    /**
     * How many landed jumps (jumpsUsed) are needed before the hook, the feint and any combo
     * containing a hook become possible.
     */
    private static final int HOOK_AFTER_JUMPS = 1;
    /**
     * The leap hops on tick 12 and ends once its clock passes 16. The charge launches on tick 18,
     * hits on every later tick and ends once its clock passes 38.
     */
    private static final int LEAP_WINDUP = 12, LEAP_TOTAL = 16;
    private static final int CHARGE_WINDUP = 18, CHARGE_TOTAL = 38;

    // -- the red beams ------------------------------------------------------

    public static final double LASER_TRIGGER = 27.0;
    /** laser max range */
    public static final double LASER_RANGE = 32.0;
    /**
     * Damage per laser bolt. Bodies the bolt catches also get m_20254_(2).
     */
    private static final float LASER_DAMAGE = 4.0F;
    /** ticks between laser bolts, normal and enraged */
    public static final int LASER_BOLT_EVERY = 4;
    public static final int LASER_BOLT_EVERY_ENRAGED = 1;
    /** how far the laser arm can turn per tick, normal and enraged */
    private static final float LASER_TRACK = 1.15F, LASER_TRACK_ENRAGED = 9.0F;
    /** how many ticks old the target position the laser aims at is */
    private static final int LASER_LAG = 10, LASER_LAG_ENRAGED = 2;

    /**
     * While the beam burns, its aim turns toward the target by at most this many degrees per
     * update.
     */
    private static final float BEAM_TRACK = 1.1F;
    /**
     * Burn reach and least firing distance are in blocks. The same 6 to 14 band is checked in
     * wantsBeam and in startStep.
     */
    private static final double BEAM_RANGE = 14.0;
    private static final float BEAM_DAMAGE = 5.0F;
    private static final double BEAM_MIN = 6.0;
    /** ticks spent trying to get into beam range before giving up */
    private static final int BEAM_PATIENCE = 60;
    /** cooldown restored when the patience runs out */
    private static final int BEAM_RETHINK = 60;
    /** chest height the beam is checked from */
    private static final double BEAM_HEIGHT = 1.55;
    /**
     * BEAM_SWEEP is also the angle, in radians, of the two side rays rakeIsClear tests on either
     * side of the target.
     */
    private static final float BEAM_SWEEP = 0.45F, BEAM_SWEEP_ENRAGED = 0.75F;
    private static final float BEAM_PASSES = 1.0F, BEAM_PASSES_ENRAGED = 2.0F;

    // big landing
    private static final double JUMP_RADIUS = 6.0;
    /**
     * The landing slam searches 6 blocks sideways and 3 up and down around the body box. The
     * launch gives 1.15 upward speed and 0.55 toward the target.
     */
    private static final float JUMP_DAMAGE = 12.0F;
    private static final double JUMP_POWER = 1.15, JUMP_REACH = 0.55;

    private static final float CHARGE_DAMAGE = 9.0F;

    /** shield cooldown forced on a blocking player */
    private static final int SHIELD_KNOCKDOWN = 100;

    /**
     * Key for the ixvirel:bear_beam damage type. beamDamageSource looks it up in the level's
     * registry on every strike.
     */
    public static final ResourceKey<DamageType> BEAM_DAMAGE_TYPE = ResourceKey.m_135785_(
            Registries.f_268580_, new ResourceLocation("ixvirel", "bear_beam"));
    /** recovery window after an attack before anything new starts */
    private static final int RECOVER_TICKS = 25;

    // rage: filled by landing hits, drained by taking them, leaks over time.
    // past RAGE_FAST the cooldowns tick down twice as fast.
    private static final int RAGE_MAX = 100;
    /**
     * Rage per point of damage. Landing a 9-damage barge adds round(21.6) = 22. Taking 10 damage
     * removes 32.
     */
    private static final float RAGE_PER_HIT_DEALT = 2.4F, RAGE_PER_HIT_TAKEN = 3.2F;
    /**
     * One point of rage leaks every 30 ticks. From 45, most cooldowns drain two per update and the
     * bar reads ANGRY. From 80 it reads FURIOUS and combo links shorten.
     */
    private static final int RAGE_LEAK_EVERY = 30, RAGE_FAST = 45, RAGE_BOILING = 80;

    /** health share below which windups are rushed */
    private static final float TELL_RUSH_FROM = 0.45F;
    /** how far the target can wander before the camping clock resets */
    private static final double CAMP_RADIUS = 3.0;
    /** ticks of standing still that reveal a camper */
    private static final int CAMP_TICKS = 70;
    /** how long a camper is remembered after moving */
    private static final int CAMP_MEMORY = 60;
    /** cumulative one-sided damage that starts the tilt, where it saturates, how far max */
    private static final float GUARD_FROM = 14.0F, GUARD_CAP = 45.0F, GUARD_MAX_TURN = 38.0F;
    /** how often the side damage decays */
    private static final int GUARD_FORGET_EVERY = 25;

    // combo steps that are not brawl moves
    private static final int STEP_HOOK = 20, STEP_JUMP = 21, STEP_LASER = 22, STEP_BEAM = 23;
    /** ticks allowed between the steps of an opened combo */
    private static final int LINK_TICKS = 7, LINK_RUSH = 3;
    /** rage level that makes a combo an option at all */
    private static final int COMBO_FROM_RAGE = 20;
    /** one in this many chances to start a combo */
    private static final int COMBO_ONE_IN = 2;

    /**
     * The charge starts only from stage 3, with the target visible and between 7 and 20 blocks
     * away.
     */
    private static final int CHARGE_COOLDOWN = 360;
    private static final double CHARGE_MAX = 20.0;

    /**
     * Share of velocity kept per update while braking during an attack.
     */
    private static final double ATTACK_BRAKE = 0.72;
    /**
     * PAUSE_BRAKE applies during the stage freeze and taunts. STOPPED is the speed below which
     * slideToStop zeroes a horizontal component. LINE_START is the least distance along a ray that
     * nearLine counts.
     */
    private static final double PAUSE_BRAKE = 0.8, STOPPED = 0.006, LINE_START = 0.5;

    /**
     * A single landed hit of at least 8 staggers the boss for 13 ticks, unless a move is running
     * or the freeze is on.
     */
    private static final float STAGGER_FROM = 8.0F;
    private static final int STAGGER_TICKS = 13;

    // chest-beating taunt
    private static final int TAUNT_TICKS = 34, TAUNT_COOLDOWN = 1200, TAUNT_ONE_IN = 4;
    /** where the taunt comes out -- the mouth */
    private static final double MOUTH_UP = 2.15, MOUTH_OUT = 0.35;
    /** first laugh lands on this taunt tick, then every LAUGH_EVERY after */
    private static final int LAUGH_START = 9, LAUGH_EVERY = 5;
    /**
     * Taunts begin only at a target 15 or more blocks away. FLINCH_TICKS is the recoil after
     * knocking a shield down.
     */
    private static final double TAUNT_FROM = 15.0;
    private static final int FLINCH_TICKS = 11;

    /**
     * Death ticks counted before the body is removed.
     */
    public static final int DEATH_TICKS = 60;

    /** shield reads: how many blocked hits count as turtling, and the cap */
    private static final int TURTLE_WISE = 4, TURTLE_CAP = 8;
    /** flank reads: ticks spent behind it before it notices, the cap, and the decay rate */
    private static final int FLANK_WISE = 50, FLANK_CAP = 110, FORGET_EVERY = 40;
    /** laser tick at which a feint turns into a jump, and its odds */
    private static final int FEINT_ABORT = 15, FEINT_ONE_IN = 5;
    /**
     * A feint starts only within 13 blocks. When it turns into a jump it costs a 120-tick laser
     * cooldown.
     */
    private static final double FEINT_RANGE = 13.0;
    private static final int FEINT_COST = 120;

    /**
     * A turtle or camper read cuts any beam cooldown between 1 and 59 straight to zero.
     */
    private static final int TURTLE_HURRY = 60;
    /** frozen this long by a phase change */
    private static final int PHASE_PAUSE = 55;
    /** total health bars */
    private static final int STAGES = 4;
    /** ticks without reaching the target before it starts healing */
    private static final int PATIENCE = 160;

    // -- synced state --------------------------------------------------------

    private static final EntityDataAccessor<Integer> DATA_LASER = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Move clock of the beam, 0 when idle. Like DATA_LASER, it is the one value both the server
     * and client code read to know the beam's phase.
     */
    private static final EntityDataAccessor<Integer> DATA_BEAM = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * True from stage 3 on. enterStage sets it, and loading re-derives it from the stored stage.
     */
    private static final EntityDataAccessor<Boolean> DATA_ENRAGED = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135035_);
    /** horizontal attack yaw -- both arms aim with it */
    private static final EntityDataAccessor<Float> DATA_AIM_YAW = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135029_);
    /** laser pitch */
    private static final EntityDataAccessor<Float> DATA_AIM_PITCH = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Synced copy of the server-only jumpTicks, written at the top of every update.
     */
    private static final EntityDataAccessor<Integer> DATA_JUMP = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced copies of staggerTicks and flinchTicks, written by tickReactions.
     */
    private static final EntityDataAccessor<Integer> DATA_STAGGER = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135028_);
    /** taunt ticks, counts down */
    private static final EntityDataAccessor<Integer> DATA_TAUNT = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_FLINCH = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Hook clock, 0 when idle. It is advanced by tickHook and by nothing else.
     */
    private static final EntityDataAccessor<Integer> DATA_HOOK = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Current BRAWL_ id, or BRAWL_NONE.
     */
    private static final EntityDataAccessor<Integer> DATA_BRAWL = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Clock of the current brawl move. startBrawl sets it to 1.
     */
    private static final EntityDataAccessor<Integer> DATA_BRAWL_TICK = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135028_);
    /** set once the boss has been hurt by a living attacker */
    private static final EntityDataAccessor<Boolean> DATA_RIGHT_ARM = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * True while tickChase's gear is above 0.35.
     */
    private static final EntityDataAccessor<Boolean> DATA_FLATOUT = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Mirrors isHunting() every update, and is what m_20142_ returns.
     */
    private static final EntityDataAccessor<Boolean> DATA_SPRINT = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * True while charging past the windup, while hunting, or while moving horizontally at about
     * 0.375 per update or more (0.14 squared).
     */
    private static final EntityDataAccessor<Boolean> DATA_RUNNING = SynchedEntityData
            .m_135353_(RealBearBossEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Boss bar named from m_5446_() when the field is built. enterStage recolours it and showRage
     * renames it by rage tier.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Opening cooldowns, so a fresh boss waits before its heavy moves: 60 updates for the laser,
     * 140 for the beam.
     */
    private int laserCooldown = 60;
    private int beamCooldown = 140;
    private int jumpCooldown = 40;
    private int leapCooldown = 60;
    private int chargeCooldown = 100;
    /**
     * Updates left before chooseAttack may run again after a move. Pending combo steps ignore it.
     */
    private int recover;
    private int landTicks;
    /**
     * Counts updates of a far chase spent below OUTPACED_UNDER. tickChase raises the gear once it
     * reaches OUTPACED_FOR.
     */
    private int outpaced;
    // 0 = cruising, 1 = flat out
    private double gear;
    /**
     * Landed slam jumps. It is saved and loaded, and gates the hook, the feint and hook combos.
     */
    private int jumpsUsed;
    private int hookCooldown;
    /**
     * These brawl cooldowns, like most attack clocks, keep falling below zero while ready. They
     * are only ever compared with <= 0 or > 0.
     */
    private int jabCooldown, swipeCooldown, spinCooldown, bargeCooldown, backhopCooldown;
    /** the barge lands its hit once */
    private boolean bargeHit;
    /** which way the roll goes, 0 when there is no room */
    private int rollWay;
    private int rollCooldown;
    private int snapCooldown;
    private int grabCooldown;
    /**
     * Consecutive updates with the target inside HUG_RANGE. It resets the moment the target steps
     * out.
     */
    private int hugTicks;
    /**
     * The body caught by the current grab. throwThem and enterStage clear it.
     */
    private LivingEntity held;
    /**
     * Kept between 0 and RAGE_MAX by addRage and by loading.
     */
    private int rage;
    /**
     * Starts at -1, so the first showRage call always names the bar.
     */
    private int shownRageTier = -1;
    /**
     * Target position where the camping clock last reset.
     */
    private Vec3 campSpot;
    private int campTicks;
    private int campMemory;
    /** accumulated damage taken from each side */
    private float leftHurt, rightHurt;
    /**
     * A row of COMBOS being played, or null when no combo is pending.
     */
    private int[] combo;
    /** where in the combo it is, and the ticks it will pause for before the next step */
    private int comboAt, comboLink;
    /**
     * The arrow the current snap is aimed at. Both m_6469_ and tickSnap compare incoming things
     * against it.
     */
    private AbstractArrow snapAt;
    /**
     * How many times in a row wantsBeam has failed to fire. It resets when a beam starts or
     * patience runs out.
     */
    private int beamSetup;
    private int circleCooldown;
    private int staggerTicks;
    private int tauntTicks;
    private int tauntCooldown;
    private int flinchTicks;
    /**
     * True while the running laser is a feint. tickLaser turns it into a jump at FEINT_ABORT.
     */
    private boolean feinting;
    /**
     * turtleScore rises by 2 per knocked-down shield, up to 8. flankScore rises by 1 per update
     * spent behind the boss, up to 110. phasePause freezes most of the update during a stage
     * change.
     */
    private int turtleScore, flankScore, phasePause;
    /**
     * Server-only move clocks for the jump, leap and charge, 0 when idle. Only jumpTicks has a
     * synced mirror.
     */
    private int jumpTicks, leapTicks, chargeTicks;
    /**
     * Server-side attack aim in degrees. Only tickLaser and tickBeam copy it into DATA_AIM_YAW and
     * DATA_AIM_PITCH.
     */
    private float aimYaw, aimPitch;
    /** consecutive ticks the target could not be reached */
    private int unreachable;
    /**
     * Current stage, from 1 to STAGES. It is saved and loaded.
     */
    private int phase = 1;
    private boolean standingBackUp; // re-entry guard while moving to the next bar

    public RealBearBossEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 120;
        this.m_21530_();
        this.bossEvent.m_7003_(true);
        this.bossEvent.m_8321_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22281_, 9.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22278_, 0.8)
                .m_22268_(Attributes.f_22277_, 40.0);
    }

    /**
     * Gives each of the sixteen synced accessors declared above a starting value, after the
     * parent's own. Every getter below therefore has a value to read before the first update.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_LASER, 0);
        this.f_19804_.m_135372_(DATA_BEAM, 0);
        this.f_19804_.m_135372_(DATA_ENRAGED, false);
        this.f_19804_.m_135372_(DATA_RUNNING, false);
        this.f_19804_.m_135372_(DATA_JUMP, 0);
        this.f_19804_.m_135372_(DATA_SPRINT, false);
        this.f_19804_.m_135372_(DATA_FLATOUT, false);
        this.f_19804_.m_135372_(DATA_BRAWL, BRAWL_NONE);
        this.f_19804_.m_135372_(DATA_BRAWL_TICK, 0);
        this.f_19804_.m_135372_(DATA_RIGHT_ARM, false);
        this.f_19804_.m_135372_(DATA_HOOK, 0);
        this.f_19804_.m_135372_(DATA_STAGGER, 0);
        this.f_19804_.m_135372_(DATA_TAUNT, 0);
        this.f_19804_.m_135372_(DATA_FLINCH, 0);
        this.f_19804_.m_135372_(DATA_AIM_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_AIM_PITCH, 0.0F);
    }

    /**
     * The wall-backing and circling goals share priority 0 and both pass MOVE and LOOK flags. The
     * chase goal sits at 1, wandering and looking further down. Targeting prefers whoever hurt the
     * boss, then the nearest Player.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new BossGuardBackGoal());
        this.f_21345_.m_25352_(0, new BossCircleGoal());
        this.f_21345_.m_25352_(1, new BossMeleeGoal());
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * The synced getters read entity data, so server logic and client rendering see the same move
     * clocks.
     */
    public int getLaserTicks() {
        return this.f_19804_.m_135370_(DATA_LASER);
    }

    public int getBeamTicks() {
        return this.f_19804_.m_135370_(DATA_BEAM);
    }

    public boolean isEnraged() {
        return this.f_19804_.m_135370_(DATA_ENRAGED);
    }

    public boolean isRunning() {
        return this.f_19804_.m_135370_(DATA_RUNNING);
    }

    public int getJumpTicks() {
        return this.f_19804_.m_135370_(DATA_JUMP);
    }

    public int getHookTicks() {
        return this.f_19804_.m_135370_(DATA_HOOK);
    }

    public int getStaggerTicks() {
        return this.f_19804_.m_135370_(DATA_STAGGER);
    }

    public int getTauntTicks() {
        return this.f_19804_.m_135370_(DATA_TAUNT);
    }

    public int getFlinchTicks() {
        return this.f_19804_.m_135370_(DATA_FLINCH);
    }

    public int getBrawlMove() {
        return this.f_19804_.m_135370_(DATA_BRAWL);
    }

    public int getBrawlTicks() {
        return this.f_19804_.m_135370_(DATA_BRAWL_TICK);
    }

    public boolean isRightArmAwake() {
        return this.f_19804_.m_135370_(DATA_RIGHT_ARM);
    }

    public boolean isFlatOut() {
        return this.f_19804_.m_135370_(DATA_FLATOUT);
    }

    @Override
    public boolean m_20142_() {
        return this.f_19804_.m_135370_(DATA_SPRINT);
    }

    /**
     * True while any move runs. jumpTicks, leapTicks and chargeTicks are plain fields advanced
     * only after the client check in m_8119_, so client code that calls this sees only the synced
     * clocks.
     */
    public boolean isBusy() {
        return getTauntTicks() > 0 || getBrawlMove() != BRAWL_NONE || getLaserTicks() > 0
                || getBeamTicks() > 0 || getHookTicks() > 0
                || jumpTicks > 0 || leapTicks > 0 || chargeTicks > 0;
    }

    /**
     * Per-call update. After the parent's step, the rest runs only where f_46443_ is false and the
     * level can be cast to ServerLevel. The order of steps matters: the bar and patience update
     * even during a stage freeze; cooldowns and fight reads run before the busy check; an idle
     * boss then tries arrows, then a pending combo step, and only when not recovering a fresh
     * attack.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        ServerLevel server = (ServerLevel) this.m_9236_();
        // Progress is current health over max health, so the bar shows the current stage only. A
        // refill in surviveOnAnotherBar jumps it back to full.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        // Once m_21224_() holds, the move clocks are zeroed so clients stop drawing attacks, and
        // nothing further runs.
        if (this.m_21224_()) {
            this.f_19804_.m_135381_(DATA_LASER, 0);
            this.f_19804_.m_135381_(DATA_BEAM, 0);
            this.f_19804_.m_135381_(DATA_HOOK, 0);
            this.f_19804_.m_135381_(DATA_BRAWL, BRAWL_NONE);
            this.f_19804_.m_135381_(DATA_BRAWL_TICK, 0);
            this.f_19804_.m_135381_(DATA_JUMP, 0);
            this.f_19804_.m_135381_(DATA_TAUNT, 0);
            return;
        }

        double speedSqr = this.m_20184_().m_165925_();

        this.f_19804_.m_135381_(DATA_JUMP, this.jumpTicks);
        this.f_19804_.m_135381_(DATA_SPRINT, this.isHunting());
        this.f_19804_.m_135381_(DATA_RUNNING, (this.chargeTicks > CHARGE_WINDUP || this.isHunting()) || speedSqr > 0.14);

        if (this.getBeamTicks() > 0) {
            this.m_21573_().m_26573_();
        }

        LivingEntity target = this.m_5448_();

        // Patience runs before the freeze check, so the healing clock keeps counting through a
        // stage change.
        tickPatience(server, target);

        // frozen while a phase change plays out
        if (this.phasePause > 0) {
            // During the freeze everything below stands still: cooldowns, rage, reads and moves.
            // With PHASE_PAUSE at 55, the roar plays when 27 freeze updates remain.
            this.phasePause--;
            this.m_21573_().m_26573_();
            slideToStop(PAUSE_BRAKE);
            if (target != null) {
                this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
            if (this.phasePause % 3 == 0) {
                server.m_8767_(ParticleTypes.f_123755_, this.m_20185_(),
                        this.m_20186_() + 1.4, this.m_20189_(), 6, 1.0, 0.9, 1.0, 0.02);
            }
            if (this.phasePause == PHASE_PAUSE - 28) {
                this.m_5496_(SoundEvents.f_12363_, 3.0F, this.phase >= 3 ? 0.45F : 0.7F);
            }
            return;
        }

        if (this.recover > 0) {
            this.recover--;
        }

        // rageStep returns 1 or 2. At rage 45 or above, a cooldown of 100 clears in 50 updates.
        int drain = rageStep();
        this.laserCooldown -= drain;
        this.beamCooldown -= drain;
        this.jumpCooldown -= drain;
        this.leapCooldown -= drain;
        this.chargeCooldown -= drain;
        this.hookCooldown -= drain;
        this.jabCooldown -= drain;
        this.swipeCooldown -= drain;
        this.spinCooldown -= drain;
        this.bargeCooldown -= drain;
        this.backhopCooldown -= drain;
        // the defensive clocks are not sped up by rage
        this.rollCooldown--;
        this.snapCooldown--;
        this.grabCooldown--;
        // showRage also leaks rage, so it runs exactly once per unfrozen update.
        showRage(server);
        this.circleCooldown--;
        this.tauntCooldown--;
        // These reads run before the busy check, so hugging, flanking, camping and reaction timers
        // keep counting while a move is playing.
        fadeFlank();
        readTheFight(target);
        watchForCamping(server, target);
        tickReactions();
        tickChase(server, target);

        // A running move owns the update. Nothing new is chosen until isBusy() turns false.
        if (this.isBusy()) {
            runAttack(server, target);
            return;
        }

        if (target == null || !target.m_6084_()) {
            return;
        }

        angleGuard(target);
        maybeTaunt(target);

        // An arrow reaction replaces whatever the combo would have done next, so the combo is
        // dropped.
        if (answerArrows(target)) {
            this.combo = null;
            return;
        }

        // A pending combo takes the update while its link counts down, even during recovery.
        // startStep sets recover to 0 when a step starts.
        if (tickCombo(target)) {
            return;
        }
        if (this.recover > 0) {
            return;
        }

        chooseAttack(target);
    }

    // -- moves ---------------------------------------------------------------

    /** Moves to the given stage: recolours the bar and clears every running move. */
    private void enterStage(int want) {
        // A call for the stage already held does nothing, so moves are reset only on a real
        // change.
        if (want == this.phase) {
            return;
        }
        this.phase = want;
        // Stages 3 and 4 are enraged. That switches laser timing, tracking and lag, and shortens
        // several cooldowns.
        this.f_19804_.m_135381_(DATA_ENRAGED, want >= 3);
        this.m_5496_(SoundEvents.f_12363_, 3.0F, want >= 3 ? 0.5F : 0.8F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123755_, this.m_20185_(),
                    this.m_20186_() + 1.6, this.m_20189_(), 40, 1.2, 1.0, 1.2, 0.05);
        }

        this.bossEvent.m_6451_(want == 1 ? BossEvent.BossBarColor.RED
                : want == 2 ? BossEvent.BossBarColor.YELLOW
                : want == 3 ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.WHITE);

        // On the last stage both ranged moves are made ready. The floor of 30 set further down
        // still applies, and cooldowns stand still during the 55-update freeze.
        if (want >= 4) {
            this.laserCooldown = 0;
            this.beamCooldown = 0;
        }
        // Every synced move clock is zeroed here, so a stage change always cancels the move that
        // was running.
        this.f_19804_.m_135381_(DATA_LASER, 0);
        this.f_19804_.m_135381_(DATA_BEAM, 0);
        this.f_19804_.m_135381_(DATA_HOOK, 0);
        this.f_19804_.m_135381_(DATA_BRAWL, BRAWL_NONE);
        this.f_19804_.m_135381_(DATA_BRAWL_TICK, 0);
        if (this.held != null) { // a grab cut short lets its victim go
            this.held.m_8127_();
            this.held = null;
        }
        this.leapTicks = 0;
        this.chargeTicks = 0;
        this.bargeHit = false;
        // Hook, leap and charge get at least their full cooldowns, so none of them opens the new
        // stage.
        this.hookCooldown = Math.max(this.hookCooldown, HOOK_COOLDOWN);
        this.leapCooldown = Math.max(this.leapCooldown, LEAP_COOLDOWN);
        this.chargeCooldown = Math.max(this.chargeCooldown, CHARGE_COOLDOWN);
        this.snapAt = null;
        // A running feint is charged its cost here. This must come before feinting is cleared a
        // few lines down.
        if (this.feinting) {
            this.laserCooldown = Math.max(this.laserCooldown, FEINT_COST);
        }
        this.m_21573_().m_26573_();
        this.jumpTicks = 0;
        this.landTicks = 0;
        this.feinting = false;
        this.combo = null;

        // The freeze plays first. Then 25 recovery updates pass before chooseAttack can run,
        // although a combo cannot be pending because it was cleared above.
        this.phasePause = PHASE_PAUSE;
        this.recover = RECOVER_TICKS;
        this.laserCooldown = Math.max(this.laserCooldown, 30);
        this.beamCooldown = Math.max(this.beamCooldown, 30);
    }

    /** A blow that would empty the current bar refills it and moves to the next stage instead. */
    private boolean surviveOnAnotherBar(float amount) {
        if (this.m_9236_().f_46443_) {
            return false;
        }
        // standingBackUp blocks re-entry while health is refilled and enterStage runs. On the last
        // stage, blows go through to the parent as usual.
        if (standingBackUp || this.phase >= STAGES) {
            return false;
        }
        // Only a blow that would take health to zero or below triggers a refill. At 5 health a
        // 12-point hit refills the bar and advances the stage, and the 7 points of excess are
        // lost.
        if (this.m_21223_() - amount > 0) {
            return false;
        }
        standingBackUp = true;
        this.m_21153_(this.m_21233_());
        enterStage(this.phase + 1);
        standingBackUp = false;
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123813_, this.m_20185_(),
                    this.m_20186_() + 1.4, this.m_20189_(), 6, 1.2, 0.8, 1.2, 0.0);
        }
        this.m_5496_(SoundEvents.f_12363_, 4.0F, 0.45F);
        return true;
    }

    /** Heals slowly once the target has been out of reach for too long. */
    private void tickPatience(ServerLevel server, LivingEntity target) {
        // Reachable means alive, within 27 blocks (squared distance under 729) and passing
        // m_142582_. One reachable update resets the count.
        boolean reachable = target != null && target.m_6084_()
                && this.m_20280_(target) < 27 * 27 && this.m_142582_(target);
        this.unreachable = reachable ? 0 : this.unreachable + 1;

        // After more than 160 unreachable updates, every update whose f_19797_ is a multiple of 20
        // heals 2 while health is below max. That is about 0.1 per update.
        if (this.unreachable > PATIENCE && this.m_21223_() < this.m_21233_()
                && this.f_19797_ % 20 == 0) {
            this.m_5634_(2.0F);
            this.m_5496_(SoundEvents.f_12363_, 2.0F, 1.3F);
            server.m_8767_(ParticleTypes.f_123748_, this.m_20185_(),
                    this.m_20186_() + 1.8, this.m_20189_(), 4, 0.8, 0.8, 0.8, 0.0);
        }
    }

    /**
     * Picks at most one new move, and on the last stage possibly a beam plus a laser. Options are
     * tried in order: leap, beam, feint, laser, hook, heavy brawl moves, slam jump, charge, then
     * jab or swipe as filler. A leap needs the target more than 3 blocks higher and within 12.
     */
    private void chooseAttack(LivingEntity target) {
        double distSqr = this.m_20280_(target);
        double up = target.m_20186_() - this.m_20186_();

        if (this.leapCooldown <= 0 && this.m_20096_() && up > 3.0 && distSqr < 144) {
            this.leapTicks = 1;
            this.m_5496_(SoundEvents.f_12361_, 2.0F, 0.6F);
            return;
        }
        // on the last bar the beam can run together with the laser
        boolean lastStand = this.phase >= STAGES;
        // Set only when the last-stage beam starts. The laser checks below may then still add a
        // laser, while every later option is skipped.
        boolean startedSomething = false;

        // a turtle or camper gets the beam sooner
        if ((readsTurtle() || readsCamper()) && this.beamCooldown > 0 && this.beamCooldown < TURTLE_HURRY) {
            this.beamCooldown = 0;
        }

        // The beam needs stage 2 or later. wantsBeam may set a walk toward range and return false,
        // which lets later options start in the same call.
        if (armsUnlocked() && this.beamCooldown <= 0 && wantsBeam(target, distSqr)) {
            this.f_19804_.m_135381_(DATA_BEAM, 1);
            this.beamSetup = 0;
            this.aimYaw = yawTo(target);
            this.aimPitch = 0.0F;
            this.m_5496_(SoundEvents.f_215772_, 3.0F, 0.7F);
            if (!lastStand) {
                return;
            }
            startedSomething = true;
        }
        // a laser windup that turns into a jump
        if (rightArmReady() && this.laserCooldown <= 0 && this.jumpCooldown <= 0 && this.m_20096_()
                && this.jumpsUsed >= HOOK_AFTER_JUMPS && !this.feinting && distSqr < FEINT_RANGE * FEINT_RANGE
                && this.m_217043_().m_188503_(FEINT_ONE_IN) == 0 && this.m_142582_(target)) {
            // A feint needs everything a laser needs, plus a ready jump, at least one landed jump,
            // the target within 13 blocks and a 1 in 5 roll. If the roll fails, the ordinary laser
            // check below still runs.
            this.feinting = true;
            this.f_19804_.m_135381_(DATA_LASER, 1);
            this.aimYaw = yawTo(target);
            this.aimPitch = pitchTo(target);
            this.m_5496_(SoundEvents.f_12001_, 2.5F, 1.4F);
            return;
        }
        // A real laser needs the target visible and between 3 and 27 blocks away. It may open the
        // laser-then-beam combo.
        if (rightArmReady() && this.laserCooldown <= 0 && distSqr > 3 * 3
                && distSqr < LASER_TRIGGER * LASER_TRIGGER && this.m_142582_(target)) {
            this.feinting = false;
            this.f_19804_.m_135381_(DATA_LASER, 1);
            this.aimYaw = yawTo(target);
            this.aimPitch = pitchTo(target);
            this.m_5496_(SoundEvents.f_12001_, 2.5F, 1.4F);
            maybeCombo(STEP_LASER);
            return;
        }
        if (startedSomething) {
            return;
        }

        // The hook is chosen only while the jump is cooling down or the target keeps blocking. It
        // also needs at least one landed jump and a target within 4.2 blocks.
        boolean hookNow = this.jumpCooldown > 0 || readsTurtle();
        if (this.hookCooldown <= 0 && this.m_20096_() && this.jumpsUsed >= HOOK_AFTER_JUMPS && distSqr < HOOK_REACH * HOOK_REACH
                && hookNow) {
            this.f_19804_.m_135381_(DATA_HOOK, 1);
            this.aimYaw = yawTo(target);
            this.aimPitch = 0.0F;
            this.m_5496_(SoundEvents.f_12357_, 2.0F, 1.2F);
            maybeCombo(STEP_HOOK);
            return;
        }
        // The first chooseBrawl call tries grab, backhop, spin and barge. Jab and swipe come only
        // from the last call, after the jump and charge have had their turn.
        if (chooseBrawl(target, distSqr, false)) {
            return;
        }
        // The slam jump needs the target within about 4.47 blocks, since the check is squared
        // distance under 20.
        if (this.jumpCooldown <= 0 && this.m_20096_() && distSqr < 20) {
            maybeCombo(STEP_JUMP);
            this.jumpTicks = 1;
            this.aimYaw = yawTo(target);
            this.aimPitch = 0.0F;
            this.m_5496_(SoundEvents.f_12361_, 2.5F, 0.5F);
            return;
        }
        // The charge needs stage 3 or later, the target visible and between 7 and 20 blocks away.
        if (this.phase >= 3 && this.chargeCooldown <= 0 && this.m_20096_()
                && distSqr > 7 * 7 && distSqr < CHARGE_MAX * CHARGE_MAX && this.m_142582_(target)) {
            this.chargeTicks = 1;
            this.aimYaw = yawTo(target);
            this.aimPitch = 0.0F;
            this.m_5496_(SoundEvents.f_12363_, 3.0F, 0.6F);
            return;
        }
        chooseBrawl(target, distSqr, true);
    }

    // -- close quarters ------------------------------------------------------

    /** the arm moves unlock from the second bar on */
    private boolean armsUnlocked() {
        return phase >= 2;
    }

    private boolean rightArmReady() {
        return armsUnlocked() && isRightArmAwake();
    }

    /**
     * Picks a close-range move. With filler set only the swipe and jab are tried.
     * Returns whether a move was started.
     */
    private boolean chooseBrawl(LivingEntity target, double distSqr, boolean filler) {
        // Every brawl move starts from the ground. When m_20096_() is false, nothing starts.
        if (!this.m_20096_()) {
            return false;
        }
        double dist = Math.sqrt(distSqr);

        if (filler) {
            if (this.swipeCooldown <= 0 && dist < SWIPE_REACH) {
                startBrawl(BRAWL_SWIPE);
                maybeCombo(BRAWL_SWIPE);
                return true;
            }
            if (this.jabCooldown <= 0 && dist < JAB_REACH) {
                startBrawl(BRAWL_JAB);
                maybeCombo(BRAWL_JAB);
                return true;
            }
            return false;
        }

        // someone who stays hugging it gets grabbed
        if (grabCooldown <= 0 && this.hugTicks > HUG_LIMIT && dist < GRAB_REACH) {
            // The hug clock resets when a grab starts, so another grab needs 90 more close
            // updates.
            this.hugTicks = 0;
            this.aimYaw = yawTo(target);
            startBrawl(BRAWL_GRAB);
            return true;
        }

        // A backhop makes space when the beam is ready but the target is within 4.2 blocks
        // (SPIN_REACH minus 0.4). It also fires when the jab, swipe and hook are all cooling down
        // while the target is within jab reach.
        boolean makeBeamRoom = armsUnlocked() && this.beamCooldown <= 0 && dist < SPIN_REACH - 0.4;
        boolean nothingLeft = dist < JAB_REACH && this.jabCooldown > 0 && this.swipeCooldown > 0 && this.hookCooldown > 0;
        if (this.backhopCooldown <= 0 && (makeBeamRoom || nothingLeft)) {
            this.aimYaw = yawTo(target);
            startBrawl(BRAWL_BACKHOP);
            maybeCombo(BRAWL_BACKHOP);
            return true;
        }
        // The spin needs stage 2 or later, plus either a flanker read or another fair-game body
        // close by.
        if (armsUnlocked() && this.spinCooldown <= 0 && dist < SPIN_REACH && (readsFlanker() || crowded())) {
            this.m_5496_(SoundEvents.f_12363_, 2.4F, 1.25F);
            startBrawl(BRAWL_SPIN);
            maybeCombo(BRAWL_SPIN);
            return true;
        }
        if (this.bargeCooldown <= 0 && dist > BARGE_MIN && dist < BARGE_MAX && this.m_142582_(target)) {
            this.aimYaw = yawTo(target);
            startBrawl(BRAWL_BARGE);
            maybeCombo(BRAWL_BARGE);
            return true;
        }
        return false;

    }

    /**
     * Counts fair-game living bodies in the body box grown by 4.6 blocks. The target counts too,
     * so any second body makes it crowded.
     */
    private boolean crowded() {
        return this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(SPIN_REACH),
                this::isFairGame).size() > 1;
    }

    /**
     * Whether the beam can fire now. If not, it walks toward beam range and gives up
     * after BEAM_PATIENCE tries.
     */
    private boolean wantsBeam(LivingEntity target, double distSqr) {
        // Fires at once when the target is between 6 and 14 blocks and the rake is clear. Against
        // a remembered camper it fires in range even when the rake is blocked.
        if (!this.m_142582_(target)) {
            return false;
        }
        boolean spaced = distSqr > BEAM_MIN * BEAM_MIN && distSqr < BEAM_RANGE * BEAM_RANGE;
        if (spaced && rakeIsClear(target)) {
            return true;
        }
        if (spaced && readsCamper()) {
            return true;
        }

        // Each failing call counts as one try. The 61st failure resets the count and sets a
        // 60-update beam cooldown.
        this.beamSetup++;
        if (this.beamSetup > BEAM_PATIENCE) {
            this.beamSetup = 0;
            this.beamCooldown = BEAM_RETHINK;
            return false;
        }

        walkToBeamRange(target, Math.sqrt(distSqr));
        return false;
    }

    /**
     * Casts three flat rays from chest height, one straight at the target and one 0.45 radians to
     * either side. It uses atan2 in plain math angles rather than the yaw convention. Each ray
     * must run at least 5.5 blocks before meeting a block.
     */
    private boolean rakeIsClear(LivingEntity target) {
        Vec3 from = new Vec3(this.m_20185_(), this.m_20186_() + BEAM_HEIGHT, this.m_20189_());
        double aim = Math.atan2(target.m_20189_() - this.m_20189_(),
                target.m_20185_() - this.m_20185_());
        for (int i = -1; i <= 1; i++) {
            double a = aim + i * BEAM_SWEEP;
            Vec3 dir = new Vec3(Math.cos(a), 0, Math.sin(a));
            if (clearRange(from, dir, BEAM_MIN) < BEAM_MIN - 0.5) {
                return false;
            }
        }
        return true;
    }

    /** walks to a spot ten blocks from the target, on the side the boss is on */
    private void walkToBeamRange(LivingEntity target, double dist) {
        // When the boss is within 0.01 blocks of the target horizontally, the +x direction is
        // used, since a zero vector cannot be normalised. For example, standing 4 blocks along +x
        // from the target, it walks to 10 along +x at speed 1.15, because 4 is under BEAM_MIN.
        Vec3 away = new Vec3(this.m_20185_() - target.m_20185_(), 0,
                this.m_20189_() - target.m_20189_());
        if (away.m_82556_() < 1.0E-4) {
            away = new Vec3(1, 0, 0);
        }
        away = away.m_82541_();

        double want = 10.0;
        Vec3 spot = new Vec3(target.m_20185_(), this.m_20186_(), target.m_20189_())
                .m_82549_(away.m_82490_(want));
        this.m_21573_().m_26519_(spot.f_82479_, spot.f_82480_, spot.f_82481_,
                dist < BEAM_MIN ? 1.15 : 1.0);
    }

    /**
     * Advances one running move per update in the order below. On the last stage the laser and
     * beam may both advance in the same update.
     */
    private void runAttack(ServerLevel server, LivingEntity target) {
        this.m_21573_().m_26573_();
        // moves that carry the body are not braked
        boolean travelling = this.leapTicks > 0 || this.jumpTicks > JUMP_CROUCH
                || this.chargeTicks > CHARGE_WINDUP
                || this.getBrawlMove() == BRAWL_BARGE || this.getBrawlMove() == BRAWL_BACKHOP;
        // Moves that carry the body keep their velocity. Every other move brakes to 72% per
        // update.
        if (!travelling) {
            slideToStop(ATTACK_BRAKE);
        }

        if (this.getBrawlMove() != BRAWL_NONE) {
            tickBrawl(server, target);
        } else if (this.getHookTicks() > 0) {
            tickHook(server, target);
        } else if (this.getLaserTicks() > 0 || this.getBeamTicks() > 0) {
            boolean laser = this.getLaserTicks() > 0;
            if (laser) {
                tickLaser(server, target);
            }
            // the laser owns the aim while both run
            if (this.getBeamTicks() > 0) {
                tickBeam(server, target, !laser);
            }
        } else if (this.jumpTicks > 0) {
            tickJump(server, target);
        } else if (this.leapTicks > 0) {
            tickLeap(server, target);
        } else if (this.chargeTicks > 0) {
            tickCharge(server);
        }
    }

    /**
     * Advances the laser by one step. It winds up while tracking the target, fires bolts along a
     * lagged aim, syncs aim and clock, and ends with a stage-dependent cooldown.
     */
    private void tickLaser(ServerLevel server, LivingEntity target) {
        int t = this.getLaserTicks();
        boolean enraged = this.isEnraged();

        int fireStart = enraged ? LASER_FIRE_START_ENRAGED : LASER_FIRE_START;
        int fireEnd = enraged ? LASER_FIRE_END_ENRAGED : LASER_FIRE_END;
        int total = enraged ? LASER_TOTAL_ENRAGED : LASER_TOTAL;
        // On the feint's abort tick, the laser is dropped and jumpTicks is set to 1. From the next
        // update the jump runs through runAttack instead.
        if (this.feinting && t >= FEINT_ABORT) {
            // the feint drops the laser and jumps instead
            this.feinting = false;
            this.f_19804_.m_135381_(DATA_LASER, 0);
            this.laserCooldown = FEINT_COST;
            this.jumpTicks = 1;
            this.aimPitch = 0.0F;
            this.m_5496_(SoundEvents.f_12361_, 2.5F, 0.5F);
            return;
        }

        // laggedSpot is called during the windup only to fill the trail, so the firing phase
        // starts from a full history. Its return value is not used here.
        if (t < fireStart) {
            if (target != null) {
                laggedSpot(target);
                this.aimYaw = yawTo(target);
                this.aimPitch = pitchTo(target);
            }
            faceAim();

            // spool rises from 0 toward 1 over the windup. Dot size grows from 0.3 to nearly 1.2,
            // and the count per point grows from 1 to 3.
            float spool = (float) t / fireStart;
            drawLaserLine(server, spool * 0.9F + 0.3F, 1 + Math.round(spool * 2.0F));
            if (t == fireStart - 1) {
                this.m_5496_(SoundEvents.f_11705_, 2.5F, 0.8F);
            }
        } else if (t <= fireEnd) {
            // The aim chases where the target's eyes were a few updates ago, by at most 1.15
            // degrees per update (9 when enraged). Outside rage, a moving target is therefore
            // followed late and slowly.
            if (target != null) {
                Vec3 behind = laggedSpot(target);
                float swing = isEnraged() ? LASER_TRACK_ENRAGED : LASER_TRACK;
                aimYaw = trackYaw(aimYaw, yawTo(behind), swing);
                aimPitch = trackYaw(aimPitch, pitchTo(behind), swing);
            }
            faceAim();

            int every = enraged ? LASER_BOLT_EVERY_ENRAGED : LASER_BOLT_EVERY;
            // Bolts fire when t minus fireStart is a multiple of the interval. Normally that is
            // ticks 23, 27 and so on up to 55, nine bolts. Enraged, a bolt fires on every tick
            // from 4 to 40.
            if ((t - fireStart) % every == 0) {
                fireBolt(server);
            }
        }

        this.f_19804_.m_135381_(DATA_AIM_YAW, this.aimYaw);
        this.f_19804_.m_135381_(DATA_AIM_PITCH, this.aimPitch);
        // The clock advances by 1, or by 2 during the windup at low health. The rush never steps
        // past fireStart itself.
        this.f_19804_.m_135381_(DATA_LASER, t + 1 + rush(t, fireStart));
        // When the laser ends, the cooldown is 20 from stage 3 on and 150 on stage 2. Recovery is
        // skipped when enraged, and the trail is emptied so the next laser starts fresh.
        if (t + 1 > total) {
            this.f_19804_.m_135381_(DATA_LASER, 0);
            this.laserCooldown = this.phase >= 3 ? 20 : (this.phase == 2 ? 150 : 190);
            if (!this.isEnraged()) {
                this.recover = RECOVER_TICKS;
            }
            this.targetTrail.clear();
        }
    }

    /**
     * Places dots every 1.4 blocks from the muzzle to the first block along the laser. With 32
     * clear blocks that is 23 points.
     */
    private void drawLaserLine(ServerLevel server, float size, int count) {
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(1.0F, 0.15F, 0.1F), size);
        Vec3 from = laserMuzzle();
        Vec3 dir = laserDirection();
        double reach = clearRange(from, dir, LASER_RANGE);
        for (double d = 0.0; d < reach; d += 1.4) {
            Vec3 p = from.m_82549_(dir.m_82490_(d));
            server.m_8767_(dust, p.f_82479_, p.f_82480_, p.f_82481_, count, 0.03, 0.03, 0.03, 0.0);
        }
    }

    /**
     * Hits every fair-game living body in the 32-block box whose middle lies within 1 block plus
     * half its width of the laser, up to the first wall. Each is then given m_20254_(2).
     */
    private void fireBolt(ServerLevel server) {
        this.m_5496_(SoundEvents.f_11705_, 1.6F, 1.6F);
        Vec3 from = laserMuzzle();
        Vec3 dir = laserDirection();
        double reach = clearRange(from, dir, LASER_RANGE);
        server.m_8767_(ParticleTypes.f_175830_, from.f_82479_, from.f_82480_, from.f_82481_, 8, 0.1, 0.1, 0.1, 0.05);
        for (LivingEntity hit : server.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(LASER_RANGE),
                this::isFairGame)) {
            if (nearLine(from, dir, reach, hit, 1.0)) {
                landBlow(hit, this.m_269291_().m_269333_(this), LASER_DAMAGE);
                hit.m_20254_(2);
            }
        }
    }

    private void tickBeam(ServerLevel server, LivingEntity target) {
        tickBeam(server, target, true);
    }

    /** steer is false while the laser is also running and owns the aim */
    private void tickBeam(ServerLevel server, LivingEntity target, boolean steer) {
        // Charge runs through t ≤ 30 and burn through 31 to 90. When steer is false the laser sets
        // the aim, and the beam reuses it.
        int t = this.getBeamTicks();
        float width = isEnraged() ? BEAM_SWEEP_ENRAGED : BEAM_SWEEP;
        if (t <= BEAM_CHARGE_END) {
            if (target != null && steer) {
                this.aimYaw = yawTo(target);
            }
            if (steer) {
                faceAim();
            }
            // charge is t/30, from about 0.03 at tick 1 to 1 at tick 30.
            gatherLightInHand(server, t / 30.0F, target);
            if (t == BEAM_CHARGE_END) {
                this.m_5496_(SoundEvents.f_215771_, 3.0F, 0.6F);
            }
        } else if (t <= BEAM_FIRE_END) {
            if (target != null && steer) {
                this.aimYaw = trackYaw(this.aimYaw, yawTo(target), BEAM_TRACK);
            }
            if (steer) {
                faceAim();
            }
            strikeBeam(server);
            if (t % 8 == 0) {
                this.m_5496_(SoundEvents.f_11737_, 2.0F, 0.6F);
            }
        }
        this.f_19804_.m_135381_(DATA_AIM_YAW, this.aimYaw);
        this.f_19804_.m_135381_(DATA_AIM_PITCH, this.aimPitch);
        // Same rush rule as the laser: at low health the charge may advance two per update, but
        // never past tick 30.
        this.f_19804_.m_135381_(DATA_BEAM, t + 1 + rush(t, BEAM_CHARGE_END));
        // After tick 110 the beam ends with a cooldown of 150 when enraged or 200 otherwise,
        // followed by recovery.
        if (t + 1 > BEAM_TOTAL) {
            this.f_19804_.m_135381_(DATA_BEAM, 0);
            this.beamCooldown = isEnraged() ? 150 : 200;
            this.recover = RECOVER_TICKS;
        }
    }

    /**
     * As charge goes from 0 to 1, the particle count grows from 2 to 10 and the spread tightens
     * from 0.35 to 0.1. From charge 0.35 on (beam tick 11 and later), five dots also run 0.4 to
     * 2.6 blocks from the hand toward target.m_146892_().
     */
    private void gatherLightInHand(ServerLevel server, float charge, LivingEntity target) {
        Vec3 hand = beamMuzzle();
        int glow = 2 + Math.round(charge * 8.0F);
        double spread = 0.35 - charge * 0.25;
        server.m_8767_(ParticleTypes.f_123745_, hand.f_82479_, hand.f_82480_, hand.f_82481_, glow, spread, spread,
                spread, 0.01);
        server.m_8767_(ParticleTypes.f_175827_, hand.f_82479_, hand.f_82480_, hand.f_82481_, glow, spread, spread,
                spread, 0.02);
        if (target != null && charge >= 0.35F) {
            // a thread of light toward the target once the charge is well under way
            Vec3 toward = target.m_146892_().m_82546_(hand).m_82541_();
            DustParticleOptions thread = new DustParticleOptions(new Vector3f(1.0F, 0.55F, 0.12F), 0.6F + charge);
            for (double d = 0.4; d < 3.0; d += 0.55) {
                Vec3 spot = hand.m_82549_(toward.m_82490_(d));
                server.m_8767_(thread, spot.f_82479_, spot.f_82480_, spot.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    /**
     * The damage ray runs flat from chest height along the beam arm's direction. The drawn
     * particles start at the hand and slope down onto that ray over the first 4 blocks, so at d =
     * 2 half the height gap is gone. About one point in three shows a particle.
     */
    private void strikeBeam(ServerLevel server) {
        Vec3 dir = beamDirection();
        Vec3 from = beamMuzzle();
        Vec3 chest = new Vec3(this.m_20185_(), this.m_20186_() + BEAM_HEIGHT, this.m_20189_());
        double reach = clearRange(chest, dir, BEAM_RANGE);
        for (double d = 0.0; d < reach; d += 0.5) {
            Vec3 along = from.m_82549_(dir.m_82490_(d));
            // the drawn beam drops from the hand to chest height over the first blocks
            double drop = Math.min(1.0, d / 4.0) * (from.f_82480_ - this.m_20186_() - BEAM_HEIGHT);
            Vec3 p = new Vec3(along.f_82479_, along.f_82480_ - drop, along.f_82481_);
            if (server.f_46441_.m_188503_(3) == 0) {
                server.m_8767_(ParticleTypes.f_123744_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05, 0.05, 0.05, 0.0);
            }
        }
        DamageSource burn = beamDamageSource();
        for (LivingEntity hit : server.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(BEAM_RANGE),
                this::isFairGame)) {
            // Skips bodies more than 1.4 blocks plus half their width off the ray. It also skips
            // any body for which m_6047_() holds and m_20159_() does not.
            if (hit.m_6047_() && !hit.m_20159_() || !nearLine(chest, dir, reach, hit, 1.4)) {
                continue;
            }
            landBlow(hit, burn, BEAM_DAMAGE);
            hit.m_20254_(4);
        }
    }

    private DamageSource beamDamageSource() {
        return new DamageSource(this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(BEAM_DAMAGE_TYPE),
                this);
    }

    /**
     * Drives the whole slam jump from jumpTicks. While air is negative the boss crouches, at air 0
     * it launches, and afterwards it waits for a landing from air 4 on. A landing holds the pose
     * for seven updates before jumpTicks clears.
     */
    private void tickJump(ServerLevel server, LivingEntity target) {
        int air = this.jumpTicks - JUMP_CROUCH;
        if (air < 0) {
            crouchForJump(server, target);
            // crouchForJump may cancel the jump in favour of a grab. In that case jumpTicks must
            // not be advanced.
            if (this.jumpTicks == 0) {
                return;
            }
            // Rush adds one extra step to the crouch at low health, but never steps past 16, so
            // the launch tick is never skipped.
            this.jumpTicks += rush(this.jumpTicks, JUMP_CROUCH);
        } else if (air == 0) {
            launchJump(server, target);
        } else {
            boolean down = this.m_20096_() || this.f_201939_;
            if (air >= JUMP_AIR_MIN && (down || air >= JUMP_AIR_MAX)) {
                // landJump, the jump counter and the cooldown (100 enraged, otherwise 160) happen
                // only on the first landing update. landTicks then counts 1 to 7 before the jump
                // clears.
                if (this.landTicks == 0) {
                    landJump(server);
                    this.jumpsUsed++;
                    this.jumpCooldown = isEnraged() ? 100 : 160;
                    this.recover = RECOVER_TICKS;
                }
                this.landTicks++;
                if (this.landTicks > JUMP_LAND) {
                    this.jumpTicks = 0;
                    this.landTicks = 0;
                    return;
                }
                this.jumpTicks++;
                return;
            }
            hangInAir(server, air);
        }
        this.jumpTicks++;
    }

    private void crouchForJump(ServerLevel server, LivingEntity target) {
        // an airborne target close by gets grabbed instead of jumped at
        if (this.phase >= 2 && target != null && this.grabCooldown <= 0 && !target.m_20096_()
                && this.m_20280_(target) < GRAB_REACH * GRAB_REACH) {
            // Cancelling here leaves only a 30-update jump cooldown instead of the full one.
            this.jumpTicks = 0;
            this.landTicks = 0;
            this.jumpCooldown = JUMP_FAKED;
            this.aimYaw = yawTo(target);
            startBrawl(BRAWL_GRAB);
            this.m_5496_(SoundEvents.f_12363_, 2.8F, 1.4F);
            return;
        }
        if (target != null) {
            this.aimYaw = yawTo(target);
        }
        faceAim();
        // The dust ring shrinks as the crouch goes on. At jumpTicks 1 its radius is 0.9 + 0.9375 ×
        // 2.4 ≈ 3.15; at 15 it is about 1.05.
        double gather = 1.0 - this.jumpTicks / 16.0;
        double r = 0.9 + gather * JUMP_RADIUS * 0.4;
        for (int i = 0; i < 14; i++) {
            double a = i * ((float) Math.PI * 2.0F) / 14.0F;
            server.m_8767_(ParticleTypes.f_123777_, this.m_20185_() + Math.cos(a) * r, this.m_20186_() + 0.1,
                    this.m_20189_() + Math.sin(a) * r, 1, 0.0, 0.03, 0.0, 0.01);
        }
        if (this.jumpTicks == JUMP_CROUCH - 1) {
            this.m_5496_(SoundEvents.f_12363_, 3.0F, 1.5F);
        }
    }

    /**
     * Launches toward the target at 0.55 horizontally and 1.15 upward. With no target, or one
     * straight overhead, it launches along the aim instead.
     */
    private void launchJump(ServerLevel server, LivingEntity target) {
        Vec3 across = target == null ? Vec3.f_82478_
                : new Vec3(target.m_20185_() - this.m_20185_(), 0.0, target.m_20189_() - this.m_20189_());
        Vec3 out = across.m_82556_() < 1.0E-4 ? aimDirection() : across.m_82541_();
        this.m_20334_(out.f_82479_ * JUMP_REACH, JUMP_POWER, out.f_82481_ * JUMP_REACH);
        this.f_19812_ = true;
        this.m_5496_(SoundEvents.f_12363_, 4.0F, 0.6F);
        this.m_5496_(SoundEvents.f_11913_, 2.5F, 1.6F);
        server.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 50, 1.5,
                0.1, 1.5, 0.14);
        server.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(), 4, 1.2,
                0.1, 1.2, 0.0);
    }

    private void hangInAir(ServerLevel server, int air) {
        Vec3 fly = this.m_20184_();
        // hangs at the top of the arc for a moment
        if (air >= JUMP_HANG_START && air < JUMP_HANG_END && fly.f_82480_ < 0.1) {
            this.m_20334_(fly.f_82479_, 0.0, fly.f_82481_);
        }
        server.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 3, 0.7,
                0.2, 0.7, 0.01);
        // The roar plays once, on air tick 22, when the hang window closes.
        if (air == JUMP_HANG_END) {
            this.m_5496_(SoundEvents.f_12363_, 4.0F, 0.4F);
        }
    }

    /**
     * Slams fair-game bodies in a box reaching 6 blocks sideways and 3 up and down from the body
     * box. Because it is a box, corners reach further than JUMP_RADIUS.
     */
    private void landJump(ServerLevel server) {
        this.m_9236_().m_7605_(this, EVENT_SHAKE_BIG);
        this.m_5496_(SoundEvents.f_11913_, 4.0F, 0.4F);
        this.m_5496_(SoundEvents.f_12361_, 4.0F, 0.4F);
        server.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 10, 2.0,
                0.4, 2.0, 0.0);
        for (int i = 0; i < 36; i++) {
            double a = i * ((float) Math.PI * 2.0F) / 36.0F;
            server.m_8767_(ParticleTypes.f_123796_, this.m_20185_() + Math.cos(a) * JUMP_RADIUS, this.m_20186_() + 0.1,
                    this.m_20189_() + Math.sin(a) * JUMP_RADIUS, 2, 0.1, 0.1, 0.1, 0.05);
        }
        for (LivingEntity hit : server.m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(JUMP_RADIUS, 3.0, JUMP_RADIUS), this::isFairGame)) {
            // Knockback is horizontal and away from the boss. A body standing at its centre is
            // pushed along +x.
            Vec3 away = new Vec3(hit.m_20185_() - this.m_20185_(), 0.0, hit.m_20189_() - this.m_20189_());
            away = away.m_82556_() < 1.0E-4 ? new Vec3(1.0, 0.0, 0.0) : away.m_82541_();
            // on the first bar an airborne target is only pushed
            if (!hit.m_20096_() && this.phase < 2) {
                hit.m_5997_(away.f_82479_ * AIRBORNE_SHOVE, 0.0, away.f_82481_ * AIRBORNE_SHOVE);
                continue;
            }
            // Bodies on the ground, or airborne from stage 2 on, take 12 damage, lose a raised
            // shield, and are pushed 0.75 out and 0.38 up.
            landBlow(hit, this.m_269291_().m_269333_(this), JUMP_DAMAGE);
            knockShieldDown(hit);
            hit.m_5997_(away.f_82479_ * SLAM_SHOVE, SLAM_LIFT, away.f_82481_ * SLAM_SHOVE);
        }
    }

    /**
     * Advances the hook. It aims until the strike tick, then hits everything in a forward cone on
     * tick 9, and ends with HOOK_COOLDOWN once its clock passes 20.
     */
    private void tickHook(ServerLevel server, LivingEntity target) {
        int t = this.getHookTicks();
        if (target != null) {
            if (t < HOOK_LAND) {
                this.aimYaw = yawTo(target);
            }
            faceAim();
        }
        // The strike hits fair-game bodies within 4.2 blocks with a dot above 0.35 against the
        // aim. It shoves them along the aim turned a quarter turn, so they fly sideways rather
        // than back.
        if (t == HOOK_LAND) {
            this.m_5496_(SoundEvents.f_12317_, 2.0F, 0.6F);
            Vec3 fist = aimDirection().m_82490_(2.0);
            server.m_8767_(ParticleTypes.f_123766_, this.m_20185_() + fist.f_82479_, this.m_20186_() + 1.5,
                    this.m_20189_() + fist.f_82481_, 2, 0.3, 0.2, 0.3, 0.0);
            for (LivingEntity hit : server.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(HOOK_REACH),
                    this::isFairGame)) {
                if (!inFrontOf(hit, HOOK_REACH, 0.35)) {
                    continue;
                }
                landBlow(hit, this.m_269291_().m_269333_(this), HOOK_DAMAGE);
                knockShieldDown(hit);
                // knocked sideways
                Vec3 across = aimDirection().m_82524_((float) Math.PI / 2.0F);
                hit.m_5997_(across.f_82479_ * 0.9, 0.35, across.f_82481_ * 0.9);
            }
        }
        this.f_19804_.m_135381_(DATA_HOOK, t + 1 + rush(t, HOOK_LAND));
        if (t + 1 > HOOK_TOTAL) {
            this.f_19804_.m_135381_(DATA_HOOK, 0);
            this.hookCooldown = HOOK_COOLDOWN;
        }
    }

    /**
     * Scales horizontal velocity by keep and zeroes a component once it is under 0.006. At keep
     * 0.72, a speed of 0.3 falls to 0.216, 0.156 and 0.112 over three updates.
     */
    private void slideToStop(double keep) {
        Vec3 move = this.m_20184_();
        double x = Math.abs(move.f_82479_) < STOPPED ? 0.0 : move.f_82479_ * keep;
        double z = Math.abs(move.f_82481_) < STOPPED ? 0.0 : move.f_82481_ * keep;
        this.m_20334_(x, move.f_82480_, z);
    }

    /** Runs flat out at a far target when the pathfinder is not keeping up. */
    private void tickChase(ServerLevel server, LivingEntity target) {
        // A chase counts only on the ground, while idle, not recovering and with a live target.
        // Otherwise the outpaced count resets and the gear winds down by 0.09 per update.
        boolean chasing = target != null && target.m_6084_() && !isBusy() && this.m_20096_() && this.recover <= 0;
        double gap = chasing ? this.m_20270_(target) : 0.0;
        if (chasing && gap >= FLAT_OUT_UNTIL) {
            double speed = Math.sqrt(this.m_20184_().m_165925_());
            if (speed < OUTPACED_UNDER) {
                this.outpaced++;
            } else {
                this.outpaced = Math.max(0, this.outpaced - 1);
            }
            // After 20 slow updates the gear climbs by 0.09 per update. It passes the 0.35
            // flat-out line on the fourth step (0.36) and reaches 1 on the twelfth.
            this.gear = this.outpaced >= OUTPACED_FOR ? Math.min(1.0, this.gear + RAMP_RATE)
                    : Math.max(0.0, this.gear - RAMP_RATE);
        } else {
            this.outpaced = 0;
            this.gear = Math.max(0.0, this.gear - RAMP_RATE);
        }
        this.f_19804_.m_135381_(DATA_FLATOUT, this.gear > 0.35);
        // While gear is above zero, the horizontal velocity is blended with factor 0.35, via
        // Mth.m_14139_, toward 0.5 × gear straight at the target. This also happens while the gear
        // is winding down.
        if (this.gear > 0.0 && target != null) {
            Vec3 at = new Vec3(target.m_20185_() - this.m_20185_(), 0.0, target.m_20189_() - this.m_20189_());
            if (at.m_82556_() < 1.0E-4) {
                return;
            }
            Vec3 want = at.m_82541_().m_82490_(FLAT_OUT * this.gear);
            Vec3 move = this.m_20184_();
            this.m_20334_(Mth.m_14139_(0.35, move.f_82479_, want.f_82479_), move.f_82480_,
                    Mth.m_14139_(0.35, move.f_82481_, want.f_82481_));
            if (this.f_19797_ % 2 == 0) {
                server.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 2,
                        0.4, 0.02, 0.4, 0.01);
            }
        }
    }

    /** whether a close, heavy, non-bypassing hit can be rolled away from */
    private boolean canSlip(DamageSource source, float amount) {
        // A dodge needs a ready roll, no running move and m_20096_(). The hit must be worth at
        // least 3 and its source outside the DamageTypeTags.f_268490_ tag. It must come directly
        // from another living body within the fixed squared distance, and pass a 1 in 2 roll.
        if (this.rollCooldown > 0 || isBusy() || !this.m_20096_()) {
            return false;
        }
        if (amount < ROLL_WORTH_IT || source.m_269533_(DamageTypeTags.f_268490_)) {
            return false;
        }
        Entity from = source.m_7640_();
        if (!(from instanceof LivingEntity) || from == this) {
            return false;
        }
        if (this.m_20280_(from) > 28.224000000000004) {
            return false;
        }
        return this.m_217043_().m_188503_(ROLL_ONE_IN) == 0;
    }

    // combos, by opener; each entry is a brawl move or a STEP_ id
    private static final int[][] COMBOS = {
            {BRAWL_JAB, BRAWL_JAB, STEP_HOOK},
            {STEP_HOOK, STEP_JUMP},
            {BRAWL_JAB, BRAWL_SWIPE, BRAWL_BACKHOP},
            {BRAWL_SWIPE, BRAWL_SPIN},
            {BRAWL_BARGE, BRAWL_SWIPE},
            {BRAWL_BACKHOP, STEP_LASER},
            {STEP_LASER, STEP_BEAM}};

    /**
     * Opens a combo after a move has already started, which is why comboAt begins at 1. It needs
     * no combo pending, rage of at least 20 and a 1 in 2 roll. It then picks at random among the
     * rows whose first entry is this opener and whose steps can all run now. For example, in stage
     * 1 with no landed jump, a jab opener fits no row.
     */
    private void maybeCombo(int opener) {
        if (this.combo != null || this.rage < COMBO_FROM_RAGE) {
            return;
        }
        if (this.m_217043_().m_188503_(COMBO_ONE_IN) != 0) {
            return;
        }
        List<int[]> fits = new ArrayList<>();
        for (int[] set : COMBOS) {
            if (set[0] == opener && canRunEvery(set)) {
                fits.add(set);
            }
        }
        if (fits.isEmpty()) {
            return;
        }
        this.combo = fits.get(this.m_217043_().m_188503_(fits.size()));
        this.comboAt = 1;
        this.comboLink = LINK_TICKS;
    }

    /**
     * One step that cannot run rules out the whole row, so a chosen combo is playable when picked.
     */
    private boolean canRunEvery(int[] set) {
        for (int step : set) {
            if (!canRunStep(step)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Spin, backhop and beam steps need stage 2 or later, the hook needs a landed jump, and the
     * laser needs the right arm awake. Every other step can always run.
     */
    private boolean canRunStep(int step) {
        return switch (step) {
            case BRAWL_SPIN, BRAWL_BACKHOP, STEP_BEAM -> armsUnlocked();
            case STEP_HOOK -> this.jumpsUsed >= HOOK_AFTER_JUMPS;
            case STEP_LASER -> rightArmReady();
            default -> true;
        };
    }

    /** Runs the next combo step when its link runs out. Returns whether the combo used the tick. */
    private boolean tickCombo(LivingEntity target) {
        // Reached only when no move is running, so the link counts idle updates after the previous
        // step has finished. A step whose conditions no longer hold, or whose startStep fails,
        // drops the combo and returns false. The update can then go on to a normal pick.
        if (this.combo == null) {
            return false;
        }
        if (this.comboLink > 0) {
            this.comboLink--;
            return true;
        }
        if (this.comboAt < this.combo.length && canRunStep(this.combo[this.comboAt])) {
            int step = this.combo[this.comboAt];
            this.comboAt++;
            if (!startStep(step, target)) {
                this.combo = null;
                return false;
            }
            // After the last step, the combo clears and the usual 25-update recovery applies.
            if (this.comboAt >= this.combo.length) {
                this.combo = null;
                this.recover = RECOVER_TICKS;
            }
            return true;
        }
        this.combo = null;
        return false;
    }

    /**
     * Starts one combo step aimed straight at the target, skipping the usual cooldowns. Each step
     * still checks its own distance or visibility and returns false when out of place.
     */
    private boolean startStep(int step, LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return false;
        }
        double dist = this.m_20270_(target);
        this.aimYaw = yawTo(target);
        switch (step) {
            case BRAWL_JAB:
                if (dist > 4.6) {
                    return false;
                }
                startBrawl(BRAWL_JAB);
                break;
            case BRAWL_SWIPE:
                if (dist > 5.2) {
                    return false;
                }
                startBrawl(BRAWL_SWIPE);
                break;
            case BRAWL_SPIN:
                startBrawl(BRAWL_SPIN);
                break;
            case BRAWL_BARGE:
                if (dist < BARGE_MIN || dist > BARGE_MAX) {
                    return false;
                }
                startBrawl(BRAWL_BARGE);
                break;
            case BRAWL_BACKHOP:
                startBrawl(BRAWL_BACKHOP);
                break;
            case STEP_HOOK:
                if (dist > 5.2) {
                    return false;
                }
                this.f_19804_.m_135381_(DATA_HOOK, 1);
                this.m_5496_(SoundEvents.f_12357_, 2.0F, 1.2F);
                break;
            case STEP_JUMP:
                if (!this.m_20096_()) {
                    return false;
                }
                this.jumpTicks = 1;
                this.aimPitch = 0.0F;
                this.m_5496_(SoundEvents.f_12361_, 2.5F, 0.5F);
                break;
            case STEP_LASER:
                if (!this.m_142582_(target) || dist > LASER_TRIGGER) {
                    return false;
                }
                this.feinting = false;
                this.f_19804_.m_135381_(DATA_LASER, 1);
                this.aimPitch = pitchTo(target);
                this.m_5496_(SoundEvents.f_12001_, 2.5F, 1.4F);
                break;
            case STEP_BEAM:
                if (!this.m_142582_(target) || dist < BEAM_MIN || dist > BEAM_RANGE) {
                    return false;
                }
                this.f_19804_.m_135381_(DATA_BEAM, 1);
                this.beamSetup = 0;
                this.aimPitch = 0.0F;
                this.m_5496_(SoundEvents.f_215772_, 3.0F, 0.7F);
                break;
            default:
                return false;
        }
        // The link to the next step is 7 updates, or 4 when rage is at least 80. recover is
        // cleared so the step does not block the next one.
        this.comboLink = Math.max(2, LINK_TICKS - (this.rage >= RAGE_BOILING ? LINK_RUSH : 0));
        this.recover = 0;
        return true;
    }

    /**
     * A target that stays within 3 blocks of one spot for 70 updates becomes a camper. campMemory
     * then holds 60 and is refreshed every update it stays. After the target leaves, the memory
     * fades over 60 updates.
     */
    private void watchForCamping(ServerLevel server, LivingEntity target) {
        if (this.campMemory > 0) {
            this.campMemory--;
        }
        if (target == null || !target.m_6084_()) {
            this.campSpot = null;
            this.campTicks = 0;
            return;
        }
        Vec3 now = target.m_20182_();
        if (this.campSpot == null || this.campSpot.m_82557_(now) > CAMP_RADIUS * CAMP_RADIUS) {
            this.campSpot = now;
            this.campTicks = 0;
            return;
        }
        this.campTicks++;
        if (this.campTicks < CAMP_TICKS) {
            return;
        }
        this.campMemory = CAMP_MEMORY;
        if (this.f_19797_ % 5 == 0) {
            server.m_8767_(ParticleTypes.f_123762_, now.f_82479_, now.f_82480_ + 0.1, now.f_82481_, 6, 0.4,
                    0.05, 0.4, 0.01);
        }
    }

    /** turns the body away from the side it keeps getting hurt on */
    private void angleGuard(LivingEntity target) {
        // guardTurn's signed degrees are added to the yaw toward the target for the body. The head
        // keeps looking straight at the target.
        float turn = guardTurn();
        if (turn == 0.0F || isBusy() || this.phasePause > 0) {
            return;
        }
        float at = yawTo(target);
        this.m_146922_(at + turn);
        this.f_20883_ = at + turn;
        this.f_20885_ = at;
    }

    private boolean readsCamper() {
        return this.campMemory > 0;
    }

    /**
     * lean is rightHurt minus leftHurt. Below 14 there is no turn; between 14 and 45 the turn
     * scales up to 38 degrees. For example, rightHurt 30 and leftHurt 0 give (30 − 14) / 31 ≈
     * 0.52, which is about 19.6 degrees.
     */
    private float guardTurn() {
        float lean = this.rightHurt - this.leftHurt;
        if (Math.abs(lean) < GUARD_FROM) {
            return 0.0F;
        }
        float over = (Math.abs(lean) - GUARD_FROM) / (GUARD_CAP - GUARD_FROM);
        float turn = Mth.m_14036_(over, 0.0F, 1.0F) * GUARD_MAX_TURN;
        return lean > 0.0F ? turn : -turn;
    }

    /**
     * Every 25 ticks each side sheds one point. A side at the 45 cap fades to zero in 1125 ticks.
     */
    private void fadeFlank() {
        if (this.f_19797_ % GUARD_FORGET_EVERY != 0) {
            return;
        }
        this.leftHurt = Math.max(0.0F, this.leftHurt - 1.0F);
        this.rightHurt = Math.max(0.0F, this.rightHurt - 1.0F);
    }

    /**
     * Sorts the hit by the sign of the 2D cross product between the aim and the direction to the
     * source's m_7639_(). A positive value adds to rightHurt; zero or negative adds to leftHurt.
     * Each side is capped at 45.
     */
    private void rememberFlank(DamageSource source, float amount) {
        Entity from = source.m_7639_();
        if (from == null) {
            return;
        }
        Vec3 to = new Vec3(from.m_20185_() - this.m_20185_(), 0.0, from.m_20189_() - this.m_20189_());
        if (to.m_82556_() < 1.0E-4) {
            return;
        }
        Vec3 facing = aimDirection();
        double side = facing.f_82479_ * to.f_82481_ - facing.f_82481_ * to.f_82479_;
        if (side > 0.0) {
            this.rightHurt = Math.min(GUARD_CAP, this.rightHurt + amount);
        } else {
            this.leftHurt = Math.min(GUARD_CAP, this.leftHurt + amount);
        }
    }

    /** one extra tick per tick during a windup once health is low */
    private int rush(int t, int land) {
        // Adds one extra step only while t is at least two below land and health is under 45% of
        // max. Because t + 2 never passes land, the landing tick itself is always reached. The
        // tick just before it may be skipped.
        if (t >= land - 1) {
            return 0;
        }
        return this.m_21223_() / this.m_21233_() < TELL_RUSH_FROM ? 1 : 0;
    }

    /**
     * Rounds before clamping, so a very small change does nothing. Taking 0.15 damage gives −0.48,
     * which rounds to 0.
     */
    private void addRage(float amount) {
        this.rage = Mth.m_14045_(this.rage + Math.round(amount), 0, RAGE_MAX);
    }

    private int rageStep() {
        return this.rage >= RAGE_FAST ? 2 : 1;
    }

    /**
     * Tier 0 is below 45, tier 1 is 45 to 79, and tier 2 is 80 and up. The bar is renamed only
     * when the tier changes, and particles show every third tick from tier 1.
     */
    private void showRage(ServerLevel server) {
        if (this.f_19797_ % RAGE_LEAK_EVERY == 0 && this.rage > 0) {
            this.rage--;
        }
        int tier = this.rage >= RAGE_BOILING ? 2 : this.rage >= RAGE_FAST ? 1 : 0;
        if (tier != this.shownRageTier) {
            this.shownRageTier = tier;
            this.bossEvent.m_6456_(Component.m_237113_(tier == 2 ? "Bear Boss  [FURIOUS]"
                    : tier == 1 ? "Bear Boss  [ANGRY]" : "Bear Boss"));
        }
        if (tier != 0 && this.f_19797_ % 3 == 0) {
            server.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
                    tier == 2 ? 4 : 2, 0.5, 0.4, 0.5, 0.02);
            if (tier == 2) {
                server.m_8767_(ParticleTypes.f_175834_, this.m_20185_(), this.m_20186_() + 2.1, this.m_20189_(), 1,
                        0.5, 0.3, 0.5, 0.01);
            }
        }
    }

    /** tracks how long the target hugs it and how often it stands behind it */
    private void readTheFight(LivingEntity target) {
        // Also decays the turtle and flank reads by one every 40 ticks.
        if (target != null && this.m_20280_(target) < HUG_RANGE * HUG_RANGE) {
            this.hugTicks++;
        } else {
            this.hugTicks = 0;
        }
        if (this.f_19797_ % FORGET_EVERY == 0) {
            if (this.turtleScore > 0) {
                this.turtleScore--;
            }
            if (this.flankScore > 0) {
                this.flankScore--;
            }
        }
        if (target != null && !isBusy()) {
            Vec3 to = new Vec3(target.m_20185_() - this.m_20185_(), 0.0, target.m_20189_() - this.m_20189_());
            // Counts as flanking when the target is within 8 blocks horizontally and its direction
            // has a dot below −0.2 against the aim, that is, behind the boss. Scoring pauses while
            // a move runs.
            if (to.m_82556_() > 1.0E-4 && to.m_82556_() < 64.0 && aimDirection().m_82526_(to.m_82541_()) < -0.2) {
                this.flankScore = Math.min(this.flankScore + 1, FLANK_CAP);
            }
        }
    }

    public boolean readsTurtle() {
        return this.turtleScore >= TURTLE_WISE;
    }

    public boolean readsFlanker() {
        return this.flankScore >= FLANK_WISE;
    }

    /**
     * Counts the three reaction timers down and mirrors them to clients every unfrozen update.
     * During a taunt the boss brakes as it does in the stage freeze.
     */
    private void tickReactions() {
        if (this.staggerTicks > 0) {
            this.staggerTicks--;
        }
        if (this.flinchTicks > 0) {
            this.flinchTicks--;
        }
        if (this.tauntTicks > 0) {
            this.tauntTicks--;
            this.m_21573_().m_26573_();
            slideToStop(PAUSE_BRAKE);
            // With tauntTicks starting at 34, the roar comes 6 updates in.
            if (this.tauntTicks == 28) {
                this.m_5496_(SoundEvents.f_12363_, 3.5F, 0.75F);
            }
            laugh();
        }
        this.f_19804_.m_135381_(DATA_STAGGER, this.staggerTicks);
        this.f_19804_.m_135381_(DATA_FLINCH, this.flinchTicks);
        this.f_19804_.m_135381_(DATA_TAUNT, this.tauntTicks);
    }

    private void laugh() {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // tauntTicks has already been decremented when this runs, so since goes from 1 to 34.
        // Laughs land on since = 10, 15, 20, 25 and 30.
        int since = TAUNT_TICKS - this.tauntTicks;
        if (since < LAUGH_START || since % LAUGH_EVERY != 0) {
            return;
        }
        Vec3 mouth = mouthPosition();
        Vec3 out = aimDirection();
        server.m_8767_(ParticleTypes.f_123766_, mouth.f_82479_ + out.f_82479_ * 0.5, mouth.f_82480_,
                mouth.f_82481_ + out.f_82481_ * 0.5, 1, 0.12, 0.12, 0.12, 0.0);
        server.m_8767_(ParticleTypes.f_123813_, mouth.f_82479_ + out.f_82479_ * 0.9, mouth.f_82480_,
                mouth.f_82481_ + out.f_82481_ * 0.9, 1, 0.0, 0.0, 0.0, 0.0);
        server.m_8767_(ParticleTypes.f_123796_, mouth.f_82479_ + out.f_82479_ * 0.4, mouth.f_82480_,
                mouth.f_82481_ + out.f_82481_ * 0.4, 5, 0.15, 0.1, 0.15, 0.06);
        this.m_5496_(SoundEvents.f_12358_, 2.2F, 0.6F);
    }

    /**
     * Mouth point: 2.15 above the feet and 0.35 out along the aim.
     */
    private Vec3 mouthPosition() {
        Vec3 out = aimDirection();
        return new Vec3(this.m_20185_() + out.f_82479_ * MOUTH_OUT, this.m_20186_() + MOUTH_UP,
                this.m_20189_() + out.f_82481_ * MOUTH_OUT);
    }

    /** taunts now and then at a target that keeps its distance */
    private void maybeTaunt(LivingEntity target) {
        if (this.tauntCooldown > 0 || this.tauntTicks > 0 || !this.m_20096_() || isBusy()) {
            return;
        }
        if (this.m_20280_(target) < TAUNT_FROM * TAUNT_FROM) {
            return;
        }
        // The cooldown is taken before the roll, so a failed 1 in 4 roll still waits 1200 ticks.
        this.tauntCooldown = TAUNT_COOLDOWN;
        if (this.m_217043_().m_188503_(TAUNT_ONE_IN) != 0) {
            return;
        }
        this.tauntTicks = TAUNT_TICKS;
        this.aimYaw = yawTo(target);
        faceAim();
        this.m_21573_().m_26573_();
    }

    /**
     * Sets the move and restarts its clock at 1. It neither checks nor clears any other running
     * move.
     */
    private void startBrawl(int move) {
        this.f_19804_.m_135381_(DATA_BRAWL, move);
        this.f_19804_.m_135381_(DATA_BRAWL_TICK, 1);
    }

    /**
     * Runs the handler for the current move, then advances its clock with rush measured against
     * that move's landing tick. When the clock passes the move's length, move and clock are
     * cleared. A jab, for example, ends when next reaches 12.
     */
    private void tickBrawl(ServerLevel server, LivingEntity target) {
        int move = getBrawlMove();
        int t = getBrawlTicks();
        switch (move) {
            case BRAWL_JAB -> tickJab(server, target, t);
            case BRAWL_SWIPE -> tickSwipe(server, target, t);
            case BRAWL_SPIN -> tickSpin(server, t);
            case BRAWL_BARGE -> tickBarge(server, target, t);
            case BRAWL_BACKHOP -> tickBackhop(server, target, t);
            case BRAWL_ROLL -> tickRoll(server, target, t);
            case BRAWL_SNAP -> tickSnap(server, t);
            case BRAWL_GRAB -> tickGrab(server, target, t);
            default -> this.f_19804_.m_135381_(DATA_BRAWL, BRAWL_NONE);
        }
        int next = t + 1 + rush(t, brawlLand(move));
        this.f_19804_.m_135381_(DATA_BRAWL_TICK, next);
        if (next > brawlLength(move)) {
            this.f_19804_.m_135381_(DATA_BRAWL, BRAWL_NONE);
            this.f_19804_.m_135381_(DATA_BRAWL_TICK, 0);
        }
    }

    /** the tick each brawl move lands on */
    private int brawlLand(int move) {
        return switch (move) {
            case BRAWL_JAB -> JAB_LAND;
            case BRAWL_SWIPE -> SWIPE_LAND;
            case BRAWL_SPIN -> SPIN_LAND;
            case BRAWL_BARGE -> BARGE_WINDUP;
            case BRAWL_BACKHOP -> BACKHOP_LAUNCH;
            case BRAWL_ROLL -> ROLL_LAUNCH;
            case BRAWL_SNAP -> SNAP_FIRE;
            case BRAWL_GRAB -> GRAB_CATCH;
            default -> 0;
        };
    }

    /**
     * Lengths per move. Any other id gets 0, which ends it on its first tick.
     */
    private int brawlLength(int move) {
        return switch (move) {
            case BRAWL_JAB -> JAB_TOTAL;
            case BRAWL_SWIPE -> SWIPE_TOTAL;
            case BRAWL_SPIN -> SPIN_TOTAL;
            case BRAWL_BARGE -> BARGE_TOTAL;
            case BRAWL_BACKHOP -> BACKHOP_TOTAL;
            case BRAWL_ROLL -> ROLL_TOTAL;
            case BRAWL_SNAP -> SNAP_TOTAL;
            case BRAWL_GRAB -> GRAB_TOTAL;
            default -> 0;
        };
    }

    /**
     * Aims until tick 4, then hits in a cone of dot above 0.45 for 4 damage, pushing 0.35 out and
     * 0.1 up.
     */
    private void tickJab(ServerLevel server, LivingEntity target, int t) {
        if (target != null && t < JAB_LAND) {
            this.aimYaw = yawTo(target);
            faceAim();
        }
        if (t != JAB_LAND) {
            return;
        }
        this.m_5496_(SoundEvents.f_12316_, 1.6F, 1.3F);
        strikeInFront(server, JAB_REACH, 0.45, JAB_DAMAGE, 0.35, 0.1);
        this.jabCooldown = JAB_COOLDOWN;
    }

    /**
     * Aims until tick 7, then hits in the wider cone of dot above 0.15 for 7 damage and a stronger
     * shove.
     */
    private void tickSwipe(ServerLevel server, LivingEntity target, int t) {
        if (target != null && t < SWIPE_LAND) {
            this.aimYaw = yawTo(target);
            faceAim();
        }
        if (t != SWIPE_LAND) {
            return;
        }
        this.m_5496_(SoundEvents.f_12317_, 2.0F, 0.9F);
        Vec3 arc = aimDirection().m_82490_(2.2);
        server.m_8767_(ParticleTypes.f_123766_, this.m_20185_() + arc.f_82479_, this.m_20186_() + 1.6,
                this.m_20189_() + arc.f_82481_, 1, 0.4, 0.2, 0.4, 0.0);
        strikeInFront(server, SWIPE_REACH, 0.15, SWIPE_DAMAGE, 0.55, 0.15);
        this.swipeCooldown = SWIPE_COOLDOWN;
    }

    /**
     * The spin does no aiming, because it hits all round. Dust rises until tick 15. On tick 15,
     * everything fair-game within a true 4.6-block distance takes 8 and is pushed 0.7 out and 0.3
     * up.
     */
    private void tickSpin(ServerLevel server, int t) {
        if (t < SPIN_LAND) {
            server.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 3, 0.9,
                    0.05, 0.9, 0.02);
            return;
        }
        if (t != SPIN_LAND) {
            return;
        }
        this.m_5496_(SoundEvents.f_12317_, 2.6F, 0.55F);
        for (int i = 0; i < 24; i++) {
            double a = i * ((float) Math.PI * 2.0F) / 24.0F;
            server.m_8767_(ParticleTypes.f_123766_, this.m_20185_() + Math.cos(a) * SPIN_REACH * 0.7,
                    this.m_20186_() + 1.3, this.m_20189_() + Math.sin(a) * SPIN_REACH * 0.7, 1, 0.0, 0.0, 0.0, 0.0);
        }
        for (LivingEntity hit : server.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(SPIN_REACH),
                this::isFairGame)) {
            if (this.m_20280_(hit) > SPIN_REACH * SPIN_REACH) {
                continue;
            }
            landBlow(hit, this.m_269291_().m_269333_(this), SPIN_DAMAGE);
            knockShieldDown(hit);
            Vec3 away = new Vec3(hit.m_20185_() - this.m_20185_(), 0.0, hit.m_20189_() - this.m_20189_());
            away = away.m_82556_() < 1.0E-4 ? new Vec3(1.0, 0.0, 0.0) : away.m_82541_();
            hit.m_5997_(away.f_82479_ * 0.7, 0.3, away.f_82481_ * 0.7);
        }
        this.spinCooldown = SPIN_COOLDOWN;
    }

    /**
     * bargeHit is cleared during the windup, so every barge can land exactly one hit.
     */
    private void tickBarge(ServerLevel server, LivingEntity target, int t) {
        if (t <= BARGE_WINDUP) {
            if (target != null) {
                this.aimYaw = yawTo(target);
            }
            faceAim();
            this.bargeHit = false;
            slideToStop(ATTACK_BRAKE);
            if (t == BARGE_WINDUP) {
                this.m_5496_(SoundEvents.f_12363_, 2.6F, 1.1F);
            }
            return;
        }
        // During the drive, velocity is set straight along the aim at 0.62 per update. The brake
        // in runAttack is skipped for the barge.
        if (t <= BARGE_DRIVE_END && !this.bargeHit) {
            Vec3 out = aimDirection();
            this.m_20334_(out.f_82479_ * BARGE_SPEED, this.m_20184_().f_82480_, out.f_82481_ * BARGE_SPEED);
            server.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 2, 0.4,
                    0.02, 0.4, 0.02);
            for (LivingEntity hit : server.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(BARGE_REACH),
                    this::isFairGame)) {
                if (!inFrontOf(hit, BARGE_REACH, 0.2)) {
                    continue;
                }
                landBlow(hit, this.m_269291_().m_269333_(this), BARGE_DAMAGE);
                knockShieldDown(hit);
                hit.m_5997_(out.f_82479_ * 1.1, 0.42, out.f_82481_ * 1.1);
                this.m_5496_(SoundEvents.f_12357_, 2.4F, 0.8F);
                this.m_9236_().m_7605_(this, EVENT_SHAKE_SMALL);
                this.bargeHit = true;
                // Only the first matching body is struck. bargeHit then ends the drive, and the
                // following ticks fall through to the brake and cooldown.
                return;
            }
            return;
        }
        slideToStop(ATTACK_BRAKE);
        this.bargeCooldown = BARGE_COOLDOWN;
    }

    /**
     * Keeps facing the target and leaps backward on tick 3, so the boss still looks at whoever it
     * is backing away from.
     */
    private void tickBackhop(ServerLevel server, LivingEntity target, int t) {
        if (target != null) {
            this.aimYaw = yawTo(target);
            faceAim();
        }
        if (t != BACKHOP_LAUNCH) {
            return;
        }
        Vec3 back = aimDirection().m_82490_(-1.0);
        this.m_20334_(back.f_82479_ * BACKHOP_POWER, BACKHOP_LIFT, back.f_82481_ * BACKHOP_POWER);
        this.f_19812_ = true;
        this.m_5496_(SoundEvents.f_12361_, 2.0F, 1.4F);
        server.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 14, 0.6,
                0.05, 0.6, 0.06);
        this.backhopCooldown = BACKHOP_COOLDOWN;
    }

    /**
     * The roll's velocity is set once in beginRoll. Each brawl tick here only keeps facing the
     * target until ROLL_TOTAL ends the move.
     */
    private void tickRoll(ServerLevel server, LivingEntity target, int t) {
        if (target != null) {
            this.aimYaw = yawTo(target);
            faceAim();
        }
    }

    /**
     * Keeps the aim on the arrow with the same yaw formula as yawTo. On tick 2 it sets the
     * cooldown and breaks the arrow if it is still there.
     */
    private void tickSnap(ServerLevel server, int t) {
        AbstractArrow shot = this.snapAt;
        if (shot != null && shot.m_6084_()) {
            this.aimYaw = (float) (Mth.m_14136_(shot.m_20189_() - this.m_20189_(), shot.m_20185_() - this.m_20185_())
                    * 57.29577951308232) - 90.0F;
            faceAim();
        }
        if (t != SNAP_FIRE) {
            return;
        }
        this.snapCooldown = SNAP_COOLDOWN;
        this.m_5496_(SoundEvents.f_11705_, 2.0F, 1.9F);
        if (shot != null && shot.m_6084_()) {
            breakArrow(shot);
            return;
        }
        this.snapAt = null;
    }

    /**
     * Removes the arrow through m_146870_ with sparks and a sound. It clears snapAt when that was
     * the arrow.
     */
    private void breakArrow(AbstractArrow shot) {
        Vec3 hit = shot.m_20182_();
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_175830_, hit.f_82479_, hit.f_82480_, hit.f_82481_, 14, 0.15, 0.15, 0.15,
                    0.22);
            server.m_8767_(ParticleTypes.f_175834_, hit.f_82479_, hit.f_82480_, hit.f_82481_, 8, 0.1, 0.1, 0.1, 0.05);
        }
        this.m_5496_(SoundEvents.f_11937_, 1.4F, 1.7F);
        shot.m_146870_();
        if (this.snapAt == shot) {
            this.snapAt = null;
        }
    }

    /** Snaps or rolls away from the nearest arrow flying at it. Returns whether it reacted. */
    private boolean answerArrows(LivingEntity target) {
        // Nothing to do while both answers are cooling down.
        if (this.snapCooldown > 0 && this.rollCooldown > 0) {
            return false;
        }
        AbstractArrow incoming = null;
        double nearest = Double.MAX_VALUE;
        double flight = 0.0;
        for (AbstractArrow flying : this.m_9236_().m_45976_(AbstractArrow.class,
                this.m_20191_().m_82400_(SNAP_RANGE))) {
            if (flying.m_19749_() == this) {
                continue;
            }
            Vec3 speed = flying.m_20184_();
            if (speed.m_82556_() < 0.04) {
                continue;
            }
            // An arrow counts when it does not belong to the boss, moves at 0.2 or faster (0.04
            // squared), is within 16 blocks of the body's middle, and has a velocity with a dot of
            // at least 0.86 against the line to that middle. The nearest such arrow wins.
            Vec3 toMe = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.5, 0.0).m_82546_(flying.m_20182_());
            double away = toMe.m_82553_();
            if (away >= 1.0E-4 && away <= SNAP_RANGE
                    && speed.m_82541_().m_82526_(toMe.m_82490_(1.0 / away)) >= ARROW_AIMED
                    && away < nearest) {
                // Flight time is the distance left after BODY_CLEAR divided by speed. An arrow 10
                // blocks out at 2.5 per update gives (10 − 1.55) / 2.5 ≈ 3.4 updates.
                nearest = away;
                incoming = flying;
                // ticks until the arrow reaches the body
                flight = (away - BODY_CLEAR) / speed.m_82553_();
            }
        }
        if (incoming == null) {
            return false;
        }
        // A snap is preferred whenever the right arm is ready and its cooldown has run out.
        if (rightArmReady() && this.snapCooldown <= 0) {
            this.snapAt = incoming;
            startBrawl(BRAWL_SNAP);
            return true;
        }
        // A roll needs at least 2 updates of warning. The method returns true only when a side was
        // open; with no room it returns false and the idle update carries on.
        if (this.rollCooldown <= 0 && flight >= 2.0) {
            beginRoll(target);
            return this.rollWay != 0;
        }
        return false;
    }

    /**
     * Faces the target and tries a random side first, then the other. With no room on either side,
     * it sets only the short blocked cooldown and leaves rollWay at 0.
     */
    private void beginRoll(LivingEntity target) {
        if (target != null) {
            this.aimYaw = yawTo(target);
        }
        Vec3 side = aimDirection().m_82524_((float) Math.PI / 2.0F);
        int want = this.m_217043_().m_188499_() ? 1 : -1;
        this.rollWay = roomToRoll(side.m_82490_(want)) ? want : roomToRoll(side.m_82490_(-want)) ? -want : 0;
        if (this.rollWay == 0) {
            this.rollCooldown = ROLL_BLOCKED;
            return;
        }
        this.rollCooldown = ROLL_COOLDOWN;
        startBrawl(BRAWL_ROLL);
        Vec3 across = side.m_82490_(this.rollWay);
        this.m_20334_(across.f_82479_ * ROLL_POWER, 0.22, across.f_82481_ * ROLL_POWER);
        this.f_19812_ = true;
        this.m_5496_(SoundEvents.f_12361_, 1.8F, 1.5F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 12, 0.5,
                    0.05, 0.5, 0.05);
        }
    }

    /**
     * Tests the blocks 1 and 2 steps along way, half a block up. Any block that passes m_60804_
     * blocks the roll.
     */
    private boolean roomToRoll(Vec3 way) {
        for (int step = 1; step <= ROLL_CLEAR; step++) {
            BlockPos at = BlockPos.m_274561_(this.m_20185_() + way.f_82479_ * step, this.m_20186_() + 0.5,
                    this.m_20189_() + way.f_82481_ * step);
            if (this.m_9236_().m_8055_(at).m_60804_(this.m_9236_(), at)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dispatches the grab by tick: aim, catch, hold, throw. After tick 30 nothing happens until
     * the move's length runs out.
     */
    private void tickGrab(ServerLevel server, LivingEntity target, int t) {
        if (t < GRAB_CATCH) {
            if (target != null) {
                this.aimYaw = yawTo(target);
            }
            faceAim();
            if (t == 1) {
                this.m_5496_(SoundEvents.f_12363_, 2.4F, 1.35F);
            }
            return;
        }
        if (t == GRAB_CATCH) {
            catchSomebody(server);
            return;
        }
        if (t < GRAB_THROW) {
            holdOn(server);
            return;
        }
        if (t == GRAB_THROW) {
            throwThem(server);
        }
    }

    /**
     * Takes the first fair-game body within 4.5 blocks whose dot against the aim is above 0.1. It
     * calls m_8127_ and then m_7998_(this, true) on it, hits it for 6 and knocks its shield down.
     */
    private void catchSomebody(ServerLevel server) {
        for (LivingEntity victim : server.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(GRAB_REACH),
                this::isFairGame)) {
            if (!inFrontOf(victim, GRAB_REACH, 0.1)) {
                continue;
            }
            this.held = victim;
            victim.m_8127_();
            victim.m_7998_(this, true);
            landBlow(victim, this.m_269291_().m_269333_(this), GRAB_DAMAGE);
            knockShieldDown(victim);
            this.m_5496_(SoundEvents.f_12357_, 2.6F, 0.7F);
            return;
        }
        // missed: the grab ends at once
        this.f_19804_.m_135381_(DATA_BRAWL, BRAWL_NONE);
        this.f_19804_.m_135381_(DATA_BRAWL_TICK, 0);
        this.grabCooldown = GRAB_COOLDOWN;
        this.m_5496_(SoundEvents.f_12315_, 1.6F, 0.8F);
    }

    /**
     * Each hold tick re-attaches the victim if m_20159_() no longer holds, and sets its f_19789_
     * to zero.
     */
    private void holdOn(ServerLevel server) {
        if (this.held == null || !this.held.m_6084_()) {
            return;
        }
        if (!this.held.m_20159_()) {
            this.held.m_7998_(this, true);
        }
        this.held.f_19789_ = 0.0F;
        if (this.f_19797_ % 3 == 0) {
            server.m_8767_(ParticleTypes.f_123797_, this.held.m_20185_(), this.held.m_20186_() + 0.6,
                    this.held.m_20189_(), 3, 0.25, 0.25, 0.25, 0.02);
        }
    }

    /**
     * The cooldown is set and held is released before the alive check. A victim who died during
     * the hold still leaves the grab cooling down.
     */
    private void throwThem(ServerLevel server) {
        this.grabCooldown = GRAB_COOLDOWN;
        LivingEntity victim = this.held;
        this.held = null;
        if (victim == null || !victim.m_6084_()) {
            return;
        }
        victim.m_8127_();
        Vec3 out = aimDirection();
        victim.m_20334_(out.f_82479_ * THROW_POWER, THROW_LIFT, out.f_82481_ * THROW_POWER);
        victim.f_19864_ = true;
        landBlow(victim, this.m_269291_().m_269333_(this), THROW_DAMAGE);
        this.m_5496_(SoundEvents.f_12363_, 3.0F, 1.1F);
        server.m_8767_(ParticleTypes.f_123813_, victim.m_20185_(), victim.m_20186_() + 0.8, victim.m_20189_(), 2,
                0.2, 0.2, 0.2, 0.0);
    }

    /**
     * Shared by the jab and swipe. Every fair-game body in the cone is hit and pushed along the
     * aim, not away from the boss.
     */
    private void strikeInFront(ServerLevel server, double reach, double spread, float damage, double shove,
            double lift) {
        for (LivingEntity hit : server.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(reach),
                this::isFairGame)) {
            if (!inFrontOf(hit, reach, spread)) {
                continue;
            }
            landBlow(hit, this.m_269291_().m_269333_(this), damage);
            knockShieldDown(hit);
            Vec3 out = aimDirection();
            hit.m_5997_(out.f_82479_ * shove, lift, out.f_82481_ * shove);
        }
    }

    /** hurts the target and feeds rage when the hit lands */
    private boolean landBlow(LivingEntity hit, DamageSource source, float damage) {
        // Rage is added only when m_6469_ on the victim returns true.
        if (!hit.m_6469_(source, damage)) {
            return false;
        }
        addRage(damage * RAGE_PER_HIT_DEALT);
        return true;
    }

    /** within reach and inside the cone in front of the aim (spread is the minimum dot product) */
    private boolean inFrontOf(LivingEntity other, double reach, double spread) {
        // spread is the least dot product. 0.45 accepts bodies up to about 63 degrees either side
        // of the aim. A body at the boss's own centre always counts.
        if (this.m_20280_(other) > reach * reach) {
            return false;
        }
        Vec3 to = new Vec3(other.m_20185_() - this.m_20185_(), 0.0, other.m_20189_() - this.m_20189_());
        if (to.m_82556_() < 1.0E-4) {
            return true;
        }
        return aimDirection().m_82526_(to.m_82541_()) > spread;
    }

    /** a hop up toward a target standing higher */
    private void tickLeap(ServerLevel server, LivingEntity target) {
        // The hop's upward speed is 0.45 + 0.12 × climb, capped at 1.5. A target 5 blocks higher
        // gives 1.05, and one 9 higher hits the cap. Horizontally the hop is 0.45 toward the
        // target.
        if (target == null || !target.m_6084_()) {
            this.leapTicks = 0;
            this.leapCooldown = LEAP_GIVE_UP;
            return;
        }
        if (this.leapTicks < LEAP_WINDUP) {
            server.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(), 6, 1.0,
                    0.1, 1.0, 0.01);
        } else if (this.leapTicks == LEAP_WINDUP) {
            Vec3 across = new Vec3(target.m_20185_() - this.m_20185_(), 0.0, target.m_20189_() - this.m_20189_());
            double climb = Math.max(0.0, target.m_20186_() - this.m_20186_());
            Vec3 hop = (across.m_82556_() < 1.0E-4 ? Vec3.f_82478_ : across.m_82541_().m_82490_(0.45))
                    .m_82520_(0.0, Math.min(1.5, 0.45 + climb * 0.12), 0.0);
            this.m_20256_(hop);
            this.f_19812_ = true;
            this.m_5496_(SoundEvents.f_12363_, 2.0F, 1.2F);
        }
        this.leapTicks++;
        if (this.leapTicks > LEAP_TOTAL) {
            this.leapTicks = 0;
            this.leapCooldown = LEAP_COOLDOWN;
        }
    }

    /**
     * From tick 19 to 38, every fair-game body overlapping the body box (grown by 0.6 sideways and
     * 0.5 vertically) is passed to landBlow on each update.
     */
    private void tickCharge(ServerLevel server) {
        if (this.chargeTicks < CHARGE_WINDUP) {
            faceAim();
            server.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(), 8, 1.2,
                    0.1, 1.2, 0.02);
        } else if (this.chargeTicks == CHARGE_WINDUP) {
            Vec3 run = aimDirection().m_82490_(1.35);
            this.m_20334_(run.f_82479_, 0.2, run.f_82481_);
            this.f_19812_ = true;
            this.m_5496_(SoundEvents.f_12361_, 3.0F, 0.5F);
        } else {
            for (LivingEntity hit : server.m_6443_(LivingEntity.class, this.m_20191_().m_82377_(0.6, 0.5, 0.6),
                    this::isFairGame)) {
                landBlow(hit, this.m_269291_().m_269333_(this), CHARGE_DAMAGE);
                knockShieldDown(hit);
                Vec3 away = aimDirection().m_82490_(1.1);
                hit.m_5997_(away.f_82479_, 0.45, away.f_82481_);
            }
        }
        this.chargeTicks++;
        if (this.chargeTicks > CHARGE_TOTAL) {
            this.chargeTicks = 0;
            this.chargeCooldown = CHARGE_COOLDOWN;
            this.recover = RECOVER_TICKS;
        }
    }

    /**
     * Counts f_20919_ up every call. Once it reaches DEATH_TICKS, and provided m_5776_() is false
     * and m_213877_() is not yet true, it sends entity event 60 and removes the body with KILLED.
     */
    @Override
    protected void m_6153_() {
        this.f_20919_++;
        if (this.f_20919_ >= DEATH_TICKS && !this.m_9236_().m_5776_() && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
        if (this.m_9236_() instanceof ServerLevel server && this.f_20919_ % 4 == 0) {
            server.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 4, 0.7,
                    0.5, 0.7, 0.01);
        }
    }

    /**
     * Handles an incoming DamageSource in this order: a snapped arrow is swallowed, then a
     * possible dodge roll, then a stage refill, and only then the parent call. A blow dodged or
     * swallowed never costs a stage.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!this.m_9236_().f_46443_ && getBrawlMove() == BRAWL_SNAP && this.snapAt != null
                && source.m_7640_() == this.snapAt) {
            breakArrow(this.snapAt);
            return false;
        }
        if (!this.m_9236_().f_46443_ && canSlip(source, amount)) {
            beginRoll(source.m_7639_() instanceof LivingEntity attacker ? attacker : this.m_5448_());
            if (this.rollWay != 0) {
                return false;
            }
        }
        // A refilled stage returns true without calling the parent, so rage, flank memory and
        // stagger ignore that blow.
        if (surviveOnAnotherBar(amount)) {
            return true;
        }
        boolean hurt = super.m_6469_(source, amount);
        if (hurt) {
            addRage(-amount * RAGE_PER_HIT_TAKEN);
            rememberFlank(source, amount);
        }
        // The right arm wakes on the first landed hit whose m_7639_() is a LivingEntity. From
        // stage 2 this unlocks the laser, the snap and laser combos.
        if (hurt && amount > 0.0F && source.m_7639_() instanceof LivingEntity && !isRightArmAwake()) {
            this.f_19804_.m_135381_(DATA_RIGHT_ARM, true);
            this.m_5496_(SoundEvents.f_12363_, 3.0F, 0.9F);
            if (this.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_175830_, this.m_20185_(), this.m_20186_() + 1.6, this.m_20189_(), 30,
                        1.0, 0.8, 1.0, 0.1);
            }
        }
        // A landed hit of 8 or more while idle and unfrozen staggers for 13 ticks. It also nudges
        // the boss 0.22 away from the attacker.
        if (hurt && amount >= STAGGER_FROM && !isBusy() && this.phasePause <= 0) {
            this.staggerTicks = STAGGER_TICKS;
            this.m_5496_(SoundEvents.f_12360_, 1.6F, 0.8F);
            Entity from = source.m_7639_();
            if (from != null) {
                Vec3 back = new Vec3(this.m_20185_() - from.m_20185_(), 0.0, this.m_20189_() - from.m_20189_());
                if (back.m_82556_() > 1.0E-4) {
                    back = back.m_82541_().m_82490_(0.22);
                    this.m_20256_(this.m_20184_().m_82520_(back.f_82479_, 0.0, back.f_82481_));
                }
            }
        }
        return hurt;
    }

    /**
     * Whatever the parent returns, a raised shield on the target is knocked down as well.
     */
    @Override
    public boolean m_7327_(Entity target) {
        boolean hurt = super.m_7327_(target);
        knockShieldDown(target);
        return hurt;
    }

    /** disables a raised shield and counts the block toward the turtle read */
    private void knockShieldDown(Entity hit) {
        // Only a Player for whom m_21254_() holds counts as blocking. Two knocked shields reach
        // the turtle read of 4.
        if (!(hit instanceof Player player) || !player.m_21254_()) {
            return;
        }
        this.turtleScore = Math.min(this.turtleScore + 2, TURTLE_CAP);
        player.m_36335_().m_41524_(Items.f_42740_, SHIELD_KNOCKDOWN);
        player.m_5810_();
        if (!isBusy()) {
            this.flinchTicks = FLINCH_TICKS;
        }
        player.m_9236_().m_7605_(player, (byte) 30);
    }

    /**
     * Spares itself and the three bear classes named here, so area moves never hit them.
     */
    private boolean isFairGame(LivingEntity other) {
        return other != this && !(other instanceof RealBearBossEntity) && !(other instanceof BearBossEntity)
                && !(other instanceof BearEnemyEntity);
    }

    /**
     * Holds at most LASER_LAG recent target eye positions, oldest first. It is emptied when a
     * laser ends.
     */
    private final ArrayDeque<Vec3> targetTrail = new ArrayDeque<>();

    /**
     * Past 11 blocks the idle boss counts as hunting, which sets the sprint and running flags.
     */
    private static final double HUNT_FROM = 11.0;
    private static final double FLAT_OUT = 0.5;
    /**
     * tickChase values: the chase needs 15 blocks of gap; 20 updates under 0.14 speed start the
     * ramp, and 0.09 per update ramps toward 0.5 top speed.
     */
    private static final double FLAT_OUT_UNTIL = 15.0;
    private static final double OUTPACED_UNDER = 0.14;
    private static final int OUTPACED_FOR = 20;
    private static final double RAMP_RATE = 0.09;

    /** the target's eye position from a few ticks ago */
    private Vec3 laggedSpot(LivingEntity target) {
        // Adds the current eye position, trims to the lag length and returns the oldest entry. The
        // first call returns the current position. After ten calls, a normal laser aims where the
        // target was nine calls ago; enraged, one call ago.
        this.targetTrail.addLast(new Vec3(target.m_20185_(), target.m_20188_(), target.m_20189_()));
        int lag = isEnraged() ? LASER_LAG_ENRAGED : LASER_LAG;
        while (this.targetTrail.size() > lag) {
            this.targetTrail.removeFirst();
        }
        return this.targetTrail.getFirst();
    }

    /**
     * Degrees from atan2 of dz over dx, converted by 180/π, minus 90, matching aimDirection. A
     * spot along +z gives 0 and one along +x gives −90.
     */
    private float yawTo(Vec3 spot) {
        return (float) (Mth.m_14136_(spot.f_82481_ - this.m_20189_(),
                spot.f_82479_ - this.m_20185_()) * 57.29577951308232) - 90.0F;
    }

    /**
     * Measured from the laser muzzle and negative when the spot is higher. Three blocks up over
     * three flat gives −45, which laserDirection turns into an upward component of sin 45°.
     */
    private float pitchTo(Vec3 spot) {
        Vec3 muzzle = laserMuzzle();
        double flat = Math.sqrt(Mth.m_144952_(spot.f_82479_ - muzzle.f_82479_)
                + Mth.m_144952_(spot.f_82481_ - muzzle.f_82481_));
        return (float) (-Mth.m_14136_(spot.f_82480_ - muzzle.f_82480_, flat) * 57.29577951308232);
    }

    private float yawTo(LivingEntity target) {
        return (float) (Mth.m_14136_(target.m_20189_() - this.m_20189_(),
                target.m_20185_() - this.m_20185_()) * 57.29577951308232) - 90.0F;
    }

    /**
     * Same as the Vec3 form, but aimed at the target's m_20188_() height.
     */
    private float pitchTo(LivingEntity target) {
        Vec3 muzzle = laserMuzzle();
        double flat = Math.sqrt(Mth.m_144952_(target.m_20185_() - muzzle.f_82479_)
                + Mth.m_144952_(target.m_20189_() - muzzle.f_82481_));
        double rise = target.m_20188_() - muzzle.f_82480_;
        return (float) (-Mth.m_14136_(rise, flat) * 57.29577951308232);
    }

    /** moves current toward wanted by at most step, the short way round */
    private float trackYaw(float current, float wanted, float step) {
        // The gap is wrapped by Mth.m_14177_ and clamped to ±step. A 10-degree gap at step 1.15
        // closes after nine calls: eight full steps of 1.15, then 0.8.
        return current + Mth.m_14036_(Mth.m_14177_(wanted - current), -step, step);
    }

    /**
     * Turns body and head to the attack aim. The laser's pitch goes into m_146926_ as well.
     */
    private void faceAim() {
        this.m_146922_(this.aimYaw);
        this.m_146926_(this.aimPitch);
        this.f_20883_ = this.aimYaw;
        this.f_20885_ = this.aimYaw;
    }

    /**
     * True from the tick after fireStart through fireEnd, judged from the synced clock so clients
     * can use it.
     */
    public boolean isLaserFiring() {
        int t = this.getLaserTicks();
        boolean enraged = isEnraged();
        return t > (enraged ? LASER_FIRE_START_ENRAGED : LASER_FIRE_START)
                && t <= (enraged ? LASER_FIRE_END_ENRAGED : LASER_FIRE_END);
    }

    public boolean isBeamFiring() {
        int t = this.getBeamTicks();
        return t > BEAM_CHARGE_END && t <= BEAM_FIRE_END;
    }

    /** where the laser stops, at the first wall or at full range */
    public Vec3 laserEnd() {
        // Ends at the first block the laser meets, or at 32 blocks.
        Vec3 from = laserMuzzle();
        Vec3 dir = laserDirection();
        return from.m_82549_(dir.m_82490_(clearRange(from, dir, LASER_RANGE)));
    }

    public Vec3 beamEnd() {
        return beamEnd(0.0F);
    }

    /**
     * partial is passed to the arm-pose math, so a renderer can ask for an in-between frame.
     */
    public Vec3 beamEnd(float partial) {
        Vec3 from = beamMuzzle(partial);
        Vec3 dir = beamDirection(partial);
        return from.m_82549_(dir.m_82490_(clearRange(from, dir, BEAM_RANGE)));
    }

    /** idle on the ground with a live target more than HUNT_FROM blocks away */
    public boolean isHunting() {
        // Needs the target alive, a grounded and fully idle boss, and more than 11 blocks of
        // distance.
        LivingEntity target = this.m_5448_();
        return target != null && target.m_6084_() && this.m_20096_()
                && this.getTauntTicks() == 0 && this.getBrawlMove() == BRAWL_NONE
                && this.getLaserTicks() == 0 && this.getBeamTicks() == 0
                && this.getHookTicks() == 0 && this.jumpTicks == 0
                && this.leapTicks == 0 && this.chargeTicks == 0
                && this.m_20280_(target) > HUNT_FROM * HUNT_FROM;
    }

    /** share of normal horizontal movement allowed during the current move */
    private double movementAllowance() {
        // The taunt and the beam root the boss. A laser leaves 25% of movement, or 85% when
        // enraged. The hook leaves 15%. Backhop and roll keep full movement, the barge none, and
        // any other brawl move 20%.
        if (this.getTauntTicks() > 0 || this.getBeamTicks() > 0) {
            return 0.0;
        }
        if (this.getLaserTicks() > 0) {
            return this.isEnraged() ? 0.85 : 0.25;
        }
        if (this.getHookTicks() > 0) {
            return 0.15;
        }
        if (this.getBrawlMove() != BRAWL_NONE) {
            if (this.getBrawlMove() == BRAWL_BACKHOP || this.getBrawlMove() == BRAWL_ROLL) {
                return 1.0; // the move is the movement
            }
            if (this.getBrawlMove() == BRAWL_BARGE) {
                return 0.0; // the barge sets its own velocity
            }
            return 0.2;
        }
        return 1;
    }

    /**
     * Below full allowance, the input is scaled on x and z before the parent call, and the
     * resulting horizontal velocity is scaled again afterward. At 0.25, both passes apply.
     */
    @Override
    public void m_7023_(Vec3 input) {
        double allowed = movementAllowance();
        if (allowed >= 1) {
            super.m_7023_(input);
            return;
        }
        super.m_7023_(input.m_82542_(allowed, 1.0, allowed));
        Vec3 moving = this.m_20184_();
        this.m_20334_(moving.f_82479_ * allowed, moving.f_82480_, moving.f_82481_ * allowed);
    }

    /** horizontal unit vector along the attack yaw */
    public Vec3 aimDirection() {
        // Unit vector (−sin yaw, 0, cos yaw), which gives +z at yaw 0 and +x at yaw −90.
        float rad = currentAimYaw() * ((float) Math.PI / 180F);
        return new Vec3(-Mth.m_14031_(rad), 0, Mth.m_14089_(rad));
    }

    /**
     * Clients read the synced aim and the server reads its own field. The synced copy is refreshed
     * only by tickLaser and tickBeam, so elsewhere the client's value can lag the server's.
     */
    private float currentAimYaw() {
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_AIM_YAW) : this.aimYaw;
    }

    private float currentAimPitch() {
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_AIM_PITCH) : this.aimPitch;
    }

    /** the laser direction, yaw and pitch */
    public Vec3 laserDirection() {
        // Tilts aimDirection by the pitch. A negative pitch gives an upward component.
        float pitch = currentAimPitch() * ((float) Math.PI / 180F);
        return aimDirection().m_82490_(Mth.m_14089_(pitch)).m_82520_(0, -Mth.m_14031_(pitch), 0);
    }

    // -- where arms are ------------------------------------------------------

    private static final double ARM_LENGTH = 1.18;
    /**
     * The two shoulders sit on opposite sides, at −0.9 and +0.93 along the right vector, at
     * roughly the same height.
     */
    private static final double LASER_SHOULDER_Y = 1.73;
    private static final double LASER_SHOULDER_X = -0.9;
    private static final double BEAM_SHOULDER_Y = 1.69;
    private static final double BEAM_SHOULDER_X = 0.93;
    // where a grabbed rider is held
    private static final double FIST_OUT = 2.1;
    private static final double FIST_UP = 2.0;

    /** the hand at the end of an arm hanging from the shoulder, swung by armPitch and turned by armYaw */
    private Vec3 handPosition(double sideOffset, double shoulderY, float armPitch, float armYaw) {
        // lift is the negated pitch. At armPitch 0 the hand hangs 1.18 straight below the
        // shoulder. At armPitch −π/2 the arm points straight forward at shoulder height. right is
        // forward turned to (−z, 0, x).
        double lift = -armPitch;
        double reach = ARM_LENGTH * Math.sin(lift);
        double drop = -ARM_LENGTH * Math.cos(lift);

        Vec3 forward = armDirection(armYaw);
        Vec3 right = new Vec3(-forward.f_82481_, 0, forward.f_82479_);
        return this.m_20182_()
                .m_82549_(right.m_82490_(sideOffset))
                .m_82520_(0, shoulderY + drop, 0)
                .m_82549_(forward.m_82490_(reach));
    }

    /** the attack yaw turned further by armYaw radians */
    public Vec3 armDirection(float armYaw) {
        // Adds armYaw, in radians, to the aim yaw before building the same unit vector as
        // aimDirection.
        float rad = currentAimYaw() * ((float) Math.PI / 180F) + armYaw;
        return new Vec3(-Mth.m_14031_(rad), 0, Mth.m_14089_(rad));
    }

    /**
     * Zero when no laser runs or when BearBossArmPose.laserDone says the pose has finished.
     * Otherwise the pitch comes from BearBossArmPose.laserArmX.
     */
    public float laserArmPitch() {
        int t = getLaserTicks();
        if (t <= 0) {
            return 0.0F;
        }
        boolean enraged = isEnraged();
        float time = BearBossArmPose.laserTime(t, enraged, 0.0F);
        return BearBossArmPose.laserDone(time) ? 0.0F
                : BearBossArmPose.laserArmX(time, enraged, this.f_19797_);
    }

    /**
     * Passes whether the level is f_46443_ to BearBossArmPose.beamTime with the partial tick.
     */
    public float beamClock(float partial) {
        return BearBossArmPose.beamTime(getBeamTicks(), m_9236_().f_46443_, partial);
    }

    public float beamArmPitch(float partial) {
        int t = getBeamTicks();
        return BearBossArmPose.beamDone(t) ? 0.0F
                : BearBossArmPose.beamArmX(beamClock(partial), this.f_19797_);
    }

    public float beamArmYaw(float partial) {
        int t = getBeamTicks();
        return BearBossArmPose.beamDone(t) ? 0.0F
                : BearBossArmPose.beamArmY(beamClock(partial), isEnraged(), this.f_19797_);
    }

    /**
     * The laser muzzle is the left-side hand, swung by the laser arm pitch and never turned
     * sideways.
     */
    public Vec3 laserMuzzle() {
        return handPosition(LASER_SHOULDER_X, LASER_SHOULDER_Y, laserArmPitch(), 0.0F);
    }

    public Vec3 beamMuzzle() {
        return beamMuzzle(0.0F);
    }

    /**
     * The beam muzzle is the right-side hand, swung and turned by the beam arm angles.
     */
    public Vec3 beamMuzzle(float partial) {
        return handPosition(BEAM_SHOULDER_X, BEAM_SHOULDER_Y,
                beamArmPitch(partial), beamArmYaw(partial));
    }

    public Vec3 beamDirection() {
        return beamDirection(0.0F);
    }

    /**
     * The beam points along the arm's yaw only, with no pitch.
     */
    public Vec3 beamDirection(float partial) {
        return armDirection(beamArmYaw(partial));
    }

    /** how far a line gets before a block stops it, max if nothing does */
    public double clearRange(Vec3 from, Vec3 dir, double max) {
        // Clips against block colliders and ignores fluids. It returns the distance to the hit
        // point, or max when nothing is hit.
        Vec3 to = from.m_82549_(dir.m_82490_(max));
        BlockHitResult wall = this.m_9236_().m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return wall.m_6662_() == HitResult.Type.MISS ? max : wall.m_82450_().m_82554_(from);
    }

    /** whether the entity's middle is within slack of the ray, between LINE_START and length along it */
    private boolean nearLine(Vec3 from, Vec3 dir, double length, LivingEntity other, double slack) {
        // Projects the body's mid-height point onto the ray. It must lie between 0.5 and length
        // along the ray and within slack plus half its width of it. Slack 1.0 and width 0.6 give a
        // gap of 1.3.
        Vec3 to = other.m_20182_().m_82520_(0, other.m_20206_() * 0.5, 0).m_82546_(from);
        double along = to.m_82526_(dir);
        if (along < LINE_START || along > length) {
            return false;
        }
        double gap = slack + other.m_20205_() * 0.5;
        return to.m_82546_(dir.m_82490_(along)).m_82556_() < gap * gap;
    }

    /**
     * Events 70 and 71 start BossShake on the client at the boss position, with strength 1 or
     * 0.45. Other ids go to the parent.
     */
    @Override
    public void m_7822_(byte id) {
        if (id == EVENT_SHAKE_BIG || id == EVENT_SHAKE_SMALL) {
            float power = id == EVENT_SHAKE_BIG ? 1.0F : 0.45F;
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BossShake.begin(
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), power));
        } else {
            super.m_7822_(id);
        }
    }

    /**
     * Each player passed here is handed to the boss bar with m_6543_. The override below hands
     * players to m_6539_.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    // only a grab puts a passenger on it
    @Override
    protected boolean m_7310_(Entity rider) {
        // Accepts a rider only while it has none and the grab move is running.
        return this.m_20197_().isEmpty() && this.getBrawlMove() == BRAWL_GRAB;
    }

    /**
     * A rider it holds is placed 2.1 blocks out along the aim and 2.0 up. On clients that uses the
     * synced aim.
     */
    @Override
    protected void m_19956_(Entity rider, Entity.MoveFunction move) {
        if (!this.m_20363_(rider)) {
            return;
        }
        Vec3 out = aimDirection().m_82490_(FIST_OUT);
        move.m_20372_(rider, this.m_20185_() + out.f_82479_, this.m_20186_() + FIST_UP,
                this.m_20189_() + out.f_82481_);
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12356_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12360_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12359_;
    }

    // -- persistence ----------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        // Stage, landed jumps, the right-arm flag and rage are saved. Everything else starts fresh
        // after loading.
        super.m_7380_(tag);
        tag.m_128405_("Phase", this.phase);
        tag.m_128405_("JumpsUsed", this.jumpsUsed);
        tag.m_128379_("RightArm", this.f_19804_.m_135370_(DATA_RIGHT_ARM));
        tag.m_128405_("Rage", this.rage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // A missing Phase tag means stage 1. The enraged flag and bar colour are re-derived from
        // the stage because they are not saved. Rage is clamped again on the way in.
        super.m_7378_(tag);
        this.phase = tag.m_128441_("Phase") ? tag.m_128451_("Phase") : 1;
        this.jumpsUsed = tag.m_128451_("JumpsUsed");
        this.f_19804_.m_135381_(DATA_RIGHT_ARM, tag.m_128471_("RightArm"));
        this.rage = Mth.m_14045_(tag.m_128451_("Rage"), 0, RAGE_MAX);
        this.f_19804_.m_135381_(DATA_ENRAGED, this.phase >= 3);
        this.bossEvent.m_6451_(this.phase == 1 ? BossEvent.BossBarColor.RED
                : this.phase == 2 ? BossEvent.BossBarColor.YELLOW
                : this.phase == 3 ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.WHITE);
    }

    /**
     * On top of the parent's drops: one heart, 4 to 6 diamonds, and fixed counts of the other
     * three items.
     */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {
        super.m_7472_(source, looting, hitByPlayer);
        this.m_19983_(new ItemStack(ModItems.BEAR_BOSS_HEART.get()));
        this.m_19983_(new ItemStack(ModItems.BEAR_DIAMOND.get(), 4 + this.f_19796_.m_188503_(3)));
        this.m_19983_(new ItemStack(ModItems.BEAR_CANDY.get(), 6));
        this.m_19983_(new ItemStack(ModItems.BEAR_GAS.get(), 3));
        this.m_19983_(new ItemStack(ModItems.BEAR_IRON.get(), 5));
    }

    // -- AI goals -------------------------------------------------------------

    /** Strafes around the target at mid range while every main attack is on cooldown. */
    private class BossCircleGoal extends Goal {
        /**
         * The circle keeps between 5 and 13 blocks. SPELL caps one circling run in updates, and
         * REST is the circle cooldown afterward.
         */
        private static final double NEAR = 5.0, FAR = 13.0;
        private static final int SPELL = 50, REST = 80;
        // angle of each step around the target
        private static final float STEP = 45.0F * ((float) Math.PI / 180F);
        /**
         * way is +1 or −1, picked at random at the start of each run.
         */
        private int ticks, way = 1;

        BossCircleGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Starts only while idle, unfrozen, not recovering, grounded and out of circle cooldown.
         * Every main attack must also be cooling: the laser (when the arm is ready), the jump, the
         * hook and the barge. The target must be visible.
         */
        @Override
        public boolean m_8036_() {
            if (circleCooldown > 0 || isBusy() || recover > 0 || phasePause > 0
                    || !m_20096_()) {
                return false;
            }
            if ((rightArmReady() && laserCooldown <= 0)
                    || jumpCooldown <= 0 || hookCooldown <= 0 || bargeCooldown <= 0) {
                return false;
            }
            LivingEntity target = m_5448_();
            if (target == null || !target.m_6084_() || !m_142582_(target)) {
                return false;
            }
            double distSqr = m_20280_(target);
            return distSqr > NEAR * NEAR && distSqr < FAR * FAR;
        }

        /**
         * Keeps going while the start checks still pass, for at most 50 updates.
         */
        @Override
        public boolean m_8045_() {
            return ticks < SPELL && m_8036_();
        }

        @Override
        public void m_8056_() {
            this.ticks = 0;
            this.way = m_217043_().m_188499_() ? 1 : -1;
        }

        /**
         * Ending a run sets an 80-update rest. circleCooldown falls only in unfrozen updates.
         */
        @Override
        public void m_8041_() {
            circleCooldown = REST;
            RealBearBossEntity.this.m_21573_().m_26573_();
        }

        /**
         * Every 8 updates (on 1, 9, 17 and so on) it picks a spot turned 45° around the target at
         * the current distance, clamped to 6 to 12. A boss 8 blocks away keeps 8; one at 5.5 steps
         * out to 6.
         */
        @Override
        public void m_8037_() {
            ticks++;
            LivingEntity target = m_5448_();
            if (target == null) {
                return;
            }
            m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (ticks % 8 != 1) {
                return;
            }
            Vec3 out = new Vec3(m_20185_() - target.m_20185_(), 0, m_20189_()
                    - target.m_20189_());
            if (out.m_82556_() < 1.0E-4) {
                return;
            }
            double radius = Mth.m_14008_(out.m_82553_(), 6.0, 12.0);
            Vec3 spot = out.m_82541_().m_82524_(STEP * way).m_82490_(radius);
            m_21573_().m_26519_(target.m_20185_() + spot.f_82479_, m_20186_(),
                    target.m_20189_() + spot.f_82481_, 1.0);
        }
    }

    /** Chases the target without the vanilla attack; stands down while a move runs. */
    private class BossMeleeGoal extends MeleeAttackGoal {
        BossMeleeGoal() {
            super(RealBearBossEntity.this, 1.0, true);
        }

        /**
         * Left empty so the parent goal only chases. Every hit comes from the boss's own moves.
         */
        @Override
        protected void m_6739_(LivingEntity target, double distSqr) {
        }

        /**
         * Both checks yield while a move runs, so the chase never steers during an attack.
         */
        @Override
        public boolean m_8036_() {
            return !isBusy() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return !isBusy() && super.m_8045_();
        }
    }

    /** Against a flanker, backs up to a spot with a wall behind it. */
    private class BossGuardBackGoal extends Goal {
        /** blocks searched each way */
        private static final int LOOK = 7;
        /**
         * HOLD caps a retreat in updates. The boss stops walking once within 2.5 blocks of the
         * spot.
         */
        private static final int HOLD = 90;
        private static final double ARRIVED = 2.5;
        private BlockPos spot;
        private int ticks;

        BossGuardBackGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Starts only against a flanker read, while idle, unfrozen and grounded, and when findWall
         * finds a spot.
         */
        @Override
        public boolean m_8036_() {
            if (!readsFlanker() || isBusy() || phasePause > 0 || !m_20096_()) {
                return false;
            }
            LivingEntity target = m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }
            this.spot = findWall(target);
            return this.spot != null;
        }

        @Override
        public boolean m_8045_() {
            return this.ticks < HOLD && this.spot != null && !isBusy() && readsFlanker()
                    && m_5448_() != null;
        }

        /**
         * Walks to the centre of the chosen spot at speed 1.1.
         */
        @Override
        public void m_8056_() {
            this.ticks = 0;
            m_21573_().m_26519_(this.spot.m_123341_() + 0.5,
                    this.spot.m_123342_(), this.spot.m_123343_() + 0.5, 1.1);
        }

        /**
         * Zeroing flankScore means another retreat needs 50 more updates of being flanked.
         */
        @Override
        public void m_8041_() {
            flankScore = 0;
            this.spot = null;
            RealBearBossEntity.this.m_21573_().m_26573_();
        }

        /**
         * Keeps looking at the target and re-issues the walk every 10 updates until it arrives.
         */
        @Override
        public void m_8037_() {
            this.ticks++;
            LivingEntity target = m_5448_();
            if (target != null) {
                m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
            if (this.spot != null && m_20182_().m_82531_(this.spot.m_123341_() + 0.5,
                    this.spot.m_123342_(), this.spot.m_123343_() + 0.5) < ARRIVED * ARRIVED) {
                m_21573_().m_26573_();
            } else if (this.ticks % 10 == 1 && this.spot != null) {
                m_21573_().m_26519_(this.spot.m_123341_() + 0.5,
                        this.spot.m_123342_(), this.spot.m_123343_() + 0.5, 1.1);
            }
        }

        /**
         * The best nearby standing spot with a two-high wall on its far side from the
         * target, preferring more backing and less walking. Null if none.
         */
        private BlockPos findWall(LivingEntity target) {
            // Scans a 15 by 15 square at the boss's own height. It skips spots not standable and
            // spots within 2 blocks of the target. Each of the 1 and 2 steps away from the target
            // that is solid two blocks high counts as backing. The score is 10 per backing minus
            // walking distance, so a spot 3 away with two backings (17) beats one 1 away with one
            // (9).
            BlockPos from = RealBearBossEntity.this.m_20183_();
            BlockPos best = null;
            double bestScore = -1;
            for (int dx = -LOOK; dx <= LOOK; dx++) {
                for (int dz = -LOOK; dz <= LOOK; dz++) {
                    BlockPos at = from.m_7918_(dx, 0, dz);
                    if (!standable(at)) {
                        continue;
                    }
                    Vec3 behind = new Vec3(at.m_123341_() + 0.5 - target.m_20185_(), 0,
                            at.m_123343_() + 0.5 - target.m_20189_());
                    if (behind.m_82556_() < 4.0) {
                        continue; // too close to the target
                    }
                    behind = behind.m_82541_();
                    int backing = 0;
                    for (int step = 1; step <= 2; step++) {
                        BlockPos wall = at.m_7918_((int) Math.round(behind.f_82479_ * step), 0,
                                (int) Math.round(behind.f_82481_ * step));
                        if (solid(wall) && solid(wall.m_7494_())) {
                            backing++;
                        }
                    }
                    if (backing == 0) {
                        continue;
                    }
                    double score = backing * 10.0 - Math.sqrt(from.m_123331_(at));
                    if (score > bestScore) {
                        bestScore = score;
                        best = at;
                    }
                }
            }
            return best;
        }

        /**
         * The block below must pass solid, and the spot and the two blocks above it must pass
         * m_60795_.
         */
        private boolean standable(BlockPos at) {
            return solid(at.m_7495_()) && RealBearBossEntity.this.m_9236_().m_8055_(at).m_60795_()
                    && RealBearBossEntity.this.m_9236_().m_8055_(at.m_7494_()).m_60795_()
                    && RealBearBossEntity.this.m_9236_().m_8055_(at.m_6630_(2)).m_60795_();
        }

        private boolean solid(BlockPos at) {
            return RealBearBossEntity.this.m_9236_().m_8055_(at)
                    .m_60804_(RealBearBossEntity.this.m_9236_(), at);
        }
    }
}
