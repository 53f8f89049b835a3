package com.ixvirel.client;

import com.ixvirel.item.BearJetpackItem;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

/**
 * The jetpack flying pose for the player model.
 *
 * Air time is counted once per game tick. Once the player has stayed airborne without
 * sinking for {@link #PROOF_TICKS} ticks, arms and legs blend into the flight pose.
 * Touching down after such a flight plays a short landing crouch.
 */
public final class BearJetpackPose {
    private BearJetpackPose() {
    }

    /**
     * This is the arm target of the flight grip, and the landing also fades out from it.
     */
    private static final float REACH = -1.42f;
    private static final float TUCK = 0.19f;
    private static final float THRUST_LEAN = -0.16f;
    private static final float SWAY = 0.035f;
    private static final float SWAY_SPEED = 0.08f;
    private static final float LEG_SWING = 0.42f;
    private static final float LEG_SPEED = 0.19f;
    /**
     * Rising pulls the legs at 2.6 per unit of rise and reaches RISE_LIMIT at about 0.29 per tick.
     * Sinking uses 6.5, so it reaches the limit at about 0.115.
     */
    private static final float RISE_PULL = 2.6f;
    private static final float DROP_PULL = 6.5f;
    private static final float RISE_LIMIT = 0.75f;
    private static final double DEAD_ENGINE = -0.08d;
    /**
     * A rise of 1/12 (about 0.083) per tick gives the full THRUST_LEAN.
     */
    private static final float FULL_CLIMB = 12f;
    private static final float LEGS_APART = 0.06f;

    /** Air time per player, in game ticks. */
    private static final Map<AbstractClientPlayer, Integer> FLOWN = new WeakHashMap<>();

    /**
     * The last game tick this player's air time was counted, so repeated calls within
     * one tick don't count it twice.
     */
    private static final Map<AbstractClientPlayer, Integer> COUNTED_AT = new WeakHashMap<>();

    /** Air time needed before the flight pose shows and a landing is played. */
    private static final int PROOF_TICKS = 9;

    /** How fast the player may sink per tick while still earning air time. */
    private static final double HOLDING_HEIGHT = 0.02d;

    /** Game tick at which each player's landing started. */
    private static final Map<AbstractClientPlayer, Integer> LANDED = new WeakHashMap<>();

    /** Fall distance at which a landing shakes the camera at full strength. */
    private static final float HARD_LANDING = 12f;

    /** Ticks the impact phase of the landing lasts. */
    private static final float IMPACT = 2f;

    /** Tick at which the crouch starts to recover. */
    private static final float BOTTOM = 4f;

    /** Length of the whole landing, in ticks. */
    private static final float LANDING_TICKS = 15f;

    /** How hard the last landing hit, 0.25 (a short hop) .. 1 (a full fall). */
    private static final Map<AbstractClientPlayer, Float> LANDING_WEIGHT = new WeakHashMap<>();

    /** Highest point reached during the current air stay. */
    private static final Map<AbstractClientPlayer, Double> PEAK = new WeakHashMap<>();

    /** Which foot leads the landing, +1 or -1. */
    private static final Map<AbstractClientPlayer, Float> LEAD_FOOT = new WeakHashMap<>();

    /** Drop from the peak that counts as a full-weight landing. */
    private static final float FULL_CROUCH_DROP = 8f;

    /**
     * LAND_SINK is how far the torso drops at full dip, in model units, like HEAD_DROP.
     */
    private static final float LAND_SINK = 4.6f;

    /** How far the landing pulls the head down, in model units. */
    private static final float HEAD_DROP = 5.4f;
    private static final float ARM_DROP = 4.2f;
    private static final float LEG_BACK = 3.4f;
    private static final float LAND_LEAN = 0.6f;
    private static final float HEAD_NOD = 0.14f;
    private static final float FOOT_LEAD = 0.3f;
    private static final float FOOT_TRAIL = 0.14f;
    private static final float LAND_APART = 0.11f;

