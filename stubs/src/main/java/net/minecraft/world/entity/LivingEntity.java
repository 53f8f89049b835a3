// Stand-in for Minecraft 1.20.1's LivingEntity: health, attributes, effects, equipment, damage and death.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

/**
 * Keeps health in a plain field, not synched entity data, and leaves out much of the game's
 * combat, breathing, movement and loot handling.
 */
public abstract class LivingEntity extends Entity {
    /** Host table: each living type's attributes, filled by the loader from EntityAttributeCreationEvent. */
    public static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTE_SUPPLIERS = new HashMap<>();

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<EquipmentSlot, ItemStack> worn = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean f_20890_;
    public int f_20916_;
    public int f_20919_;
    protected float f_20898_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public float f_20900_, f_20901_, f_20902_;
    protected boolean f_20899_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public boolean f_20911_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    private float speed;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    @Nullable protected Player f_20888_;
    protected int f_20889_;
    private ItemStack useItem = ItemStack.f_41583_;
    /**
     * Never set in this stub, so isFallFlying is always false.
     */
    private boolean fallFlying;
    private float absorption;
    @Nullable private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = ATTRIBUTE_SUPPLIERS.get(type);
        if (supplier == null) supplier = (this instanceof Mob ? Mob.m_21552_() : m_21183_()).m_22265_();
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        this.speed = (float) m_21133_(Attributes.f_22279_);
        m_274367_(0.6F);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        this.f_20885_ = m_146908_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
            .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() { }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Saves only health, hurt and death times; the game also stores absorption, effects,
        // attributes and more.
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }

    // ---- attributes, health ----
    public AttributeMap m_21204_() { return attributes; }
    /** getAttribute */
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /**
     * Posts no LivingHealEvent, unlike Forge's heal, so no listener can change or cancel the
     * amount.
     */
    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }
    /** getAbsorptionAmount */
    public float m_6103_() { return absorption; }
    /** setAbsorptionAmount */
    public void m_7911_(float amount) { this.absorption = Math.max(0.0F, amount); }
    /** canAttack */
    public boolean m_6779_(LivingEntity target) {
        // No peaceful-difficulty check on players, unlike the game.
        return target.m_6084_() && !target.m_5833_() && !(target instanceof Player p && p.m_7500_());
    }
    /** isDeadOrDying */
    public boolean m_21224_() { return health <= 0.0F; }
    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    /** getSpeed */
    public float m_6113_() { return speed; }
    /** setSpeed */
    public void m_7910_(float speed) { this.speed = speed; }
    public boolean m_6162_() { return false; }
    /** getScale */
    public float m_6134_() { return m_6162_() ? 0.5F : 1.0F; }
    @Override
    public EntityDimensions m_6972_(Pose pose) { return super.m_6972_(pose).m_20388_(m_6134_()); }

    // ---- rotation ----
    @Override
    public void m_5618_(float rot) { this.f_20883_ = rot; }
    @Override
    public void m_5616_(float rot) { this.f_20885_ = rot; }
    @Override
    public float m_6080_() { return f_20885_; }
    /** getViewVector: a living entity looks the way its head turns */
    @Override
    public Vec3 m_20252_(float partialTick) { return m_20171_(m_146909_(), m_6080_()); }

    // ---- effects ----
    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }
    /** addEffect with source */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        // The check here accepts every effect; the game refuses regeneration and poison on undead
        // mobs and lets Forge's applicable event veto.
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
            return true;
        }
        if (!old.m_19558_(effect)) return false;
        old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        return true;
    }
    /** getEffect (host: read by the tests) */
    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    /** canBeAffected */
    public boolean m_7301_(MobEffectInstance effect) { return true; }
    /** tickEffects */
    protected void m_21217_() {
        activeEffects.values().removeIf(e -> {
            if (e.m_19552_(this, () -> { })) return false;
            e.m_19544_().m_6386_(this, attributes, e.m_19564_());
            m_21153_(health); // down to a lowered max health
            return true;
        });
    }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    /** Host: armour put on or taken off since the last tick swaps its attribute modifiers, as the game's
     *  equipment-change check does each tick. */
    private void wearArmour() {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            ItemStack before = worn.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (ItemStack.m_150942_(before, now)) continue;
            before.m_41720_().getAttributeModifiers(slot, before).forEach((a, m) -> { if (m_21051_(a) != null) m_21051_(a).m_22130_(m); });
            now.m_41720_().getAttributeModifiers(slot, now).forEach((a, m) -> { if (m_21051_(a) != null) m_21051_(a).m_22125_(m); });
            worn.put(slot, now.m_41777_());
        }
    }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** swing */
    public void m_6674_(InteractionHand hand) {
        // Only records the hand; the game also runs a swing timer and, on a server, tells tracking
        // clients.
        this.f_20911_ = true;
        this.f_20912_ = hand;
    }
    /** startUsingItem */
    public void m_6672_(InteractionHand hand) { if (!m_6117_()) useItem = m_21120_(hand); }
    /** isUsingItem */
    public boolean m_6117_() { return !useItem.m_41619_(); }
    /** stopUsingItem */
    public void m_5810_() { useItem = ItemStack.f_41583_; }
    /** isBlocking */
    public boolean m_21254_() { return m_6117_() && useItem.m_41780_() == net.minecraft.world.item.UseAnim.BLOCK; }

    /** isFallFlying */
    public boolean m_21255_() { return fallFlying; }
    /** isSleeping */
    public boolean m_5803_() { return sleepingPos != null; }
    /** host: startSleeping: lies down in the bed at pos */
    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
        m_20124_(Pose.SLEEPING);
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
        m_20256_(Vec3.f_82478_);
    }
    /** host: stopSleeping: gets up */
    public void stopSleeping() {
        sleepingPos = null;
        m_20124_(Pose.STANDING);
    }
    /** onClimbable */
    public boolean m_6147_() {
        // Only ladder blocks count; the game takes every block in its climbable tag, such as vines
        // and scaffolding, and open trapdoors above ladders.
        return !m_5833_() && m_9236_().m_8055_(m_20183_()).m_60734_() instanceof LadderBlock;
    }
    @Override
    public boolean m_6087_() { return !m_213877_(); }
    @Override
    public boolean m_6094_() { return m_6084_() && !m_5833_() && !m_6147_(); }

    // ---- combat memory ----
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }
    @Nullable public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }
    /** setLastHurtMob */
    public void m_21335_(Entity target) {
        this.lastHurtMob = target instanceof LivingEntity l ? l : null;
        this.lastHurtMobTimestamp = f_19797_;
    }
    /** hasLineOfSight */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
            .m_6662_() == HitResult.Type.MISS;
    }

    // ---- damage and death ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Posts no LivingAttackEvent and checks no shield or totem of undying, unlike the game.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean fresh = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fresh = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) {
            f_20889_ = 100;
            f_20888_ = player;
        }
        if (fresh) {
            m_9236_().m_7605_(this, (byte) 2);
            f_19864_ = true;
            if (attacker != null) {
                double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
                if (dx * dx + dz * dz > 1.0E-4) m_147240_(0.4, dx, dz);
            }
        }
        if (m_21224_()) {
            m_6667_(source);
        } else if (fresh) {
            SoundEvent hurt = m_7975_(source);
            if (hurt != null) m_5496_(hurt, m_6121_(), m_6100_());
        }
        return true;
    }

    /** actuallyHurt: armour, absorption, then Forge's LivingDamageEvent, then the health loss */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        // Armour ignores toughness and the damage-dependent cut; no LivingHurtEvent, resistance or
        // protection enchantments apply, unlike the game.
        float armor = source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268490_) ? 0.0F
            : (float) Math.min(20.0, m_21133_(Attributes.f_22284_));
        amount = amount * (1.0F - armor / 25.0F);
        float absorbed = Math.min(amount, absorption);
        m_7911_(absorption - absorbed);
        amount -= absorbed;
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount > 0) m_21153_(health - amount);
    }

    /** knockback */
    public void m_147240_(double strength, double dx, double dz) {
        // Posts no LivingKnockBackEvent, unlike Forge's knockback.
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(dx, 0, dz).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_,
            motion.f_82481_ / 2.0 - push.f_82481_);
    }

    /** die */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        f_20890_ = true;
        Entity killer = source.m_7639_();
        if (killer instanceof LivingEntity living) living.m_21335_(this);
        // Only custom loot is dropped, with looting fixed at 0; the game also rolls the loot
        // table, drops experience and posts LivingDropsEvent.
        if (!m_9236_().f_46443_) m_7472_(source, 0, f_20889_ > 0);
        SoundEvent death = m_5592_();
        if (death != null) m_5496_(death, m_6121_(), m_6100_());
        m_9236_().m_7605_(this, (byte) 3);
        m_20124_(Pose.DYING);
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) { }

    /** tickDeath */
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_213877_() && !m_9236_().f_46443_) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        super.m_142535_(event.getDistance(), event.getDamageMultiplier(), source);
        // Jump boost does not raise the three-block allowance here as it does in the game, and no
        // fall sounds play.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
    protected float m_6121_() { return 1.0F; }
    /** getVoicePitch */
    public float m_6100_() { return m_6162_() ? (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.5F
        : (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F; }

    /** rideTick: a rider builds up no fall */
    @Override
    public void m_6083_() {
        super.m_6083_();
        m_183634_();
    }

    /** stopRiding: the rider is set down on top of the vehicle it left (server side) */
    @Override
    public void m_8127_() {
        Entity vehicle = m_20202_();
        super.m_8127_();
        // The game instead asks the vehicle for a dismount spot.
        if (vehicle != null && !m_9236_().f_46443_) m_6034_(vehicle.m_20185_(), vehicle.m_20191_().f_82292_, vehicle.m_20189_());
    }

    /** baseTick: air runs out with the eyes in water and comes back out of it */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (!m_6084_()) return;
        // Air never reaches drowning damage here, and respiration, water breathing and Forge's
        // fluid-type drowning checks are absent.
        if (m_9236_().m_6425_(BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_())).m_205070_(FluidTags.f_13131_)) {
            m_20301_(m_20146_() - 1);
        } else if (m_20146_() < m_6062_()) {
            m_20301_(Math.min(m_20146_() + 4, m_6062_()));
        }
    }

    // ---- ticking and movement ----
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        wearArmour();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        if (f_20889_ > 0 && --f_20889_ == 0) f_20888_ = null;
        if (m_21224_()) m_6153_();
        m_21217_();
        if (!m_213877_()) m_8107_();
        if (!m_20159_() && m_6084_()) m_5618_(m_146908_());
    }

    /** aiStep */
    public void m_8107_() {
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        if (m_21224_()) {
            f_20900_ = 0; f_20901_ = 0; f_20902_ = 0;
        } else if (!m_9236_().f_46443_) {
            m_6140_();
        }
        if (f_20899_ && m_20096_()) {
            // Jumps with a fixed upward speed; the game adds jump boost, the block's jump factor
            // and a jump delay.
            m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
            f_19812_ = true;
        }
        Vec3 input = new Vec3(f_20900_, f_20901_, f_20902_);
        if (m_6688_() instanceof Player driver && m_6084_()) {
            Vec3 ridden = m_274312_(driver, input);
            m_274498_(driver, ridden);
            m_7910_(m_245547_(driver));
            m_7023_(ridden);
        } else {
            m_7023_(input);
        }
    }

    /** serverAiStep */
    protected void m_6140_() { }

    /** travel: walk with ground friction, gravity and drag; swim slower in water */
    public void m_7023_(Vec3 input) {
        // Gravity is fixed at 0.08, where the game reads Forge's gravity attribute and slow
        // falling.
        double gravity = m_20068_() ? 0.0 : 0.08;
        double oldX = m_20185_(), oldZ = m_20189_();
        if (m_20069_()) {
            m_19920_(0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_().m_82490_(0.8);
            m_20334_(v.f_82479_, v.f_82480_ - gravity / 16.0, v.f_82481_);
        } else {
            // Ground friction is always 0.6, so ice and slime slide like stone; lava, elytra
            // flight and levitation are not handled.
            float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
            float accel = m_20096_() ? m_6113_() * (0.21600002F / (0.6F * 0.6F * 0.6F)) : 0.02F;
            m_19920_(accel, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_();
            m_20334_(v.f_82479_ * friction, (v.f_82480_ - gravity) * 0.98, v.f_82481_ * friction);
        }
        double moved = Math.sqrt((m_20185_() - oldX) * (m_20185_() - oldX) + (m_20189_() - oldZ) * (m_20189_() - oldZ));
        f_267362_.m_267566_((float) Math.min(moved * 4.0, 1.0), 0.4F);
    }

    /** getRiddenInput */
    protected Vec3 m_274312_(Player driver, Vec3 input) { return input; }
    /** tickRidden */
    protected void m_274498_(Player driver, Vec3 input) { }
    /** getRiddenSpeed */
    protected float m_245547_(Player driver) { return m_6113_(); }
}
