// Stand-in for Minecraft 1.20.1's DamageType: a kind of damage (message id and hunger exhaustion), a data-driven registry entry.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
