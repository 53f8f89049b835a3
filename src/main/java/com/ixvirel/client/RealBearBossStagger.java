package com.ixvirel.client;

import com.ixvirel.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * The stagger: the boss is knocked back, throws its arms wide and rocks on its heels, then regains
 * its balance.
 *
 * <p>Driven by {@link RealBearBossEntity#getStaggerTicks} over {@link #TOTAL} ticks.
 */
public final class RealBearBossStagger {

    /** Stagger length in ticks. */
    private static final float TOTAL = 13.0F;

    /** Ticks to reach the full knock-back; the rest is the recovery. */
    private static final float IMPACT = 3.5F;

    // Poses, radians.
    private static final float BODY_BACK = 0.23F;      // whole body thrown back
    private static final float TORSO_BACK = 0.30F;
    private static final float HEAD_BACK = 0.62F;
    private static final float ARM_UP = 1.15F;
    private static final float ARM_OUT = 0.68F;
    private static final float TILT = 0.05F;
    // Body height and rock while it steadies.
    private static final float LIFT = 1.1F;            // body raised at the knock-back (px)
    private static final float SINK = 1.6F;            // body dropped mid-recovery (px)
    private static final float ROCK = 0.09F;           // rock while settling (rad)
    // Back legs: one driven back into a brace, the other trailed.
    private static final float LEG_BRACE = 0.42F;      // braced leg (rad)
    private static final float LEG_SKID = -0.24F;      // trailed leg (rad)

    private RealBearBossStagger() {
    }

    public static void pose(RealBearBossModel<?> m, RealBearBossEntity boss, float ageInTicks) {
        int stagger = boss.getStaggerTicks();
        if (stagger <= 0) {
            return;
        }
        float partial = ageInTicks - Mth.m_14143_(ageInTicks);
        // t counts up as the stagger counter counts down: a counter of 13 gives t in [0, 1) and a
        // counter of 1 gives [11, 12), where blend is about 0.005. Counters above TOTAL are held
        // at t = 0.
        float t = Mth.m_14036_((TOTAL - stagger - 1) + partial, 0.0F, TOTAL);

        // hit reaches 1 at t = 3.5; recover then runs from 0 to 1 over the remaining 9.5 ticks, so
        // blend peaks at the knock-back and fades out.
        float hit = easeOutQuint(Mth.m_14036_(t / IMPACT, 0.0F, 1.0F));
        float recover = easeInOut(Mth.m_14036_((t - IMPACT) / (TOTAL - IMPACT), 0.0F, 1.0F));
        float blend = hit * (1.0F - recover);
        // Peaks halfway through the recovery.
        float wobble = Mth.m_14031_((float) Math.PI * recover);
        float sway = ROCK * wobble;

        // Body thrown back and tilted, rocking; it rises then sinks as it recovers.
        m.bear.f_104203_ = -BODY_BACK * blend + sway;
        m.bear.f_104205_ = TILT * blend;
        // A smaller y raises the body: at t = 3.5, blend is 1 and wobble is 0, giving 22.9;
        // mid-recovery the SINK term adds up to 1.6.
        m.bear.f_104201_ = 24.0F - LIFT * blend + SINK * wobble;
        // Torso and head snap back.
        m.torso.f_104203_ = -TORSO_BACK * blend + sway * 0.5F;
        m.head.f_104203_ = -HEAD_BACK * blend + sway;
        // Arms flung wide and back for balance.
        m.leftArm.f_104203_ = -ARM_UP * blend;
        m.rightArm.f_104203_ = -ARM_UP * blend;
        m.leftArm.f_104205_ = ARM_OUT * blend;
        m.rightArm.f_104205_ = -ARM_OUT * blend;
        // Back legs held braced through most of the recovery before relaxing.
        float plant = hit * (1.0F - recover * recover);   // linger, then relax
        // Squaring recover keeps the legs braced longer than the rest of the body: at recover 0.5,
        // plant keeps 0.75 of hit while blend keeps 0.5.
        float brace = LEG_BRACE * plant;
        float skid = LEG_SKID * plant;
        m.rightBackLeg.f_104203_ = brace;
        m.leftBackLeg.f_104203_ = skid;
        // The claws follow their legs.
        com.ixvirel.client.RealBearBossClaws.carry(m.rightBackClaws, brace, brace * 0.3F);
        com.ixvirel.client.RealBearBossClaws.carry(m.leftBackClaws, skid, skid * 0.3F);
    }

    /**
     * Input arrives clamped to [0, 1]. An input of 0.5 already gives 0.969, so most of the
     * knock-back lands within 1.75 ticks.
     */
    private static float easeOutQuint(float t) {
        return 1.0F - (float) Math.pow(1.0F - t, 5.0);
    }

    /**
     * Both branches give 0.5 at t = 0.5, so the curve has no jump where they meet.
     */
    private static float easeInOut(float t) {
        return t < 0.5F ? 4.0F * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0) / 2.0F;
    }
}
