package com.ixvirel.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A turret head used as a weapon.
 *
 * <h2>Two weapons, one head</h2>
 * <ul>
 *   <li><b>Right-click</b> fires a quick <b>eye-bolt</b> — cheap, cooldown-bound.</li>
 *   <li><b>Brace, then right-click</b> to fire the <b>optical beam</b> — long range,
 *       high damage, stops at the first wall, and it burns anything it hits.</li>
 * </ul>
 *
 * <h2>And a working cooling system</h2>
 * The beam (and rapid eye-bolts) heat the head up. At maximum heat it
 * <em>vents steam</em> and locks the trigger for a while.
 */
public class TurretHeadItem extends Item {

    // ---- tuning ----
    private static final int HEAT_MAX       = 6;
    private static final int BOLT_HEAT      = 1;
    private static final int BEAM_HEAT      = 3;
    /**
     * Cooling waits COOL_DELAY, then sheds one heat every COOL_EVERY ticks. So heat 5 reaches 0
     * after 20 + 4*10 = 60 ticks without another shot.
     */
    private static final int VENT_TICKS     = 70;   // hard lock while steaming
    /**
     * Firing every BOLT_GAP ticks keeps pushing cooling back by COOL_DELAY, so a steady stream of
     * bolts never cools. From 0 heat the sixth bolt vents.
     */
    private static final int BOLT_GAP       = 6;    // ~0.3s between bolts
    private static final int BEAM_GAP       = 12;
    private static final int COOL_DELAY     = 20;   // ~1s after last shot before cooling
    private static final int COOL_EVERY     = 10;   // ticks between 1-heat cooling steps (~0.5s)
    // Stand still on the ground ~1s to brace the beam.
    private static final int BRACE_TICKS    = 20;
    /**
     * This is 0.04 squared. It is compared against the squared horizontal step, so no square root
     * is taken.
     */
    private static final double BRACE_STILL_SQR = 0.0016D;          // ~0.04 blocks/tick
    private static final float BOLT_DAMAGE  = 6.0F;
    private static final float BEAM_DAMAGE  = 12.0F;
    private static final double BOLT_RANGE      = 24.0D;
    private static final double BEAM_RANGE      = 40.0D;
    private static final double BOLT_SLACK      = 0.9D;  // line-width, blocks
    private static final double BEAM_SLACK      = 1.3D;
    private static final double LINE_START      = 0.6D;  // skip the shooter
    private static final int BEAM_FIRE_SECONDS  = 4;     // seconds targets burn

    private static final String TAG_HEAT     = "TurretHeat";
    private static final String TAG_BRACE    = "TurretBrace";
    private static final String TAG_COOL_AT  = "TurretCoolAt";

    private final Multimap<Attribute, AttributeModifier> swingModifiers;

    public TurretHeadItem(Properties properties) {
        super(properties);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_,
                new AttributeModifier(f_41374_, "Weapon modifier", 3.0D, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_,
                new AttributeModifier(f_41375_, "Weapon modifier", -3.2D, AttributeModifier.Operation.ADDITION));
        this.swingModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return slot == EquipmentSlot.MAINHAND ? this.swingModifiers : ImmutableMultimap.of();
    }

    // ---- NBT helpers ----

