/*
 * Defines a hostile bear mob: its attribute values, a prioritized set of movement and targeting
 * goals, and two animation states driven during the tick. Movement goals rank floating and danger
 * sensing first, then the enrage roar, then flanking, door use and leaping ahead of the plain
 * melee attack. Target goals prefer whoever last hurt it, then players, then the two friendly bear
 * types, then raccoons. The animation fields are written only inside the client-side branch of the
 * tick and are public so rendering code can read them.
 */
package com.ixvirel.entity;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * <b>The Bad Bear.</b>
 *
 * <p>A hostile bear that hunts players, the friendly bears and raccoons, and
 * rallies other hostile bears when it is badly hurt.</p>
 */
public class BearEnemyEntity extends Monster {
    public BearEnemyEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public final AnimationState idleAnimationState = new AnimationState();
    private int idleAnimationTimeout = 0;
    public final AnimationState walkAnimationState = new AnimationState();

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().m_5776_()) {
            // Restarts the idle animation on a 41-tick cycle: when the timeout is at 0 it is reset
            // to 40 and the animation restarts, then it counts down one per tick until it is 0
            // again.
            if (this.idleAnimationTimeout <= 0) {
                this.idleAnimationTimeout = 40;
                this.idleAnimationState.m_216977_(this.f_19797_);
            } else {
                --this.idleAnimationTimeout;
            }

            // Keeps the walk animation in step with the walk state, starting it while that state
            // reports movement and stopping it otherwise.
            if (this.f_267362_.m_267780_()) {
                this.walkAnimationState.m_216982_(this.f_19797_);
            } else {
                this.walkAnimationState.m_216973_();
            }
        }
    }

    @Override
    protected void m_8099_() {
        // Turns on both door options of ground navigation so paths may lead through doors, which
        // the OpenDoorGoal below needs; any other navigation type is left as it is.
        if (this.m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true);
            nav.m_148214_(true);
        }

        // A lower number means a higher priority; several goals share priorities 0 and 2, and
        // among equals the flags they claim decide which can run together.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(0, new BearDangerSenseGoal(this));
        this.f_21345_.m_25352_(1, new BearEnrageGoal(this));
        this.f_21345_.m_25352_(2, new EnemyBearFlankGoal(this));
        this.f_21345_.m_25352_(2, new OpenDoorGoal(this, false));
        this.f_21345_.m_25352_(2, new LeapAtTargetGoal(this, 0.42F));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.3D, true));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Retaliation comes first at 1, ahead of players at 2, both friendly bear types at 3 and
        // raccoons at 4; the true flag on each nearest-target goal requires the bear to see its
        // prey.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, BearEntity.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Bear2Entity.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, RaccoonEntity.class, true));
    }

    /**
     * Starts from the base monster attribute set and overrides four values, returning the builder
     * unbuilt so the caller finishes it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }
}
