/*
 * Two keyframe definitions, both aimed at the part named bone, so any model they drive needs a
 * part by that name. Keyframe times are in seconds. Each channel ends on its starting value, so
 * the end pose of a cycle equals its start pose and there is no jump between cycles.
 */
package com.ixvirel.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/** Programmatic animations for the enemy bear: a slow heavy breath, and a lumbering walk. */
public class BearEnemyAnimations {

    /**
     * IDLE lasts 2 s. The first channel moves the bone to (-2, 0, 0) at 1 s and back by 2 s. The
     * second lifts it to y 0.5 at that same moment, so tilt and rise peak together once per cycle.
     */
    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.m_232275_(2.0f).m_232274_()
            .m_232279_("bone", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0f, KeyframeAnimations.m_253186_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(1f, KeyframeAnimations.m_253186_(-2, 0, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(2f, KeyframeAnimations.m_253186_(0, 0, 0), AnimationChannel.Interpolations.f_232229_)))
            .m_232279_("bone", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(1f, KeyframeAnimations.m_253126_(0, 0.5f, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(2f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_)))
            .m_232282_();

    /**
     * WALK lasts 1 s. The first channel swings z from -6 to 6 at 0.5 s and back, giving one full
     * sway per cycle. The second rises to y 1 at 0.25 s and again at 0.75 s, giving two bobs per
     * cycle, each midway between the sway's extremes.
     */
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.m_232275_(1.0f).m_232274_()
            .m_232279_("bone", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0f, KeyframeAnimations.m_253186_(0, 0, -6), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.5f, KeyframeAnimations.m_253186_(0, 0, 6), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(1f, KeyframeAnimations.m_253186_(0, 0, -6), AnimationChannel.Interpolations.f_232229_)))
            .m_232279_("bone", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.25f, KeyframeAnimations.m_253126_(0, 1, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.5f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.75f, KeyframeAnimations.m_253126_(0, 1, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(1f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_)))
            .m_232282_();
}
