/*
 * Defines two keyframe animations for the bone part, a 1-second IDLE and a 0.8-second WALK. Each
 * pairs two channels whose first and last keyframes are equal, so a repeat starts where the last
 * cycle ended.
 */
package com.ixvirel.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/** Programmatic, smooth animations for the Bear entity. */
public class BearAnimations {

    /**
     * Both channels peak at 0.5: the first reaches 3 on its third component and the second reaches
     * 1 on its second. Both are back at zero by 1.0.
     */
    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.m_232275_(1.0f).m_232274_()
            .m_232279_("bone", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0f, KeyframeAnimations.m_253186_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.5f, KeyframeAnimations.m_253186_(0, 0, 3), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(1f, KeyframeAnimations.m_253186_(0, 0, 0), AnimationChannel.Interpolations.f_232229_)))
            .m_232279_("bone", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.5f, KeyframeAnimations.m_253126_(0, 1, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(1f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_)))
            .m_232282_();

    /**
     * The first channel swings from -8 to 8 and back across 0.8. The second channel peaks at 0.5
     * at 0.2 and again at 0.6, giving two lifts per swing.
     */
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.m_232275_(0.8f).m_232274_()
            .m_232279_("bone", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0f, KeyframeAnimations.m_253186_(0, 0, -8), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.4f, KeyframeAnimations.m_253186_(0, 0, 8), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.8f, KeyframeAnimations.m_253186_(0, 0, -8), AnimationChannel.Interpolations.f_232229_)))
            .m_232279_("bone", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.2f, KeyframeAnimations.m_253126_(0, 0.5f, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.4f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.6f, KeyframeAnimations.m_253126_(0, 0.5f, 0), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.8f, KeyframeAnimations.m_253126_(0, 0, 0), AnimationChannel.Interpolations.f_232229_)))
            .m_232282_();
}
