// Stand-in for Minecraft 1.20.1's AnimationDefinition: a clip's length, looping, and channels per part name.
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** lengthInSeconds, looping, boneAnimations */
public record AnimationDefinition(float f_232255_, boolean f_232256_, Map<String, List<AnimationChannel>> f_232257_) {

    public static class Builder {
        private final float length;
        private boolean looping;
        private final Map<String, List<AnimationChannel>> animations = new LinkedHashMap<>();

        private Builder(float length) {
            this.length = length;
        }

        /** withLength */
        public static Builder m_232275_(float lengthInSeconds) {
            return new Builder(lengthInSeconds);
        }

        /** looping */
        public Builder m_232274_() {
            this.looping = true;
            return this;
        }

        /** addAnimation */
        public Builder m_232279_(String bone, AnimationChannel channel) {
            animations.computeIfAbsent(bone, name -> new ArrayList<>()).add(channel);
            return this;
        }

        /** build */
        public AnimationDefinition m_232282_() {
            // This stub's build copies the map and each channel list, so later addAnimation calls
            // don't change the definition; the game's builder hands over its own map.
            Map<String, List<AnimationChannel>> copy = new LinkedHashMap<>();
            animations.forEach((bone, channels) -> copy.put(bone, List.copyOf(channels)));
            return new AnimationDefinition(length, looping, copy);
        }
    }
}
