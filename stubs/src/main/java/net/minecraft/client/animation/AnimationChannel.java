// Stand-in for Minecraft 1.20.1's AnimationChannel: keyframes for one property (position or rotation) of a part.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/** target, keyframes */
public record AnimationChannel(Target f_232211_, Keyframe... f_232212_) {

    public interface Target {
        /** apply */
        void m_232247_(ModelPart part, Vector3f value);
    }

    public static class Targets {
        /** POSITION */
        public static final Target f_232250_ = ModelPart::m_252854_;
        /** ROTATION */
        public static final Target f_232251_ = ModelPart::m_253072_;
    }

    public interface Interpolation {
        /** apply: fills dest with the value between keyframes a and b at alpha, times scale. */
        Vector3f m_232222_(Vector3f dest, float alpha, Keyframe[] keyframes, int a, int b, float scale);
    }

    public static class Interpolations {
        /** LINEAR */
        public static final Interpolation f_232229_ = (dest, alpha, keyframes, a, b, scale) -> {
            Vector3f from = keyframes[a].f_232284_();
            Vector3f to = keyframes[b].f_232284_();
            return from.lerp(to, alpha, dest).mul(scale);
        };
    }
}
