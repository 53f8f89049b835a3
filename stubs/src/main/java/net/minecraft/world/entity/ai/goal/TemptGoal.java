// Stand-in for Minecraft 1.20.1's TemptGoal: follows a nearby player holding a tempting item.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal {
    private static final double RANGE = 10.0;
    private final TargetingConditions targetingConditions;
    private final PathfinderMob mob;
    private final double speedModifier;
    private final Ingredient items;
    private final boolean canScare;
    @Nullable
    private Player player;
    private double lastPlayerX;
    private double lastPlayerZ;
    private int calmDown;

    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
        this.targetingConditions = TargetingConditions.m_148353_().m_26883_(RANGE).m_148355_().m_26888_(this::shouldFollow);
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private boolean shouldFollow(LivingEntity entity) {
        return items.test(entity.m_21205_()) || items.test(entity.m_21206_());
    }

    public boolean m_8036_() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        player = null;
        double best = Double.MAX_VALUE;
        for (Player p : mob.m_9236_().m_6443_(Player.class, mob.m_20191_().m_82377_(RANGE, RANGE, RANGE), p -> true)) {
            double d = mob.m_20280_(p);
            if (d < best && targetingConditions.m_26885_(mob, p)) {
                best = d;
                player = p;
            }
        }
        return player != null;
    }

    public boolean m_8045_() {
        if (canScare && player != null && mob.m_20280_(player) < 36.0) {
            // Only horizontal movement since the previous tick scares here; Minecraft checks 3D
            // movement since the player came within 6 blocks, and head turns over 5 degrees.
            double moved = (player.m_20185_() - lastPlayerX) * (player.m_20185_() - lastPlayerX)
                    + (player.m_20189_() - lastPlayerZ) * (player.m_20189_() - lastPlayerZ);
            if (moved > 0.01) {
                return false;
            }
        }
        return m_8036_();
    }

    public void m_8056_() {
        lastPlayerX = player.m_20185_();
        lastPlayerZ = player.m_20189_();
    }

    public void m_8041_() {
        player = null;
        mob.m_21573_().m_26573_();
        calmDown = m_186073_(100);
    }

    public void m_8037_() {
        // Minecraft turns the head by the mob's maximum head rotation instead of a fixed 30
        // degrees.
        mob.m_21563_().m_24960_(player, 30.0F, 30.0F);
        if (mob.m_20280_(player) < 6.25) {
            mob.m_21573_().m_26573_();
        } else {
            mob.m_21573_().m_5624_(player, speedModifier);
        }
        lastPlayerX = player.m_20185_();
        lastPlayerZ = player.m_20189_();
    }
}
