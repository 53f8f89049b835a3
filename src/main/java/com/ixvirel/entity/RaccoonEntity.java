/*
 * Defines a tameable raccoon whose state is split between synced entity-data flags (sitting,
 * tamed, dancing, Jimothy) and plain server-side fields for work, den, heist and task data. The
 * goal list wires many raccoon and bear behaviours together, and those goals coordinate through
 * the public task, work and den accessors. Each tick freezes sitting or dancing raccoons, counts
 * down the heist cooldown and the dance, and, in work mode, queues pickups of matching dropped
 * items. Interaction handles empty-hand petting, bear candy, or falls through to the parent. The
 * save and load methods write and read each persistent field under its own key.
 */
package com.ixvirel.entity;

import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class RaccoonEntity extends Animal implements CandyTamed {

    /**
     * Synced flag set by bear candy and cleared when danceTicks reaches zero, so clients can see
     * the dance.
     */
    private static final EntityDataAccessor<Boolean> DATA_DANCING =
        SynchedEntityData.m_135353_(RaccoonEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Server-side countdown for the current dance. Only the DATA_DANCING flag is synced to
     * clients.
     */
    private int danceTicks = 0;
    /**
     * Synced flag for the rare named variant. It is saved as "Jimothy" and restored on load.
     */
    private static final EntityDataAccessor<Boolean> DATA_JIMOTHY =
        SynchedEntityData.m_135353_(RaccoonEntity.class, EntityDataSerializers.f_135035_);

    // task types
    public static final int TASK_NONE = 0;
    /**
     * Task codes stored in taskType. Goals pick one with setTask and drop it with clearTask.
     * TASK_PICKUP is also set by the tick scan.
     */
    public static final int TASK_FETCH    = 1;
    public static final int TASK_PLACE    = 2;
    public static final int TASK_DEPOSIT  = 3;
    public static final int TASK_PICKUP   = 4;  // pick up dropped items
    public static final int TASK_CATCH    = 5;
    public static final int TASK_DROPOFF  = 6;

    /**
     * Animal UUID read and written only through the accessors below. It is not written to the save
     * tag.
     */
    private java.util.UUID targetAnimal;
    public LivingEntity m_6688_() {
        // no rider ever controls the raccoon
        return null;
    }

    public java.util.UUID getTargetAnimal() { return targetAnimal; }
    public void setTargetAnimal(java.util.UUID id) { this.targetAnimal = id; }

    /**
     * Work state. workMode, depositPos, workBlock, workOrigin and filterItem are all reset
     * together by stopWorking.
     */
    private boolean workMode = false;
    private net.minecraft.world.item.Item filterItem;
    private net.minecraft.core.BlockPos   depositPos;
    private net.minecraft.world.level.block.Block workBlock;
    private net.minecraft.core.BlockPos   workOrigin;
    private net.minecraft.core.BlockPos   denPos;
    private int stashCooldown;   // ticks the raccoon rests after a heist
    private boolean denHasChest;

    public boolean isWorkMode() { return workMode; }

    public net.minecraft.core.BlockPos getDepositPos() { return depositPos; }
    public net.minecraft.world.level.block.Block getWorkBlock() { return workBlock; }
    /**
     * Turns on work mode and records the chest. The filter, block and origin are set separately
     * through their own setters.
     */
    public void startWorkMode(net.minecraft.core.BlockPos chestPos) {
        this.workMode = true; this.depositPos = chestPos;
    }

    public net.minecraft.core.BlockPos getDenPos() { return denPos; }
    /**
     * denHasChest is only saved when denPos is non-null, so the two are always stored together.
     */
    public void setDenPos(net.minecraft.core.BlockPos pos, boolean hasChest) {
        this.denPos = pos; this.denHasChest = hasChest;
    }
    public void setStashCooldown(int ticks) { this.stashCooldown = ticks; }
    public boolean isRestingFromHeist() { return stashCooldown > 0; }

    public net.minecraft.core.BlockPos getWorkOrigin() { return workOrigin; }
    public void setWorkOrigin(net.minecraft.core.BlockPos pos) { this.workOrigin = pos; }
    public void setWorkBlock(net.minecraft.world.level.block.Block block) { this.workBlock = block; }
    public net.minecraft.world.item.Item getFilterItem() { return filterItem; }
    public void setFilterItem(net.minecraft.world.item.Item item) { this.filterItem = item; }

    /**
     * Resets every work field and the current task. Feeding candy calls this, which pulls a
     * working raccoon off its job.
     */
    public void stopWorking() {
        workMode = false; depositPos = null; workBlock = null; workOrigin = null; filterItem = null;
        clearTask();
    }

    private int taskType = TASK_NONE;
    private net.minecraft.core.BlockPos taskPos;

    /**
     * taskPos may be null. Neither the type nor the position is saved, so a reload starts with
     * TASK_NONE.
     */
    public void setTask(int type, net.minecraft.core.BlockPos pos) {
        this.taskType = type;
        this.taskPos = pos;
    }
    public void clearTask() {
        this.taskType = TASK_NONE;
        this.taskPos = null;
    }
    public int getTaskType() { return taskType; }
    public net.minecraft.core.BlockPos getTaskPos() { return taskPos; }

    public RaccoonEntity(EntityType<? extends Animal> type, Level level) {
        super(type, level);
        this.m_21553_(true);
        this.m_21409_(EquipmentSlot.MAINHAND, 2.0f);
    }

    /**
     * Registers goals with priorities. Lower numbers win when goals compete for the same flags, so
     * escape and panic at 0–1 pre-empt work at 2, social and heist goals at 3–4, and ambient
     * wandering at 8–10.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(0, new BearDangerSenseGoal(this));
        this.f_21345_.m_25352_(1, new BearFleeAndHealGoal(this));
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.4));
        this.f_21345_.m_25352_(1, new RaccoonHissGoal(this));
        // Door options on ground navigation are turned on before OpenDoorGoal is added, because
        // that goal paths through doors using this navigation.
        if (this.m_21573_() instanceof GroundPathNavigation gpn) {
            gpn.m_26477_(true);
            gpn.m_148214_(true);
        }
        // labor
        this.f_21345_.m_25352_(2, new OpenDoorGoal(this, false));
        this.f_21345_.m_25352_(2, new RaccoonWorkGoal(this));
        this.f_21345_.m_25352_(3, new RaccoonDenGoal(this));
        // instinct
        this.f_21345_.m_25352_(4, new RaccoonWashGoal(this));
        this.f_21345_.m_25352_(5, new RaccoonDigGoal(this));
        // social
        this.f_21345_.m_25352_(3, new BearGreetGoal(this));
        this.f_21345_.m_25352_(3, new BearRideAlongGoal(this));
        this.f_21345_.m_25352_(6, new BearFollowGoal(this));
        this.f_21345_.m_25352_(4, new RaccoonStealGoal(this));
        this.f_21345_.m_25352_(4, new RaccoonSnatchGoal(this));
        // lifecycle
        this.f_21345_.m_25352_(5, new BreedGoal(this, 1.0));
        this.f_21345_.m_25352_(6, new TemptGoal(this, 1.25, Ingredient.m_43929_(
            Items.f_42780_, Items.f_42410_, Items.f_42582_, Items.f_42521_,
            ModItems.BEAR_CANDY.get()), false));
        this.f_21345_.m_25352_(7, new FollowParentGoal(this, 1.1));
        this.f_21345_.m_25352_(4, new BearGiftGoal(this));
        this.f_21345_.m_25352_(6, new BearShelterGoal(this));
        this.f_21345_.m_25352_(7, new RaccoonFamilyGoal(this));
        // ambient
        this.f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
    }

    /**
     * Registers all four synced flags with false defaults. They must be defined here before they
     * are read or set anywhere.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SITTING, false);
        this.f_19804_.m_135372_(DATA_TAMED, false);
        this.f_19804_.m_135372_(DATA_DANCING, false);
        this.f_19804_.m_135372_(DATA_JIMOTHY, false);
    }

    public boolean isJimothy() { return this.f_19804_.m_135370_(DATA_JIMOTHY); }

    /**
     * Upgrades this raccoon to the named variant. It shows the name, keeps the raccoon persistent,
     * and raises max health from the base 8 to 24, healing to full so current health matches. It
     * also raises speed from 0.3 to 0.34.
     */
    public void makeJimothy() {
        this.f_19804_.m_135381_(DATA_JIMOTHY, true);
        this.m_6593_(Component.m_237113_("Jimothy"));
        this.m_20340_(true);
        this.m_21530_();
        this.m_21051_(Attributes.f_22276_).m_22100_(24.0);
        this.m_21153_(24.0f);
        this.m_21051_(Attributes.f_22279_).m_22100_(0.34);
    }

    /**
     * Runs the parent spawn setup first, then rolls for the named variant.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        // Chance is 1 in 20. Only a roll of 0 out of the 20 values 0–19 passes, which is 5%.
        if (this.m_217043_().m_188503_(20) == 0) {
            makeJimothy();
        }
        return result;
    }

    public boolean isDancing() { return this.f_19804_.m_135370_(DATA_DANCING); }

    /**
     * Per-tick logic. Freezing, the cooldown, the pickup scan and the dance each check their own
     * conditions independently.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Stops navigation and clears horizontal velocity while sitting or dancing, keeping
        // vertical velocity so the raccoon can still fall.
        if (this.isSitting() || this.isDancing()) {
            this.m_21573_().m_26573_();
            this.m_20334_(0, this.m_20184_().f_82480_, 0);
        }
        // heist cooldown tick
        if (!this.m_9236_().f_46443_ && this.stashCooldown > 0) this.stashCooldown--;

        // pickup: scan for items matching filter (only when idle, not on other task)
        if (!this.m_9236_().f_46443_ && this.workMode && this.filterItem != null
            && this.getTaskType() == TASK_NONE && this.f_19797_ % 60 == 0) {
            // Runs every 60 ticks, only when idle in work mode with a filter. It searches a box
            // grown by 14 horizontally and 5 vertically for item entities of the filter item, then
            // takes the one with the smallest squared distance.
            ItemEntity found = this.m_9236_().m_6443_(ItemEntity.class,
                    this.m_20191_().m_82377_(14, 5, 14),
                    e -> e.m_32055_().m_150930_(this.filterItem))
                .stream().min(java.util.Comparator.comparingDouble(e -> e.m_20280_(this))).orElse(null);
            // Queues a pickup at the item's block position. An empty search leaves the task as
            // TASK_NONE.
            if (found != null) this.setTask(TASK_PICKUP, found.m_20183_());
        }
        // The countdown runs only on the server because the particle call casts the level to
        // ServerLevel.
        if (!this.m_9236_().f_46443_ && this.danceTicks > 0) {
            this.danceTicks--;
            // Emits one particle every 10 ticks. Starting from 200, that gives 20 bursts, at 190,
            // 180 … 0.
            if (this.danceTicks % 10 == 0) {
                ((ServerLevel) this.m_9236_()).m_8767_(
                    ParticleTypes.f_123758_,
                    this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(),
                    1, 0.4, 0.3, 0.4, 1.0);
            }
            // Clears the synced flag when the countdown ends, which also ends the movement freeze
            // in the tick above.
            if (this.danceTicks == 0) {
                this.f_19804_.m_135381_(DATA_DANCING, false);
            }
        }
    }

    /**
     * Right-click handling. Petting is tried first, then bear candy, then the parent's behaviour,
     * for example breeding food.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A non-null result means the hand was empty and petting handled the click.
        InteractionResult petted = handlePetting(player, stack);
        if (petted != null) {
            return petted;
        }
        // Candy takes effect on the server. Both sides return the same sided result, so the client
        // still registers the interaction.
        if (stack.m_150930_(ModItems.BEAR_CANDY.get())) {
            if (!this.m_9236_().f_46443_) {
                // Creative players keep their candy.
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                // Drops whatever the raccoon is holding in its main hand, then empties that slot.
                if (!this.m_21205_().m_41619_()) {
                    this.m_19983_(this.m_21205_());
                    this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                }
                // Only the first candy tames, so a later candy from another player does not change
                // the owner.
                if (!this.isCandyTamed()) tameWithCandy(player);
                this.stopWorking();
                // Starts a 200-tick dance and stops pathing, so the freeze in the tick logic takes
                // over.
                this.danceTicks = 200;
                this.f_19804_.m_135381_(DATA_DANCING, true);
                this.m_21573_().m_26573_();
                this.m_5496_(SoundEvents.f_11912_, 1.0f, 1.3f);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    /**
     * Base stats are 8 max health and 0.3 movement speed. makeJimothy raises both.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.m_21552_()
                .m_22268_(Attributes.f_22276_, 8.0)
                .m_22268_(Attributes.f_22279_, 0.3);
    }

    /**
     * Positions are stored as packed longs and blocks or items as registry-id strings. Null fields
     * are skipped, and the loader checks each key before reading it.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Sitting", this.isSitting());
        tag.m_128379_("PetTamed", this.isCandyTamed());
        if (this.petOwner != null) tag.m_128362_("PetOwner", this.petOwner);
        tag.m_128379_("WorkMode", this.workMode);
        tag.m_128379_("Jimothy", this.isJimothy());
        if (this.denPos != null) {
            tag.m_128356_("DenPos", this.denPos.m_121878_());
            tag.m_128379_("DenHasChest", this.denHasChest);
        }
        if (this.depositPos != null) tag.m_128356_("DepositPos", this.depositPos.m_121878_());
        // Saves the block's registry id as a string. The loader turns it back through the same
        // registry.
        if (this.workBlock != null) tag.m_128359_("WorkBlock",
            net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_(this.workBlock).toString());
        if (this.workOrigin != null) tag.m_128356_("WorkOrigin", this.workOrigin.m_121878_());
        if (this.filterItem != null) tag.m_128359_("FilterItem",
            net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(this.filterItem).toString());
    }

    /**
     * Missing keys leave the field unchanged. A missing "Sitting" or "WorkMode" reads as false.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setSitting(tag.m_128471_("Sitting"));
        // Tamed is only ever set true here, never cleared.
        if (tag.m_128471_("PetTamed")) this.f_19804_.m_135381_(DATA_TAMED, true);
        if (tag.m_128403_("PetOwner")) this.petOwner = tag.m_128342_("PetOwner");
        this.workMode = tag.m_128471_("WorkMode");
        if (tag.m_128471_("Jimothy")) this.f_19804_.m_135381_(DATA_JIMOTHY, true);
        // DenHasChest is read only alongside DenPos, matching how the saver writes them.
        if (tag.m_128441_("DenPos")) {
            this.denPos = net.minecraft.core.BlockPos.m_122022_(tag.m_128454_("DenPos"));
            this.denHasChest = tag.m_128471_("DenHasChest");
        }
        if (tag.m_128441_("DepositPos"))
            this.depositPos = net.minecraft.core.BlockPos.m_122022_(tag.m_128454_("DepositPos"));
        if (tag.m_128441_("WorkBlock"))
            this.workBlock = net.minecraft.core.registries.BuiltInRegistries.f_256975_
                .m_7745_(new net.minecraft.resources.ResourceLocation(tag.m_128461_("WorkBlock")));
        if (tag.m_128441_("WorkOrigin"))
            this.workOrigin = net.minecraft.core.BlockPos.m_122022_(tag.m_128454_("WorkOrigin"));
        if (tag.m_128441_("FilterItem"))
            this.filterItem = net.minecraft.core.registries.BuiltInRegistries.f_257033_
                .m_7745_(new net.minecraft.resources.ResourceLocation(tag.m_128461_("FilterItem")));
    }

    /**
     * Adds extra drops after the normal loot. The named variant drops 4 bear candy and one bear
     * diamond.
     */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {
        super.m_7472_(source, looting, hitByPlayer);
        if (this.isJimothy()) {
            this.m_19983_(new ItemStack(ModItems.BEAR_CANDY.get(), 4));
            this.m_19983_(new ItemStack(ModItems.BEAR_DIAMOND.get()));
        }
    }

    /**
     * Only this single item counts as food for breeding.
     */
    @Override
    public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.f_42780_);
    }

    /**
     * The offspring is a fresh raccoon of the registered type, with default flags.
     */
    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        return ModEntityTypes.RACCOON.get().m_20615_(level);
    }

    // ── Pet sitting ──────────────────────────────────────────────────────
    private static final EntityDataAccessor<Boolean> DATA_SITTING =
            SynchedEntityData.m_135353_(RaccoonEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Stored in synced data so clients see the sit state. It is saved as "Sitting".
     */
    public boolean isSitting() { return this.f_19804_.m_135370_(DATA_SITTING); }
    public void setSitting(boolean sitting) { this.f_19804_.m_135381_(DATA_SITTING, sitting); }

    // ── Pet petting ──────────────────────────────────────────────────────
    protected void petMe(Player player) {
        // Heart-style feedback with 4 particles above eye height. After the sound, the raccoon
        // heals 2 health.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20188_() + 0.4,
                this.m_20189_(), 4, 0.35, 0.25, 0.35, 0.02);
        }
        this.m_5496_(SoundEvents.f_11944_, 1.0f, 1.3f);
        this.m_5634_(2.0f);
    }

    /**
     * Returns null when the hand holds anything, so the caller moves on. With an empty hand it
     * always consumes the click.
     */
    protected InteractionResult handlePetting(Player player, ItemStack stack) {
        if (!stack.m_41619_()) {
            return null;
        }
        if (!this.m_9236_().f_46443_) {
            // Sneaking toggles sitting and stops the current path. Otherwise the raccoon is
            // petted.
            if (player.m_6047_()) {
                this.setSitting(!this.isSitting());
                this.m_21573_().m_26573_();
            } else {
                this.petMe(player);
            }
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * Synced tamed flag. Clients can read it, while the owner UUID below is kept only as a field.
     */
    private static final EntityDataAccessor<Boolean> DATA_TAMED =
            SynchedEntityData.m_135353_(RaccoonEntity.class, EntityDataSerializers.f_135035_);
    /**
     * UUID of the player who tamed with candy. It is saved as "PetOwner" when non-null.
     */
    private java.util.UUID petOwner;

    public boolean isCandyTamed() { return this.f_19804_.m_135370_(DATA_TAMED); }
    public java.util.UUID getCandyOwner() { return this.petOwner; }

    /**
     * Marks the raccoon tamed, records the player's UUID and makes it persistent. It then shows 8
     * particles and sends the player a status-bar message.
     */
    public void tameWithCandy(Player player) {
        this.f_19804_.m_135381_(DATA_TAMED, true);
        this.petOwner = player.m_20148_();
        this.m_21530_();
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20188_() + 0.5,
                this.m_20189_(), 8, 0.4, 0.3, 0.4, 0.02);
        }
        player.m_5661_(Component.m_237113_("Tamed. Sneak-click to sit"), true);
    }
}
