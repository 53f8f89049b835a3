/*
 * Runs a boss mob whose server-side tick drives every special attack from timers and distance
 * checks. Each m_8119_ call updates the boss bar, spawns minions as riders, throws the first
 * rider, triggers the enrage at half health, counts cooldowns down, then tries a charge, a slam
 * leap, and eye lasers. The slamming flag ties the slam's leap to its landing shockwave on a later
 * tick and blocks lasers while airborne. Riders sit on fixed perches that turn with the boss, and
 * only minionsSpawned and raging are written to and read back from saved data.
 */
package com.ixvirel.entity;

import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The Bear Boss: a giant bear that carries its minions on its back.
 *
 * It throws riders at its target, charges along the ground, leap-slams with
 * a shockwave and fires eye lasers. At half health it ENRAGES — speed and
 * strength II, cooldowns run twice as fast, and a second wave of minions.
 */
public class BearBossEntity extends Monster {

    /**
     * The bar is shown or hidden per player by the two ServerPlayer overrides below, and its
     * progress and colour are refreshed every server tick.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(m_5446_(),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Starting values: the first slam can come after 100 countdown steps, the first laser after 60
     * and the first charge after 200.
     */
    private int slamCooldown = 100;
    private boolean slamming = false;
    private int laserCooldown = 60;
    private boolean minionsSpawned = false;
    private boolean raging = false;
    private int chargeCooldown = 200;

