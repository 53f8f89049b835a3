// Stand-in for Minecraft 1.20.1's KeyframeAnimations: samples a clip at a time and offsets the named parts.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HierarchicalModel;

import org.joml.Vector3f;

public class KeyframeAnimations {

    /** animate: applies the clip at elapsedMillis to the model's parts, each channel's value times scale. */
    public static void m_232319_(HierarchicalModel<?> model, AnimationDefinition definition, long elapsedMillis,
                                 float scale, Vector3f cache) {
        float seconds = elapsedMillis / 1000.0F;
        // A looping clip of zero length keeps its unwrapped time here, where the game takes the
        // remainder anyway and gets NaN.
        if (definition.f_232256_() && definition.f_232255_() > 0.0F) {
            seconds %= definition.f_232255_();
        }
        float time = seconds;
        for (Map.Entry<String, List<AnimationChannel>> bone : definition.f_232257_().entrySet()) {
            model.m_233393_(bone.getKey()).ifPresent(part -> {
                for (AnimationChannel channel : bone.getValue()) {
                    Keyframe[] frames = channel.f_232212_();
                    int a = 0;
                    while (a + 1 < frames.length && frames[a + 1].f_232283_() <= time) a++;
                    int b = Math.min(a + 1, frames.length - 1);
                    float span = frames[b].f_232283_() - frames[a].f_232283_();
                    float alpha = b == a || span <= 0.0F ? 0.0F
                            : Math.min(1.0F, Math.max(0.0F, (time - frames[a].f_232283_()) / span));
                    frames[b].f_232285_().m_232222_(cache, alpha, frames, a, b, scale);
                    channel.f_232211_().m_232247_(part, cache);
                }
            });
        }
    }

    /** posVec: a position offset in model units (y points down in model space). */
    public static Vector3f m_253126_(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** degreeVec: a rotation given in degrees, kept in radians. */
    public static Vector3f m_253186_(float x, float y, float z) {
        return new Vector3f((float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z));
    }
}