    private static final float LAND_ARM_X = 0.8f;
    private static final float LAND_ARM_Z = 0.3f;
    /**
     * ARM_SWING shifts the arm angles by the lead foot: with lead +1 the first arm gets LAND_ARM_X
     * - 0.34 and the second LAND_ARM_X + 0.34.
     */
    private static final float ARM_SWING = 0.34f;
    private static final float REBOUND = 0.18f;
    /**
     * TAKE_HOLD is the number of ticks the grip takes to blend in. LET_GO is the number of ticks
     * it takes to fade after touchdown.
     */
    private static final float TAKE_HOLD = 5f;
    private static final float LET_GO = 4f;

    /**
     * The landing: crouch, then recover with a small rebound.
     */
    private static void landing(PlayerModel<?> model, AbstractClientPlayer player, float ageInTicks) {
        // The landing only plays after pose() has recorded a touchdown for this player.
        Integer at = LANDED.get(player);
        if (at == null) {
            return;
        }
        /* Ticks since touchdown, plus the partial tick. */
        float since = (player.f_19797_ - at) + (ageInTicks - Mth.m_14143_(ageInTicks));
        // This clears the per-landing state so later frames skip the crouch. LANDING_WEIGHT is
        // kept and is overwritten by the next landing.
        if (since >= LANDING_TICKS) {
            LANDED.remove(player);
            LEAD_FOOT.remove(player);
            return;
        }
        /* Ease into the crouch, hold it, then ease back out. */
        float dip;
        if (since < IMPACT) {
            float x = since / IMPACT;
            // This is an ease-out: at since = 1, x is 0.5 and dip is 0.75.
            dip = 1f - (1f - x) * (1f - x);
        } else if (since < BOTTOM) {
            dip = 1f;
        } else {
            float x = (since - BOTTOM) / (LANDING_TICKS - BOTTOM);
            // This is a smoothstep from 1 down to 0 between tick 4 and tick 15. At since 9.5 the
            // dip is 0.5.
            dip = 1f - x * x * (3f - 2f * x);
            /* Overshoot slightly past neutral near the end of the recovery. */
            dip -= REBOUND * Mth.m_14031_(Mth.m_14036_((x - 0.6f) / 0.4f, 0f, 1f) * (float) Math.PI);
        }
        // The weight ranges from 0.25 to 1, so a short hop only crouches a quarter as deep.
        dip *= LANDING_WEIGHT.getOrDefault(player, 1f);
        // The clamp keeps the dip between -REBOUND and 1.
        dip = Mth.m_14036_(dip, -REBOUND, 1f);
        float lead = LEAD_FOOT.getOrDefault(player, 1f);
        model.f_102810_.f_104203_ = LAND_LEAN * dip;
        model.f_102810_.f_104201_ = LAND_SINK * dip;
        model.f_102808_.f_104201_ = HEAD_DROP * dip;
        // This adds to the head value instead of replacing it, so the nod lands on top of the
        // current head pose.
        model.f_102808_.f_104203_ += HEAD_NOD * dip;
        model.f_102813_.f_104201_ = 12f + dip;
        model.f_102814_.f_104201_ = 12f + dip;
        model.f_102813_.f_104202_ = 0.1f + LEG_BACK * dip;
        model.f_102814_.f_104202_ = 0.1f + LEG_BACK * dip;
        /* One leg leads, the other trails. */
        model.f_102813_.f_104203_ = -(lead > 0f ? FOOT_LEAD : -FOOT_TRAIL) * dip;
        model.f_102814_.f_104203_ = -(lead > 0f ? -FOOT_TRAIL : FOOT_LEAD) * dip;
        model.f_102813_.f_104205_ = LAND_APART * dip;
        model.f_102814_.f_104205_ = -LAND_APART * dip;
        model.f_102813_.f_104204_ = 0f;
        model.f_102814_.f_104204_ = 0f;
        /* The arms drop with the weight and swing opposite the leading foot. */
        model.f_102811_.f_104201_ = 2f + ARM_DROP * dip;
        model.f_102812_.f_104201_ = 2f + ARM_DROP * dip;
        model.f_102811_.f_104203_ = -(LAND_ARM_X - ARM_SWING * lead) * dip;
        model.f_102812_.f_104203_ = -(LAND_ARM_X + ARM_SWING * lead) * dip;
        model.f_102811_.f_104205_ = LAND_ARM_Z * dip;
        model.f_102812_.f_104205_ = -LAND_ARM_Z * dip;
        model.f_102811_.f_104204_ = 0f;
        model.f_102812_.f_104204_ = 0f;
        /* During the first ticks the arms still hold the flight grip, fading out. */
        float letGo = Mth.m_14036_(1f - since / LET_GO, 0f, 1f);
        // This is a smoothstep on the fade: at since 2 it is still 0.5, and from tick 4 on it is
        // 0.
        letGo = letGo * letGo * (3f - 2f * letGo);
        if (letGo > 0f) {
            model.f_102811_.f_104203_ = Mth.m_14179_(letGo, model.f_102811_.f_104203_, REACH);
            model.f_102812_.f_104203_ = Mth.m_14179_(letGo, model.f_102812_.f_104203_, REACH);
            model.f_102811_.f_104205_ = Mth.m_14179_(letGo, model.f_102811_.f_104205_, TUCK);
            model.f_102812_.f_104205_ = Mth.m_14179_(letGo, model.f_102812_.f_104205_, -TUCK);
            model.f_102811_.f_104201_ = Mth.m_14179_(letGo, model.f_102811_.f_104201_, 2f);
            model.f_102812_.f_104201_ = Mth.m_14179_(letGo, model.f_102812_.f_104201_, 2f);
        }

        // Each of these parts copies the final pose of its partner, so this must run after every
        // change above.
        model.f_103375_.m_104315_(model.f_102811_);
        model.f_103374_.m_104315_(model.f_102812_);
        model.f_103377_.m_104315_(model.f_102813_);
        model.f_103376_.m_104315_(model.f_102814_);
        model.f_103378_.m_104315_(model.f_102810_);
        model.f_102809_.m_104315_(model.f_102808_);
    }

