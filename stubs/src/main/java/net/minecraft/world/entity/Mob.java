// Stand-in for Minecraft 1.20.1's Mob: a living entity with goals, targets, navigation and controls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected PathNavigation f_21344_;
    protected MoveControl f_21342_;
    protected LookControl f_21365_;
    protected JumpControl f_21343_;
    protected int f_21364_;
    public int f_21363_;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    private boolean aggressive;
    private final float[] dropChances = new float[EquipmentSlot.values().length];

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        java.util.Arrays.fill(dropChances, 0.085F);
        this.f_21342_ = new MoveControl(this);
        this.f_21365_ = new LookControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    /** registerGoals */
    protected void m_8099_() { }
    /** createNavigation */
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public JumpControl m_21569_() { return f_21343_; }
    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }
    /** setPersistenceRequired */
    public void m_21530_() { this.persistenceRequired = true; }
    /** removeWhenFarAway: monsters leave when no player is near, other kinds stay */
    public boolean m_6785_(double distanceSq) { return m_6095_().m_20674_() == MobCategory.MONSTER; }
    public int m_8085_() { return 40; }
    public int m_8132_() { return 75; }
    /** setAggressive */
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }
    /** setCanPickUpLoot */
    public void m_21553_(boolean can) { this.canPickUpLoot = can; }
    /** setZza */
    public void m_21564_(float v) { this.f_20902_ = v; }
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }
    /** setJumping */
    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }

    /**
     * Every mob reports hostile sounds in this stub, while in the game the base mob keeps the
     * neutral source and only monsters return hostile.
     */
    @Override
    public SoundSource m_5720_() { return SoundSource.HOSTILE; }
    @Nullable protected SoundEvent m_7515_() { return null; }
    /** playAmbientSound */
    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
    }
    /** getAmbientSoundInterval */
    public int m_8100_() { return 80; }

    /**
     * Returns the spawn data unchanged, while the game's version also adds a random follow-range
     * bonus and may make the mob left-handed.
     */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        return spawnData;
    }

    @Override
    public final InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** doHurtTarget */
    public boolean m_7327_(Entity target) {
        // Leaves out held-item enchantments such as sharpness, knockback and fire aspect, which
        // the game adds to the hit.
        float damage = (float) m_21133_(Attributes.f_22281_);
        AttributeInstance kbAttr = m_21051_(Attributes.f_22282_);
        float knockback = kbAttr == null ? 0.0F : (float) kbAttr.m_22135_();
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) {
            if (knockback > 0 && target instanceof LivingEntity living) {
                double rad = m_146908_() * (Math.PI / 180.0);
                living.m_147240_(knockback * 0.5, Math.sin(rad), -Math.cos(rad));
                m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
            }
            m_21335_(target);
        }
        return hit;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances[slot.ordinal()];
            // Drops the stack whole even under Curse of Vanishing, while the game skips such items
            // and randomly damages drops that are not guaranteed.
            if (!stack.m_41619_() && (chance > 1.0F || hitByPlayer && f_19796_.m_188501_() < chance + looting * 0.01F)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && f_19796_.m_188503_(1000) < f_21363_++) {
            f_21363_ = -m_8100_();
            m_8032_();
        }
    }

    /** aiStep: a mob that may pick up loot takes an item it touches into its empty main hand */
    @Override
    public void m_8107_() {
        super.m_8107_();
        // Fills only an empty main hand with the whole stack, unlike the game, which picks a
        // fitting slot and can swap out a worse item.
        if (!canPickUpLoot || !m_6084_() || m_9236_().f_46443_ || !m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) return;
        for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82377_(1.0, 0.0, 1.0), e -> !e.m_32063_())) {
            if (!m_6844_(EquipmentSlot.MAINHAND).m_41619_()) return;
            m_8061_(EquipmentSlot.MAINHAND, item.m_32055_());
            item.m_146870_();
        }
    }

    /** serverAiStep: targets, goals, navigation, then the controls */
    @Override
    protected void m_6140_() {
        // goals are re-chosen every other tick; on the ticks between, only the running ones tick
        if ((f_19797_ + m_19879_()) % 2 != 0 && f_19797_ > 1) {
            f_21346_.m_186081_(false);
            f_21345_.m_186081_(false);
        } else {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        }
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
    }
    /** customServerAiStep */
    protected void m_8024_() { }

    /**
     * Saves every slot in one Equipment list without drop chances, unlike the game's separate
     * ArmorItems and HandItems lists, which carry their drop chances.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        ListTag items = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) items.add(m_6844_(slot).m_41739_(new CompoundTag()));
        tag.m_128365_("Equipment", items);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        ListTag items = tag.m_128437_("Equipment", 10);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.ordinal() < items.size()) m_8061_(slot, ItemStack.m_41712_(items.m_128728_(slot.ordinal())));
        }
    }
}
