package com.ixvirel.item;

import com.ixvirel.client.BearJetpackClientExtensions;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

/**
 * The bear jetpack: worn on the chest, it gives lift while thrust is held.
 * Thrust burns gas and builds heat; at maximum heat the pack is burnt out and
 * cannot fire until it has cooled down.
 */
public class BearJetpackItem extends ArmorItem {

    /**
     * Thrust adds 0.12 blocks per tick of upward speed each tick, never above 0.55; STEER nudges
     * horizontal speed along the look direction.
     */
    private static final double LIFT_PER_TICK = 0.12;
    private static final double LIFT_CAP = 0.55;
    private static final double STEER = 0.03;

    /**
     * These keys live in the player's persistent data, not on the stack, so the tank and heat
     * belong to the player whichever pack is worn.
     */
    private static final String GAS = "ixvirel:jetpack_gas";
    private static final String HEAT = "ixvirel:jetpack_heat";
    private static final String COOKING = "ixvirel:jetpack_cooking";

    /**
     * At one gas per thrust tick, a full tank is 1200 ticks (60 s) and one can is 400 (20 s). Heat
     * rises 1 per thrust tick and falls 2 per other tick, so 200 straight thrust ticks burn out
     * the pack. From 200 it takes (200 - 60) / 2 = 70 ticks to recover.
     */
    public static final int MAX_GAS = 1200;
    public static final int GAS_PER_CAN = 400;
    public static final int MAX_HEAT = 200;
    private static final int HEAT_RISE = 1;
    private static final int HEAT_FALL = 2;
    private static final int COOL_ENOUGH = 60; // a burnt-out pack recovers at or below this

    /** Set once a takeoff has been confirmed. */
    private static final String WAS_FLYING = "ixvirel:jetpack_flying";
    /** Counter of airborne ticks with thrust - takeoff proof. */
    private static final String THRUST_TICKS = "ixvirel:jetpack_thrust";
    /** Ticks of real thrust before a lift-off counts (bunny-hop guard). */
    private static final int PROOF_TICKS = 9;
    /** Largest drop per tick (blocks) that still counts as holding thrust. */
    private static final double HOLDING_HEIGHT = 0.02;
    /** Last tick's rise (blocks), highest on the ground: a jump's rise only slows, thrust keeps it up. */
    private static final String LAST_RISE = "ixvirel:jetpack_rise";
    /** Most a rise may slow per tick and still count as thrust; gravity slows a jump by about 0.08. */
    private static final double RISE_SLACK = 0.01;

    /** Where the dust settles on touchdown. */
    private static final int DUST_POINTS = 18;
    /**
     * Radius of the touchdown dust ring, in blocks.
     */
    private static final double DUST_RING = 1.1;

    /** Largest drop per tick (blocks) after takeoff that still counts as a controlled descent. */
    private static final double CONTROLLED_DESCENT = 0.55;

    public BearJetpackItem(Properties properties) {
        super(BearJetpackMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, properties);
    }

    /**
     * Missing keys read as 0 or false, so a player who never flew has an empty, cold, working
     * pack.
     */
    public static int gasOf(Player player) {
        return player.getPersistentData().m_128451_(GAS);
    }

    public static int heatOf(Player player) {
        return player.getPersistentData().m_128451_(HEAT);
    }

    public static boolean burntOut(Player player) {
        return player.getPersistentData().m_128471_(COOKING);
    }

    /** Refuel by one can; false when the tank is already full. */
    public static boolean addGas(Player player) {
        int gas = gasOf(player);
        if (gas >= MAX_GAS) {
            return false;
        }
        // Clamped, so the tank never holds more than MAX_GAS.
        player.getPersistentData().m_128405_(GAS, Math.min(MAX_GAS, gas + GAS_PER_CAN));
        return true;
    }

    /** Fires only with gas in the tank and while the pack is not burnt out. */
    public static boolean canFire(Player player) {
        return gasOf(player) > 0 && !burntOut(player);
    }