    private static int readTag(ItemStack stack, String key) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag reads as 0, so a fresh stack starts cold and unbraced.
        return tag == null ? 0 : tag.m_128451_(key);
    }

    private static void writeTag(ItemStack stack, String key, int value) {
        stack.m_41784_().m_128405_(key, value);
    }

    public static int getHeat(ItemStack stack) {
        return readTag(stack, TAG_HEAT);
    }

    /** Beam is only available after the brace has been held long enough. */
    public static boolean isBraced(ItemStack stack) {
        return readTag(stack, TAG_BRACE) >= BRACE_TICKS;
    }

    // ---- per-tick: read the brace and bleed off heat ----

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The identity check accepts only this exact stack instance, not an equal copy.
        boolean held = selected || (entity instanceof LivingEntity living && living.m_21206_() == stack);

        if (!held) {
            // Not in hand: break the brace instantly and cool down.
            if (readTag(stack, TAG_BRACE) != 0) {
                writeTag(stack, TAG_BRACE, 0);
            }
            // Heat keeps bleeding off while the item sits in the inventory.
            coolDown(stack, level);
            return;
        }

        // Stillness comes from actual horizontal movement and requires being on the ground.
        double dx = entity.m_20185_() - entity.f_19790_;
        double dz = entity.m_20189_() - entity.f_19792_;
        // Vertical motion is ignored, so only horizontal drift and leaving the ground break the
        // brace.
        boolean still = (dx * dx + dz * dz) < BRACE_STILL_SQR && entity.m_20096_();

        int brace = readTag(stack, TAG_BRACE);
        if (!still) {
            if (brace != 0) {
                writeTag(stack, TAG_BRACE, 0);   // waver and the brace drops
            }
        } else if (brace <= BRACE_TICKS) {
            writeTag(stack, TAG_BRACE, brace + 1);
            // This fires once per brace, on the tick the count reaches exactly BRACE_TICKS, and
            // only on the server for players.
            if (brace + 1 == BRACE_TICKS && level instanceof ServerLevel server && entity instanceof Player player) {
                // The moment the brace locks in: a small particle puff at the muzzle.
                Vec3 muzzle = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.0));
                server.m_8767_(ParticleTypes.f_175830_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, 6, 0.15, 0.15, 0.15, 0.02);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_11736_, SoundSource.PLAYERS, 0.35F, 2.0F);
            }
        }
        coolDown(stack, level);
    }

    /** Shed 1 heat per COOL_EVERY ticks, but only once COOL_DELAY has passed since the last shot. */
    private static void coolDown(ItemStack stack, Level level) {
        int heat = readTag(stack, TAG_HEAT);
        if (heat <= 0) {
            return;
        }
        CompoundTag tag = stack.m_41783_();
        long now = level.m_46467_();
        // A missing TAG_COOL_AT reads as 0, so heat without a stored time cools on the first tick.
        if (tag != null && now < tag.m_128454_(TAG_COOL_AT)) {
            return;
        }
        stack.m_41784_().m_128405_(TAG_HEAT, heat - 1);
        // Each step schedules the next one COOL_EVERY ticks later.
        stack.m_41784_().m_128356_(TAG_COOL_AT, now + COOL_EVERY);
    }

    /** Delay the cooling clock without adding heat (used after each shot). */
    private static void holdHeat(ItemStack stack, Level level) {
        // This overwrites any pending cooling time, so every shot restarts the COOL_DELAY wait.
        stack.m_41784_().m_128356_(TAG_COOL_AT, level.m_46467_() + COOL_DELAY);
    }

    // ---- firing ----

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // One item cooldown covers both the shot gaps and the VENT_TICKS lock, so both block
        // firing here.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // The brace is read before it is cleared below, so this shot still counts as a beam.
        boolean beam = isBraced(stack);

        // Damage, heat and cooldown are handled only on the server. Both sides still clear the
        // brace and swing.
        if (!level.f_46443_) {
            ServerLevel server = (ServerLevel) level;

            if (beam) {
                shoot(server, player, BEAM_RANGE, BEAM_DAMAGE, BEAM_SLACK, true);
                server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11705_, SoundSource.PLAYERS, 1.4F, 0.7F);
            } else {
                shoot(server, player, BOLT_RANGE, BOLT_DAMAGE, BOLT_SLACK, false);
                server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11705_, SoundSource.PLAYERS, 0.9F, 1.7F);
            }

            // The sum is clamped. For example, a beam at heat 5 gives min(6, 8) = 6 and vents.
            int heat = Math.min(HEAT_MAX, getHeat(stack) + (beam ? BEAM_HEAT : BOLT_HEAT));
            holdHeat(stack, level);

            // Venting replaces the shot gap with the longer VENT_TICKS lock and writes heat 0
            // itself.
            if (heat >= HEAT_MAX) {
                vent(server, player, stack);
            } else {
                writeTag(stack, TAG_HEAT, heat);
                player.m_36335_().m_41524_(this, beam ? BEAM_GAP : BOLT_GAP);
            }
        }

        // This runs on both sides, so the client copy also loses its brace at once.
        writeTag(stack, TAG_BRACE, 0);   // firing always un-braces
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        player.m_6674_(hand);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** The cooling system: bleed off the pent-up heat as harmless steam. */
    private void vent(ServerLevel server, Player player, ItemStack stack) {
        writeTag(stack, TAG_HEAT, 0);
        player.m_36335_().m_41524_(this, VENT_TICKS);

        Vec3 out = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.8)).m_82492_(0.0, 0.2, 0.0);
        server.m_8767_(ParticleTypes.f_123777_, out.f_82479_, out.f_82480_, out.f_82481_, 12, 0.2, 0.1, 0.2, 0.01);
        server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11937_, SoundSource.PLAYERS, 0.7F, 1.4F);
    }

    /** Hitscan along the look ray: stop at the first wall, damage everything on the line (the beam also ignites). */
    private void shoot(ServerLevel server, Player player, double range, float damage, double slack, boolean burns) {
        Vec3 start = player.m_146892_();
        Vec3 dir = player.m_20154_();
        // Both the tracer and the hit test stop at this length, so nothing behind a wall is hit.
        double length = clearRange(server, player, start, dir, range);

        // Particle "tracer" out to the impact point (or full range).
        DustParticleOptions tracer = new DustParticleOptions(new Vector3f(1.0F, 0.25F, 0.15F), burns ? 1.6F : 0.9F);
        // At 0.35 spacing a full 40-block beam spawns about 113 dust particles. A 24-block bolt at
        // 0.6 spacing spawns about 39.
        for (double d = LINE_START; d < length; d += burns ? 0.35 : 0.6) {
            Vec3 p = start.m_82549_(dir.m_82490_(d));
            server.m_8767_(tracer, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.02, 0.02, 0.02, 0.0);
        }
        Vec3 end = start.m_82549_(dir.m_82490_(length));
        server.m_8767_(ParticleTypes.f_175830_, end.f_82479_, end.f_82480_, end.f_82481_,
                burns ? 10 : 4, 0.1, 0.1, 0.1, 0.03);

        // Hit everything roughly along the clear segment.
        AABB sweep = new AABB(start, end).m_82400_(slack + 1.0);
        List<LivingEntity> candidates = server.m_6443_(LivingEntity.class, sweep,
                e -> e != player && e.m_6084_() && !e.m_5833_() && e.m_6087_());

        for (LivingEntity target : candidates) {
            if (nearLine(start, dir, length, target, slack)) {
                // Every entity on the line is damaged, with no cap on how many a single shot can
                // pierce.
                target.m_6469_(player.m_269291_().m_269075_(player), damage);
                if (burns) {
                    target.m_20254_(BEAM_FIRE_SECONDS);
                }
            }
        }
    }

    /** Distance to the first solid block along the ray, capped at {@code max}. */
    private static double clearRange(Level level, Player player, Vec3 start, Vec3 dir, double max) {
        Vec3 end = start.m_82549_(dir.m_82490_(max));
        BlockHitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        // A miss returns the full range. Otherwise the result is the distance from the eye to the
        // block hit.
        return hit.m_6662_() == HitResult.Type.MISS ? max : hit.m_82450_().m_82554_(start);
    }

    /** True if the entity's centre lies within the line's width (plus half the entity's width) along the ray. */
    private static boolean nearLine(Vec3 start, Vec3 dir, double length, LivingEntity entity, double slack) {
        Vec3 rel = entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.5, 0.0).m_82546_(start);
        // t is compared directly with the range, which treats dir as unit length.
        double t = rel.m_82526_(dir);
        // This excludes anything closer than LINE_START and anything beyond the wall.
        if (t < LINE_START || t > length) {
            return false;
        }
        // For example, a bolt (slack 0.9) against an entity whose m_20205_ is 0.6 gives a
        // tolerance of 1.2 blocks.
        double tolerance = slack + entity.m_20205_() * 0.5;
        double offSq = rel.m_82546_(dir.m_82490_(t)).m_82556_();
        return offSq < tolerance * tolerance;
    }

    // ---- display ----

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.ixvirel.turret_head.bolt").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.ixvirel.turret_head.beam").m_130940_(ChatFormatting.GRAY));
        int heat = getHeat(stack);
        // The line turns red at HEAT_MAX - 1 or above, when one more bolt will vent.
        tooltip.add(Component.m_237110_("item.ixvirel.turret_head.heat", heat, HEAT_MAX)
                .m_130940_(heat >= HEAT_MAX - 1 ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
        if (isBraced(stack)) {
            tooltip.add(Component.m_237115_("item.ixvirel.turret_head.ready").m_130940_(ChatFormatting.GOLD));
        }
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Stack comparison is limited to slot and item. Heat, brace and cooling tags change nearly
        // every tick and must not replay the animation.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }
}
