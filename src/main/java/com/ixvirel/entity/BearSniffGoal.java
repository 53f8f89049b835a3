/*
 * Makes the bear halt and sniff. Once a cooldown runs out, m_8036_ passes when a player is within
 * 16 blocks or on a random roll. m_8056_ then picks the nearest player within 20 blocks as the
 * scent, m_8037_ plays a 60-step run of looking, sounds and particles, and m_8041_ sets a new
 * cooldown that is longer than the first.
 */
package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Now and then the bear stops and sniffs, turning towards the nearest player if there is one
 * and puffing out little scent whiffs.
 */
public class BearSniffGoal extends Goal {
    private final PathfinderMob bear;
    private int sniffTicks;
    private int cooldown = 120;
    private LivingEntity smelled;

    public BearSniffGoal(PathfinderMob bear) {
        this.bear = bear;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The decrement comes after the test, so from 120 the first 120 calls fail; after that the
        // counter goes below zero and every later call reaches the player and random tests.
        if (cooldown-- > 0) return false;
        Player near = bear.m_9236_().m_45930_(bear, 16.0);
        // With no player near, the check passes only when m_188503_(4) returns 0.
        return near != null || bear.m_217043_().m_188503_(4) == 0;
    }

    @Override
    public boolean m_8045_() {
        return sniffTicks < 60;
    }

    @Override
    public void m_8056_() {
        this.sniffTicks = 0;
        this.smelled = bear.m_9236_().m_45930_(bear, 20.0);
        bear.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        sniffTicks++;
        bear.m_21573_().m_26573_();
        if (smelled != null) {
            bear.m_21563_().m_24960_(smelled, 30.0f, 30.0f);
        } else {
            bear.m_146926_(-25.0f);   // nose raised
        }
        if (bear.m_9236_() instanceof ServerLevel level) {
            // The sound plays at steps 5 and 25, and particles come at every fourth step below 40
            // (4, 8 up to 36, nine bursts), placed 0.9 along m_20154_ in front of the bear.
            if (sniffTicks == 5 || sniffTicks == 25) {
                bear.m_5496_(SoundEvents.f_11951_, 1.2f, 0.7f);
            }
            if (sniffTicks % 4 == 0 && sniffTicks < 40) {
                Vec3 nose = bear.m_20154_().m_82490_(0.9);
                level.m_8767_(ParticleTypes.f_123762_,
                        bear.m_20185_() + nose.f_82479_, bear.m_20188_() + 0.1, bear.m_20189_() + nose.f_82481_,
                        2, 0.06, 0.04, 0.06, 0.005);
            }
        }
    }

    @Override
    public void m_8041_() {
        // Example: a roll of 150 gives 450 calls of m_8036_ before it can pass again.
        this.cooldown = 300 + bear.m_217043_().m_188503_(300);
        this.smelled = null;
        // Undoes the nose tilt set in m_8037_ when there was no player.
        bear.m_146926_(0.0f);
    }
}