    public static void pose(PlayerModel<?> model, AbstractClientPlayer player, float ageInTicks) {
        if (!BearJetpackItem.wornBy(player)) {
            return;
        }

        // This is the vertical movement since the last tick: positive while climbing, negative
        // while sinking.
        double rise = player.m_20186_() - player.f_19791_;
        if (player.m_20096_()) {
            /* Only a proven flight gets a landing. */
            Integer was = FLOWN.remove(player);
            if (was != null && was >= PROOF_TICKS) {
                LANDED.put(player, player.f_19797_);
                // If no peak was recorded, the drop is 0 and the weight floors at 0.25. A drop of
                // 4 gives 0.5.
                float drop = (float) (PEAK.getOrDefault(player, player.m_20186_()) - player.m_20186_());
                LANDING_WEIGHT.put(player, Mth.m_14036_(drop / FULL_CROUCH_DROP, 0.25f, 1f));
                /* Even and odd ticks lead with opposite feet. */
                LEAD_FOOT.put(player, (player.f_19797_ & 1) == 0 ? 1f : -1f);

                /* A hard landing shakes the local player's camera. */
                if (player == Minecraft.m_91087_().f_91074_) {
                    // The shake starts only at a drop above 1.8 (0.15 of 12). Its strength is hard
                    // * 0.5, so 0.5 at most.
                    float hard = Mth.m_14036_(drop / HARD_LANDING, 0f, 1f);
                    if (hard > 0.15f) {
                        BossShake.begin(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                hard * 0.5f);
                    }
                }
            }
            // This runs on every ground frame, so the next air stay starts with no peak and no
            // counted tick.
            PEAK.remove(player);
            COUNTED_AT.remove(player);
            // The landing is drawn on every ground frame. It returns at once when no landing is
            // active.
            landing(model, player, ageInTicks);
            return;
        }

        int held = FLOWN.getOrDefault(player, 0);

        /* Count each game tick once. */
        Integer counted = COUNTED_AT.get(player);
        // pose() can run several times per tick, once per frame, so the count is gated by the tick
        // number.
        if (counted == null || counted != player.f_19797_) {
            COUNTED_AT.put(player, player.f_19797_);
            if (held < PROOF_TICKS) {
                /* Air time only builds while the player isn't sinking. */
                held = -rise <= HOLDING_HEIGHT ? held + 1 : Math.max(0, held - 1);
            } else {
                // Once proven, the count only grows and sinking no longer lowers it. The cap stops
                // it growing without bound.
                held = Math.min(held + 1, PROOF_TICKS + 10_000);
            }
            FLOWN.put(player, held);
            // The peak updates only on counted ticks and keeps the highest height seen.
            PEAK.merge(player, player.m_20186_(), Math::max);
        }

        // Until the air time is proven, the pose from earlier steps is left untouched.
        if (held < PROOF_TICKS) {
            return;
        }

        float sway = Mth.m_14031_(ageInTicks * SWAY_SPEED) * SWAY;
        float climbing = Mth.m_14036_((float) rise * FULL_CLIMB, 0f, 1f);

        /* Blend into the grip over TAKE_HOLD ticks after the air time is proven. */
        float frac = ageInTicks - Mth.m_14143_(ageInTicks);
        // With held at 9 and a partial tick of 0.5 the grip is 0.1. It reaches 1 at held = 14.
        float grip = Mth.m_14036_((held - PROOF_TICKS + frac) / TAKE_HOLD, 0f, 1f);
        grip = grip * grip * (3f - 2f * grip);

        // A full climb leans the arms by a further -0.16. The sway adds up to ±0.035.
        float reach = REACH + THRUST_LEAN * climbing + sway;
        model.f_102811_.f_104203_ = Mth.m_14179_(grip, model.f_102811_.f_104203_, reach);
        model.f_102812_.f_104203_ = Mth.m_14179_(grip, model.f_102812_.f_104203_, reach);
        model.f_102811_.f_104205_ = Mth.m_14179_(grip, model.f_102811_.f_104205_, TUCK);
        model.f_102812_.f_104205_ = Mth.m_14179_(grip, model.f_102812_.f_104205_, -TUCK);
        model.f_102811_.f_104204_ = Mth.m_14179_(grip, model.f_102811_.f_104204_, 0f);
        model.f_102812_.f_104204_ = Mth.m_14179_(grip, model.f_102812_.f_104204_, 0f);

        float swing = Mth.m_14031_(ageInTicks * LEG_SPEED) * LEG_SWING;

        /* Legs swing opposite each other, both pulled by the vertical motion. */
        float pull = rise > 0d ? Mth.m_14036_((float) rise * RISE_PULL, 0f, RISE_LIMIT)
                : Mth.m_14036_((float) rise * DROP_PULL, -RISE_LIMIT, 0f);
        model.f_102813_.f_104203_ = Mth.m_14179_(grip, model.f_102813_.f_104203_, swing + pull);
        model.f_102814_.f_104203_ = Mth.m_14179_(grip, model.f_102814_.f_104203_, -swing + pull);
        model.f_102813_.f_104205_ = Mth.m_14179_(grip, model.f_102813_.f_104205_, LEGS_APART);
        model.f_102814_.f_104205_ = Mth.m_14179_(grip, model.f_102814_.f_104205_, -LEGS_APART);
        model.f_102813_.f_104204_ = Mth.m_14179_(grip, model.f_102813_.f_104204_, 0f);
        model.f_102814_.f_104204_ = Mth.m_14179_(grip, model.f_102814_.f_104204_, 0f);

        model.f_103375_.m_104315_(model.f_102811_);
        model.f_103374_.m_104315_(model.f_102812_);
        model.f_103377_.m_104315_(model.f_102813_);
        model.f_103376_.m_104315_(model.f_102814_);
    }
}
