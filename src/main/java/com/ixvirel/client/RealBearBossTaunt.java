package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * The taunt: the boss rears up on its back legs with its arms raised wide, roars with a shaking head,
 * shoulders and arms, then settles back down.
 *
 * <p>Driven by {@link RealBearBossEntity#getTauntTicks} over {@link #TOTAL} ticks.
 */
public final class RealBearBossTaunt {

    /** Taunt length in ticks. */
    private static final float TOTAL = 34.0F;
    /** Ticks spent rearing up. */
    private static final float REAR_END = 11.0F;
    /** Tick at which the settle back down begins. */
    private static final float ROAR_END = 25.0F;
    /** Ticks for the roar to build after the rear. */
    private static final float ROAR_FADE = 3.0F;

    // Pose envelope, px/radians.
    private static final float RISE = 3.4F;       // body up onto the hind legs
    private static final float BODY_BACK = 0.20F; // body leaned back as it rears
    private static final float TORSO_BACK = 0.32F;
    private static final float HEAD_UP = 0.78F;   // head tipped back
    private static final float ARM_UP = 1.45F;    // arms raised high
    private static final float ARM_WIDE = 1.05F;
    private static final float LEG_SET = -0.13F;  // back legs set under the rearing weight
    private static final float ROAR_HEAD = 0.055F; // head shake
    private static final float ROAR_BODY = 0.030F; // body and torso shake
    private static final float ROAR_ARMS = 0.060F; // arm shake
    private static final float ROAR_SWEEP = 0.11F; // side-to-side head sweep

    private RealBearBossTaunt() {
    }

    public static void pose(RealBearBossModel<?> m, RealBearBossEntity boss, float ageInTicks) {
        int taunt = boss.getTauntTicks();
        if (taunt <= 0) {
            return;
        }
        float partial = ageInTicks - Mth.m_14143_(ageInTicks);
        // Same mapping as the stagger: a counter of 34 gives t in [0, 1) and a counter of 1 gives
        // [32, 33). Settle therefore never quite reaches 1, and blend ends near 0.005 rather than
        // 0.
        float t = Mth.m_14036_((TOTAL - taunt - 1) + partial, 0.0F, TOTAL);

        // Rise, hold, then ease back down after ROAR_END.
        float lift = easeOutQuint(Mth.m_14036_(t / REAR_END, 0.0F, 1.0F));
        float settle = easeInOut(Mth.m_14036_((t - ROAR_END) / (TOTAL - ROAR_END), 0.0F, 1.0F));
        // blend is full from t = 11 to 25 and then eases toward zero.
        float blend = lift * (1.0F - settle);

        // The roar builds once the rear is done and fades with it.
        float roar = blend * Mth.m_14036_((t - REAR_END) / ROAR_FADE, 0.0F, 1.0F);

        // Body up onto the hind legs, leaned back a touch; a shake while the roar holds.
        m.bear.f_104201_ = 24.0F - RISE * blend;
        m.bear.f_104203_ = -BODY_BACK * blend;
        // Shake angles use t directly; a rate of 2.4 rad per tick repeats about every 2.6 ticks.
        // Torso and head share that rate and shake in step. roar is zero before tick 11 and full
        // from 14.
        m.bear.f_104205_ = Mth.m_14031_(t * 1.7F) * ROAR_BODY * roar;
        m.torso.f_104203_ = -TORSO_BACK * blend + Mth.m_14031_(t * 2.4F) * ROAR_BODY * roar;
        // Head tipped up and shaking with the roar.
        m.head.f_104203_ = -HEAD_UP * blend + Mth.m_14031_(t * 2.4F) * ROAR_HEAD * roar;
        m.head.f_104204_ = Mth.m_14031_(t * 1.1F) * ROAR_SWEEP * roar;

        // Arms raised and spread, plus the roar shake.
        m.leftArm.f_104203_ = -ARM_UP * blend;
        m.rightArm.f_104203_ = -ARM_UP * blend;
        // Added on the left and subtracted on the right, so both arms swing wider and narrower
        // together, mirrored.
        float roarShake = Mth.m_14031_(t * 2.1F) * ROAR_ARMS * roar;
        m.leftArm.f_104205_ = ARM_WIDE * blend + roarShake;
        m.rightArm.f_104205_ = -ARM_WIDE * blend - roarShake;

        // Back legs set under the rearing weight.
        float leg = LEG_SET * blend;
        // Both back legs take the same angle here, unlike the stagger's separate brace and skid.
        m.leftBackLeg.f_104203_ = leg;
        m.rightBackLeg.f_104203_ = leg;
        // The claws follow their legs.
        com.ixvirel.client.RealBearBossClaws.carry(m.leftBackClaws, leg, 0.0f);
        com.ixvirel.client.RealBearBossClaws.carry(m.rightBackClaws, leg, 0.0f);
    }

    /**
     * Same curve as the stagger's copy; each class keeps its own, so a change to one does not
     * reach the other.
     */
    private static float easeOutQuint(float t) {
        return 1.0F - (float) Math.pow(1.0F - t, 5.0);
    }

    private static float easeInOut(float t) {
        return t < 0.5F ? 4.0F * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0) / 2.0F;
    }
}