    public BearBossEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 100;
        m_21530_(); // never despawns
        this.bossEvent.m_6456_(Component.m_237113_("THE BEAR BOSS"));
        this.bossEvent.m_7003_(true);
        this.bossEvent.m_7006_(true);
        this.bossEvent.m_8321_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 24.0f));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Other entities can't push the boss around. */
    @Override
    public boolean m_6094_() {
        return false;
    }

    // One rider per perch.
    @Override
    protected boolean m_7310_(Entity passenger) {
        // With five perches this allows at most five riders; a sixth mount request is refused.
        return this.m_20197_().size() < PERCHES.length;
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        // A passenger that isn't in the rider list gets no position from this method.
        int index = this.m_20197_().indexOf(passenger);
        if (index < 0) return;

        // The rider's index picks its perch, rotated with the boss's facing.
        Vec3 offset = PERCHES[Math.min(index, PERCHES.length - 1)]
                .m_82524_((float) Math.toRadians(-this.m_146908_()));
        moveFunction.m_20372_(passenger,
                this.m_20185_() + offset.f_82479_, this.m_20186_() + offset.f_82480_, this.m_20189_() + offset.f_82481_);
    }

    private static final Vec3[] PERCHES = {
            new Vec3(0.0, 11.3, 0.0),    // on the head
            new Vec3(3.2, 6.6, -0.4),
            new Vec3(-3.2, 6.6, -0.4),
            new Vec3(1.6, 8.7, 0.6),
            new Vec3(-1.4, 3.2, 1.0)
    };

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All the AI below changes state and spawns entities, so the client side returns after the
        // shared tick.
        if (m_9236_().f_46443_) return;

        // Health fraction drives the bar: above 0.5 red, above 0.25 yellow, otherwise purple; for
        // example 0.4 gives yellow.
        float hp = m_21223_() / m_21233_();
        bossEvent.m_142711_(hp);
        bossEvent.m_6451_(hp > 0.5f ? BossEvent.BossBarColor.RED
                : hp > 0.25f ? BossEvent.BossBarColor.YELLOW : BossEvent.BossBarColor.PURPLE);

        // Spawn four minions riding on the boss.
        if (!minionsSpawned) {
            // Set before the loop so the spawn runs once; after a reload the saved flag stops it
            // repeating.
            minionsSpawned = true;
            ServerLevel server = (ServerLevel) m_9236_();
            for (int i = 0; i < 4; i++) {
                BearEnemyEntity minion = ModEntityTypes.BEAR_ENEMY.get().m_20615_(server);
                if (minion != null) {
                    // Placed 5 above the boss and added to the world before mounting, so the perch
                    // offsets then set its real position.
                    minion.m_7678_(m_20185_(), m_20186_() + 5.0, m_20189_(), m_146908_(), 0.0f);
                    minion.m_21530_();
                    server.m_7967_(minion);
                    minion.m_7998_(this, false); // one rider per perch
                }
            }
        }

        // Every 300 ticks, throw the first rider at the target.
        if (m_5448_() != null && !m_20197_().isEmpty() && f_19797_ % 300 == 0) {
            // The rider is detached first, then launched with horizontal speed 1.4 along the flat
            // direction to the target and 0.9 upward.
            Entity clinger = m_20197_().get(0);
            clinger.m_8127_();
            Vec3 toward = new Vec3(
                    m_5448_().m_20185_() - m_20185_(), 0, m_5448_().m_20189_() - m_20189_()).m_82541_();
            clinger.m_20334_(toward.f_82479_ * 1.4, 0.9, toward.f_82481_ * 1.4);
            m_5496_(SoundEvents.f_12363_, 2.0f, 1.2f);
        }

        // ENRAGE at half health: faster, stronger, and a second wave of minions.
        if (!raging && hp <= 0.5f) {
            // Set first so this block fires once; its value is saved, so a reload below half
            // health does not enrage again.
            raging = true;
            m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100000, 1));
            m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100000, 1));
            m_5496_(SoundEvents.f_12363_, 4.0f, 0.5f);
            ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123755_,
                    m_20185_(), m_20186_() + 6, m_20189_(), 80, 3, 3, 3, 0.1);
            // Clearing the flag makes the spawn block above run on the next tick, giving the
            // second wave.
            minionsSpawned = false;
        }

        // Cooldowns run twice as fast while enraged.
        int cdRate = raging ? 2 : 1;
        // Counts can dip below zero, for example 1 minus 2 gives -1, and the checks use <= 0, so
        // that doesn't matter.
        if (slamCooldown > 0) slamCooldown -= cdRate;
        if (chargeCooldown > 0) chargeCooldown -= cdRate;
        // Charge along the ground at a target 8 to 30 blocks away.
        if (chargeCooldown <= 0 && m_5448_() != null && m_20096_()
                && m_20280_(m_5448_()) > 64 && m_20280_(m_5448_()) < 900) {
            Vec3 toward = new Vec3(
                    m_5448_().m_20185_() - m_20185_(), 0, m_5448_().m_20189_() - m_20189_()).m_82541_().m_82490_(1.5);
            // Only the target's horizontal direction is used, scaled to speed 1.5 with a small
            // 0.25 lift; f_19812_ is set after changing velocity.
            m_20334_(toward.f_82479_, 0.25, toward.f_82481_);
            this.f_19812_ = true;
            // 300 at rate 1 is 300 ticks between charges; 160 at rate 2 is 80 ticks.
            chargeCooldown = raging ? 160 : 300;
            m_5496_(SoundEvents.f_12361_, 3.0f, 0.5f);
            ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123777_,
                    m_20185_(), m_20186_() + 0.3, m_20189_(), 30, 2, 0.2, 2, 0.02);
        }

        LivingEntity target = m_5448_();
        // 400 is 20 blocks squared, so the leap starts only within 20 blocks and from the ground.
        if (!slamming && slamCooldown <= 0 && m_20096_() && target != null
                && m_20280_(target) < 400) {
            // Ground slam: leap at the target, land with a shockwave.
            Vec3 toward = new Vec3(
                    target.m_20185_() - m_20185_(), 0, target.m_20189_() - m_20189_());
            // 0.9 horizontal toward the target plus 1.15 upward; the positive vertical speed keeps
            // the landing check below from firing in this same tick.
            Vec3 launch = toward.m_82541_().m_82490_(0.9)
                    .m_82520_(0, 1.15, 0);
            m_20256_(launch);
            slamming = true;
            // The slam cooldown runs during the leap, so its 140 steps start counting from
            // takeoff, not from landing.
            slamCooldown = 140;
            m_5496_(SoundEvents.f_12363_, 2.0f, 0.7f);
        }

        // Eye lasers: mid-range, needs line of sight.
        if (laserCooldown > 0) laserCooldown -= cdRate;
        // Squared bounds 36 and 1600 limit lasers to 6 to 40 blocks, and they never fire mid-slam.
        if (!slamming && laserCooldown <= 0 && target != null
                && m_20280_(target) > 36 && m_20280_(target) < 1600
                && m_142582_(target)) {
            fireEyeLasers(target);
            // Reset to 70, this is 70 ticks normally and 35 while raging.
            laserCooldown = 70;
        }
        // Landing is the first tick on the ground with no upward speed after a leap; clearing
        // slamming here makes the shockwave happen once per leap.
        if (slamming && m_20096_() && m_20184_().f_82480_ <= 0) {
            slamming = false;
            ServerLevel server = (ServerLevel) m_9236_();
            server.m_8767_(ParticleTypes.f_123813_,
                    m_20185_(), m_20186_() + 0.5, m_20189_(), 12, 3, 0.5, 3, 0);
            m_5496_(SoundEvents.f_11913_, 2.0f, 0.8f);
            // The shockwave box is the hitbox grown by 6 horizontally and 2 vertically, and other
            // bosses and minions are spared.
            List<LivingEntity> hit = server.m_6443_(LivingEntity.class,
                    m_20191_().m_82377_(6, 2, 6),
                    e -> e != this && !(e instanceof BearBossEntity) && !(e instanceof BearEnemyEntity));
            for (LivingEntity e : hit) {
                e.m_6469_(m_269291_().m_269333_(this), 10.0f);
                Vec3 knock = new Vec3(
                        e.m_20185_() - m_20185_(), 0.2, e.m_20189_() - m_20189_()).m_82541_().m_82490_(1.6);
                e.m_5997_(knock.f_82479_, 0.6, knock.f_82481_);
            }
        }

        // Push out anything standing inside his hitbox, except his own riders.
        List<LivingEntity> crushed = m_9236_().m_6443_(LivingEntity.class,
                m_20191_().m_82406_(0.1),
                e -> e != this && !(e instanceof BearBossEntity) && !e.m_20365_(this));
        for (LivingEntity e : crushed) {
            Vec3 shove = new Vec3(
                    e.m_20185_() - m_20185_(), 0, e.m_20189_() - m_20189_());
            // An entity almost exactly at the centre has no usable direction to normalise, so it
            // gets a fixed 0.4 push along x.
            if (shove.m_82556_() < 1.0E-4) shove = new Vec3(0.4, 0, 0);
            else shove = shove.m_82541_().m_82490_(0.4);
            e.m_5997_(shove.f_82479_, 0.08, shove.f_82481_);
        }
    }

    /** Eye lasers: two red particle beams from the eyes to the target,
     *  which takes damage and is set on fire. */
    private void fireEyeLasers(LivingEntity target) {
        ServerLevel server = (ServerLevel) m_9236_();
        m_5496_(SoundEvents.f_12001_, 2.0f, 0.6f);
        Vec3 forward = m_20154_();
        // Two eyes, side by side, on the massive head.
        Vec3 side = new Vec3(
                -forward.f_82481_, 0, forward.f_82479_).m_82541_().m_82490_(0.9);
        Vec3 aim = new Vec3(
                target.m_20185_(), target.m_20188_(), target.m_20189_());
        for (int e = -1; e <= 1; e += 2) {
            Vec3 eye = new Vec3(
                    m_20185_(), m_20186_() + 10.5, m_20189_()).m_82549_(forward.m_82490_(2.2)).m_82549_(side.m_82490_(e));
            Vec3 beam = aim.m_82546_(eye);
            // Twice the length, in half-block steps, puts one particle every 0.5 blocks; a
            // 20-block beam draws 40 particles.
            int steps = (int) (beam.m_82553_() * 2.0);
            Vec3 step = beam.m_82541_().m_82490_(0.5);
            Vec3 p = eye;
            Vector3f red = new Vector3f(1.0f, 0.1f, 0.1f);
            for (int i = 0; i < steps; i++) {
                server.m_8767_(new DustParticleOptions(red, 2.0f),
                        p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
                p = p.m_82549_(step);
            }
        }
        // The beam's damage lands on the target.
        target.m_6469_(m_269291_().m_269333_(this), 7.0f);
        target.m_20254_(3);
    }

    /** Solid to other entities. */
    @Override
    public boolean m_5829_() {
        return true;
    }

    /** No fall damage. */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // The player is added to the boss bar when it starts being sent the boss and removed in
        // the matching override below.
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only these two flags are saved; cooldowns and slamming go back to their field values
        // when the entity is loaded.
        tag.m_128379_("MinionsSpawned", minionsSpawned);
        tag.m_128379_("Raging", raging);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        minionsSpawned = tag.m_128471_("MinionsSpawned");
        raging = tag.m_128471_("Raging");
    }

    @Override
    public boolean m_6785_(double distToClosestPlayer) {
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Fixed boss drops.
        m_19983_(new ItemStack(ModItems.BEAR_BOSS_HEART.get()));
        // Drops added after the normal loot: the heart, a varying count of BEAR_DIAMOND from 4 up,
        // and fixed stacks of candy, gas and iron.
        m_19983_(new ItemStack(ModItems.BEAR_DIAMOND.get(), 4 + f_19796_.m_188503_(3)));
        m_19983_(new ItemStack(ModItems.BEAR_CANDY.get(), 6));
        m_19983_(new ItemStack(ModItems.BEAR_GAS.get(), 3));
        m_19983_(new ItemStack(ModItems.BEAR_IRON.get(), 5));
    }
}
