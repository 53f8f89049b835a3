// Stand-in for Minecraft 1.20.1's Keyframe: a target value at a time, with how to ease into it.
package net.minecraft.client.animation;

import org.joml.Vector3f;

/** timestamp in seconds, target vector, interpolation */
public record Keyframe(float f_232283_, Vector3f f_232284_, AnimationChannel.Interpolation f_232285_) {
}
