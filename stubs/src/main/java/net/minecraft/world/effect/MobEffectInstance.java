// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect with duration and amplifier on an entity.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    /** INFINITE_DURATION */
    public static final int f_267444_ = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    /** isInfiniteDuration */
    public boolean m_267633_() {
        return duration == f_267444_;
    }

    /** update: takes over a stronger or longer instance of the same effect; true when something changed */
    public boolean m_19558_(MobEffectInstance other) {
        if (other.effect != effect) {
            return false;
        }
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && !m_267633_() && (other.m_267633_() || other.duration > duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible) {
            ambient = other.ambient;
            visible = other.visible;
            changed = true;
        }
        return changed;
    }

    /** tick: applies the effect when due and counts down; false once it has run out */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
        if (!m_267633_() && duration <= 0) {
            return false;
        }
        if (effect.m_6584_(duration, amplifier)) {
            effect.m_6742_(entity, amplifier);
        }
        if (!m_267633_()) {
            duration--;
        }
        return m_267633_() || duration > 0;
    }

    @Override
    public String toString() {
        return effect.m_19481_() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
