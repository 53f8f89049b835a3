/*
 * Runs a hand-snatch for a raccoon. Once its cooldown runs out and its own paw is empty, it locks
 * onto the nearest player within 10 blocks who is worth robbing and chases them. It then moves one
 * item from their held stack into its own main hand and flees. The mark, give-up counter and flee
 * counter are shared between the checks and the per-tick step. Flee ticks keep the goal running
 * after the theft even though the paw is then full.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * When the raccoon has a free paw and a nearby player holds something, it runs
 * up, takes one item from their main hand and flees. Never targets its owner,
 * a player with an empty hand, or a creative/spectator player.
 */
public class RaccoonSnatchGoal extends Goal {

    private final RaccoonEntity raccoon;
    private Player mark;
    /**
     * Counts down once per start check, so the first attempt waits 200 checks.
     */
    private int cooldown = 200;
    private int giveUp;
    private int fleeTicks;

    public RaccoonSnatchGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private boolean worthStealing(Player player) {
        // A missing player, a spectator or a creative player is never robbed.
        if (player == null || player.m_5833_() || player.m_7500_()) return false;
        if (PetHelper.isMyOwner(raccoon, player)) return false;
        return !player.m_21205_().m_41619_();
    }

    @Override
    public boolean m_8036_() {
        if (cooldown-- > 0) return false;
        // A raccoon that already holds something, is working, is sitting or is a baby does not
        // snatch.
        if (!raccoon.m_21205_().m_41619_() || raccoon.isWorkMode() || raccoon.isSitting() || raccoon.m_6162_()) return false;
        Player player = raccoon.m_9236_().m_45930_(raccoon, 10.0);
        if (!worthStealing(player)) return false;
        this.mark = player;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (fleeTicks > 0) return true; // already legging it
        // Outside the flight, the chase ends after 200 ticks, when the mark dies, once the
        // raccoon's paw is filled, or when the mark's hand is empty.
        return mark != null && mark.m_6084_() && giveUp < 200 && raccoon.m_21205_().m_41619_() && worthStealing(mark);
    }

    @Override
    public void m_8056_() {
        giveUp = 0;
        fleeTicks = 0;
        raccoon.m_21573_().m_5624_(mark, 1.3);
    }

    @Override
    public void m_8037_() {
        if (fleeTicks > 0) {
            runAway();
            return;
        }
        giveUp++;
        raccoon.m_21563_().m_24960_(mark, 30.0F, 30.0F);
        // Re-paths every 10 ticks so the chase follows a moving player.
        if (giveUp % 10 == 0) raccoon.m_21573_().m_5624_(mark, 1.3);
        // This is a squared distance, so the grab happens within about 1.58 blocks.
        if (raccoon.m_20280_(mark) < 2.5) {
            snatch();
        }
    }

    // Takes a single item from the player's main hand, then flees for 120 ticks.
    private void snatch() {
        ItemStack held = mark.m_21205_();
        if (held.m_41619_()) return;
        // The copy is taken before shrinking, so a single-item stack still yields the item even
        // though the player's stack becomes empty.
        ItemStack stolen = held.m_41777_();
        stolen.m_41764_(1);
        held.m_41774_(1);
        raccoon.m_8061_(EquipmentSlot.MAINHAND, stolen);
        raccoon.m_5496_(SoundEvents.f_11945_, 1.0f, 1.4f);
        mark.m_5661_(Component.m_237113_("Raccoon stole your " + stolen.m_41786_().getString()), true);
        if (raccoon.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123797_, raccoon.m_20185_(), raccoon.m_20188_(), raccoon.m_20189_(), 8, 0.2, 0.2, 0.2, 0.1);
        }
        fleeTicks = 120;
    }

    private void runAway() {
        fleeTicks--;
        if (mark == null) return;
        // fleeTicks is 119 on the first call, and 119 % 15 is 14, so a new flee point is set at
        // 119, 104, and so on down to 14, eight times in all.
        if (fleeTicks % 15 == 14) { // from the first tick of the flight
            Vec3 away = new Vec3(raccoon.m_20185_() - mark.m_20185_(), 0.0, raccoon.m_20189_() - mark.m_20189_());
            // When the raccoon stands on the player's spot, an arbitrary +X direction is used so
            // normalizing has a length to divide by.
            if (away.m_82556_() < 1.0E-4) away = new Vec3(1.0, 0.0, 0.0);
            // The flee point lies 12 blocks straight away from the player on the horizontal plane.
            away = away.m_82541_().m_82490_(12.0);
            raccoon.m_21573_().m_26519_(raccoon.m_20185_() + away.f_82479_, raccoon.m_20186_(), raccoon.m_20189_() + away.f_82481_, 1.6);
        }
    }

    @Override
    public void m_8041_() {
        // 600 plus 0 to 399, so the next attempt waits 600 to 999 checks.
        cooldown = 600 + raccoon.m_217043_().m_188503_(400);
        mark = null;
        fleeTicks = 0;
        raccoon.m_21573_().m_26573_();
    }
}
