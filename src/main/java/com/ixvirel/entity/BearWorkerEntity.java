/*
 * Runs a worker bear mob whose only added state is a swing countdown kept in the synced entity
 * data. swingHammer sets the countdown to SWING_TICKS, the server tick lowers it by one each tick
 * until it reaches zero, and isWorking reports whether it is above zero. On the client the tick
 * only advances the idle and walk animation states, and it returns before the countdown code. The
 * countdown is saved and loaded under the key "Swing".
 */
package com.ixvirel.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A persistent worker bear that wanders around and swings a hammer when asked to; the swing
 * countdown is synced to clients for animation.
 */
public class BearWorkerEntity extends PathfinderMob {
    /**
     * One decrement per server tick makes a swing last 12 ticks.
     */
    public static final int SWING_TICKS = 12;

    private static final EntityDataAccessor<Integer> DATA_SWING =
            SynchedEntityData.m_135353_(BearWorkerEntity.class, EntityDataSerializers.f_135028_);
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    /** Client-side ticks until the idle animation is restarted. */
    private int idleAnimationTimeout;

    public BearWorkerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.25D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The countdown starts at 0, so a new worker is not working until swingHammer sets it.
        this.f_19804_.m_135372_(DATA_SWING, 0);
    }

    /** Wanders and looks around; no target goals, so it never picks fights. */
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.4D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    public int getSwingTicks() {
        return this.f_19804_.m_135370_(DATA_SWING);
    }

    public boolean isWorking() {
        return this.getSwingTicks() > 0;
    }

    /** Starts a hammer swing with a quiet tap sound, unless one is already running. */
    public void swingHammer() {
        // A swing already running is not restarted, so repeated calls within 12 ticks neither
        // reset the countdown nor replay the sound.
        if (this.getSwingTicks() <= 0) {
            this.f_19804_.m_135381_(DATA_SWING, SWING_TICKS);
            this.m_5496_(SoundEvents.f_11668_, 0.5F, 1.9F);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client only advances animations here; the countdown is changed only on the server
        // and reaches clients through the synced data.
        if (this.m_9236_().f_46443_) {
            // The idle animation restarts every 41 ticks. When the timeout hits 0 it is set to 40,
            // then it counts down once per tick back to 0.
            if (this.idleAnimationTimeout <= 0) {
                this.idleAnimationTimeout = 40;
                this.idleAnimationState.m_216977_(this.f_19797_);
            } else {
                this.idleAnimationTimeout--;
            }
            if (this.f_267362_.m_267780_()) {
                this.walkAnimationState.m_216982_(this.f_19797_);
            } else {
                this.walkAnimationState.m_216973_();
            }
            return;
        }
        int swing = this.getSwingTicks();
        // After swingHammer the value goes 12, 11, … 0 over 12 ticks, then stays at 0 because the
        // guard skips any further decrement.
        if (swing > 0) this.f_19804_.m_135381_(DATA_SWING, swing - 1);
    }

    /** No extra offset when riding. */
    @Override
    public double m_6049_() {
        return 0.0D;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12280_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12283_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12282_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saving the countdown lets a swing in progress carry over a reload; a tag without the key
        // loads as 0.
        tag.m_128405_("Swing", this.getSwingTicks());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_SWING, tag.m_128451_("Swing"));
    }
}
