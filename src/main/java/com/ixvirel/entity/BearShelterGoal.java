package com.ixvirel.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.LightLayer;

/**
 * A bear shelters. In rain or thunder, a bear standing under the open sky
 * with no target looks for the nearest covered spot close by with floor,
 * headroom and some light, and walks there. She stops once she is under
 * cover.
 */
public class BearShelterGoal extends Goal {

    private final PathfinderMob animal;
    private BlockPos cover;
    private int giveUp;
    private int recheck;

    public BearShelterGoal(PathfinderMob animal) {
        this.animal = animal;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    /** Anything that should send her under shelter: rain or thunder. */
    private boolean wantsCover() {
        return animal.m_9236_().m_46471_() || animal.m_9236_().m_46470_();
    }

    @Override
    public boolean m_8036_() {
        if (!wantsCover()) return false;
        if (animal.m_5448_() != null) return false;
        // The 21 by 7 by 21 scan runs at most once every 61 checks.
        if (recheck-- > 0) return false;
        recheck = 60;

        // Only a bear whose own block sees the sky goes looking.
        if (!animal.m_9236_().m_45527_(animal.m_20183_())) return false;
        cover = findCover();
        return cover != null;
    }

    @Override
    public boolean m_8045_() {
        // She stays on the goal while it rains, up to 200 ticks, even after reaching cover.
        return cover != null && wantsCover() && giveUp < 200 && animal.m_5448_() == null;
    }

    @Override
    public void m_8056_() {
        giveUp = 0;
        // Paths to the centre of the air block itself, which findCover() checked has floor below.
        animal.m_21573_().m_26519_(cover.m_123341_() + 0.5, cover.m_123342_(), cover.m_123343_() + 0.5, 1.3);
    }

    @Override
    public void m_8037_() {
        giveUp++;
        if (giveUp % 20 == 0) {
            animal.m_21573_().m_26519_(cover.m_123341_() + 0.5, cover.m_123342_(), cover.m_123343_() + 0.5, 1.3);
        }
        // Navigation stops under cover, but the goal keeps running until rain ends, a target
        // appears or giveUp reaches 200. The path is re-issued every 20 ticks, so she may walk on
        // towards cover.
        if (!animal.m_9236_().m_45527_(animal.m_20183_())) {
            animal.m_21573_().m_26573_(); // under cover now
        }
    }

    @Override
    public void m_8041_() {
        cover = null;
        animal.m_21573_().m_26573_();
    }

    private BlockPos findCover() {
        BlockPos here = animal.m_20183_();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // 3087 positions around her, from 10 blocks out sideways and 3 up and down.
        for (BlockPos spot : BlockPos.m_121940_(
                here.m_7918_(-10, -3, -10), here.m_7918_(10, 3, 10))) {
            double dist = spot.m_123331_(here);
            // The cheap distance test comes first, so block and light lookups are skipped for
            // spots no nearer than the best so far.
            if (dist >= bestDist) continue;
            if (animal.m_9236_().m_45527_(spot)) continue;           // not sheltered
            if (!animal.m_9236_().m_8055_(spot).m_60795_()) continue;   // not standing room
            if (!animal.m_9236_().m_8055_(spot.m_7494_()).m_60795_()) continue; // nor headroom
            if (animal.m_9236_().m_8055_(spot.m_7495_()).m_60795_()) continue; // must have floor
            // skip spots with no block light and little sky light, such as
            // deep caves
            if (animal.m_9236_().m_45517_(LightLayer.BLOCK, spot) < 1
                    && animal.m_9236_().m_45517_(LightLayer.SKY, spot) < 4) continue;
            bestDist = dist;
            // Kept through m_7949_ rather than as spot itself, since spot comes from the loop's
            // iterator.
            best = spot.m_7949_();
        }
        return best;
    }
}
