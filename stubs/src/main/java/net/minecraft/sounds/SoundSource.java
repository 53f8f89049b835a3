// Stand-in for Minecraft 1.20.1's SoundSource: the volume category of a played sound.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