    /** Updates gas and heat for this tick; sounds play from the server side. */
    private void burn(Level level, Player player, boolean holding) {
        int gas = gasOf(player);
        int heat = heatOf(player);
        boolean cooking = burntOut(player);

        // Gas and heat change only on a thrust tick that has fuel and is not burnt out. Every
        // other tick, including holding while empty or burnt out, cools by HEAT_FALL and never
        // goes below 0.
        if (holding && gas > 0 && !cooking) {
            gas -= 1;
            heat = Math.min(MAX_HEAT, heat + HEAT_RISE);
            // Burn-out starts at exactly MAX_HEAT. canFire then blocks thrust until heat is back
            // to COOL_ENOUGH.
            if (heat >= MAX_HEAT) {
                cooking = true;
                if (!level.f_46443_) {
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11937_, SoundSource.PLAYERS, 0.9F, 0.5F);
                }
            }
            // Plays once, on the tick the last unit is spent.
            if (gas == 0 && !level.f_46443_) {
                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11778_, SoundSource.PLAYERS, 0.8F, 0.6F);
            }
        } else {
            heat = Math.max(0, heat - HEAT_FALL);
            // Recovery waits until heat is at or below 60, not just under 200, so a burnt-out pack
            // stays off for at least 70 ticks.
            if (cooking && heat <= COOL_ENOUGH) {
                cooking = false;
                if (!level.f_46443_) {
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12211_.m_203334_(), SoundSource.PLAYERS, 0.5F, 1.6F);
                }
            }
        }

        // All three values are written back every tick, even when they have not changed.
        player.getPersistentData().m_128405_(GAS, gas);
        player.getPersistentData().m_128405_(HEAT, heat);
        player.getPersistentData().m_128379_(COOKING, cooking);
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        // Gas burns while airborne, not sinking and not slowing as a jump does, i.e. while thrust is held.
        double falling = player.f_19791_ - player.m_20186_();
        double lastRise = player.getPersistentData().m_128459_(LAST_RISE);
        // falling is the previous height minus the current one, so it is negative while rising. On
        // the ground, MAX_VALUE is stored so that the first airborne tick can never pass the rise
        // test. A jump slowing from a rise of 0.42 to 0.34 fails 0.34 >= 0.42 - 0.01, while thrust
        // holding the rise steady passes.
        player.getPersistentData().m_128347_(LAST_RISE, player.m_20096_() ? Double.MAX_VALUE : -falling);
        boolean holding = !player.m_20096_() && !player.m_21255_()
                && falling <= HOLDING_HEIGHT && -falling >= lastRise - RISE_SLACK && !player.m_20069_()
                && !player.m_6147_() && !player.m_20159_();
        burn(level, player, holding);
        fly(stack, level, player);
    }

    /**
     * Tracks takeoff and landing, and cancels fall damage during a controlled
     * descent after a confirmed takeoff.
     */
    private void fly(ItemStack stack, Level level, Player player) {
        if (player.m_20096_()) {
            touchDown(level, player);
            return;
        }
        if (player.m_21255_()) {
            return; // elytra flight owns the motion
        }

        // Takeoff is confirmed by sustained thrust - a single airborne tick
        // (bunny hops) never marks the flight.
        double drop = player.f_19791_ - player.m_20186_();
        int thrust = player.getPersistentData().m_128451_(THRUST_TICKS);
        // The count goes up on ticks that drop at most 0.02 blocks, rising ticks included, and
        // otherwise goes down by one, never below 0. Nine net ticks confirm takeoff.
        thrust = drop <= HOLDING_HEIGHT ? thrust + 1 : Math.max(0, thrust - 1);
        player.getPersistentData().m_128405_(THRUST_TICKS, thrust);
        if (thrust >= PROOF_TICKS) {
            player.getPersistentData().m_128379_(WAS_FLYING, true);
        }

        // A controlled descent takes no fall damage; a fast free fall still does.
        if (drop <= CONTROLLED_DESCENT && player.getPersistentData().m_128471_(WAS_FLYING)) {
            player.m_183634_();
        }
    }

    /** Landing: the thrust count starts over; after a confirmed takeoff, dust ring, smoke and sounds. */
    private void touchDown(Level level, Player player) {
        // Reset on every ground tick, confirmed or not, so the count never carries from one hop to
        // the next.
        player.getPersistentData().m_128405_(THRUST_TICKS, 0);
        if (!player.getPersistentData().m_128471_(WAS_FLYING)) {
            return; // no confirmed takeoff - nothing to show
        }
        // Cleared on both sides before the server-only effects, so each landing shows once.
        player.getPersistentData().m_128379_(WAS_FLYING, false);
        if (level.f_46443_) {
            return;
        }

        ServerLevel server = (ServerLevel) level;
        for (int i = 0; i < DUST_POINTS; i++) {
            // 18 points, 20 degrees apart, on a ring of radius 1.1 blocks, each pushed outward at
            // 0.12.
            double angle = i * Math.PI * 2.0 / DUST_POINTS;
            server.m_8767_(ParticleTypes.f_123796_,
                    player.m_20185_() + Math.cos(angle) * DUST_RING, player.m_20186_() + 0.1,
                    player.m_20189_() + Math.sin(angle) * DUST_RING, 1,
                    Math.cos(angle) * 0.12, 0.02, Math.sin(angle) * 0.12, 0.04);
        }
        server.m_8767_(ParticleTypes.f_123744_, player.m_20185_(), player.m_20186_() + 0.25,
                player.m_20189_(), 10, 0.35, 0.1, 0.35, 0.05);
        server.m_8767_(ParticleTypes.f_123755_, player.m_20185_(), player.m_20186_() + 0.15,
                player.m_20189_(), 6, 0.4, 0.05, 0.4, 0.02);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11937_, SoundSource.PLAYERS, 0.7F, 0.9F);
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12010_, SoundSource.PLAYERS, 0.8F, 1.1F);
    }

    /** Thrust one tick: gas is spent by onArmorTick; this applies lift, steering, flame. */
    public static void thrust(Player player, Level level) {
        // Out of gas or burnt out: motion, fall distance and effects are left untouched.
        if (!canFire(player)) {
            return;
        }

        Vec3 motion = player.m_20184_();
        // Rising at 0.5, adding 0.12 would give 0.62, which is capped to 0.55. Falling at -0.3
        // becomes -0.18.
        double lift = Math.min(LIFT_CAP, motion.f_82480_ + LIFT_PER_TICK);
        Vec3 look = player.m_20154_();
        player.m_20334_(motion.f_82479_ + look.f_82479_ * STEER, lift, motion.f_82481_ + look.f_82481_ * STEER);
        player.f_19789_ = 0.0F;
        player.f_19812_ = true; // sync the new motion to the client
        player.m_183634_();

        if (level.f_46443_) {
            // Twin nozzle flames, one on either side of the player.
            for (int side = -1; side <= 1; side += 2) {
                // The offset is at right angles to the look in the horizontal plane, 0.35 blocks
                // to each side, and the flames sit 0.3 blocks behind the player.
                Vec3 offset = new Vec3(-look.f_82481_, 0.0, look.f_82479_).m_82541_().m_82490_(side * 0.35);
                level.m_7106_(ParticleTypes.f_123744_,
                        player.m_20185_() + offset.f_82479_ - look.f_82479_ * 0.3, player.m_20186_() + 0.6,
                        player.m_20189_() + offset.f_82481_ - look.f_82481_ * 0.3, 0.0, -0.12, 0.0);
            }
        } else if (player.f_19797_ % 14 == 0) {
            // On the server, a thrust sound every 14 ticks, which is 0.7 s.
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.8F);
        }
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The client extensions are only looked up on the client dist.
        consumer.accept(DistExecutor.unsafeCallWhenOn(
                Dist.CLIENT, () -> () -> BearJetpackClientExtensions.INSTANCE));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.ixvirel.bear_jetpack.fly")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.ixvirel.bear_jetpack.fuel")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.ixvirel.bear_jetpack.gauge")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /**
     * Checks only the item type in the chest slot; any stack of this class counts as worn.
     */
    public static boolean wornBy(Player player) {
        return player.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof BearJetpackItem;
    }
}
