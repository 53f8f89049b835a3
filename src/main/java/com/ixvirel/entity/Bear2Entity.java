/*
 * A breedable bear animal that keeps three flags in synced entity data: sitting, wearing iron bear
 * armor, and tamed with bear candy. Interaction sends an empty-handed click to petting or to a sit
 * toggle, bear candy to taming and the armor item to armoring. Every state change is made on the
 * server and reaches clients through the synced data. The three flags and the candy owner's UUID
 * are saved to and restored from the entity's tag, and a worn armor item is dropped again with the
 * death loot. Each tick a sitting bear is held in place, and on the client the idle and walk
 * animation states are driven.
 */
package com.ixvirel.entity;

import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class Bear2Entity extends Animal implements ArmoredBear, CandyTamed {

    public Bear2Entity(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * These states are only advanced in the client-side branch of the tick method, so on the
     * server they are never started.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    private int idleAnimationTimeout = 0;
    public final AnimationState walkAnimationState = new AnimationState();

    /**
     * Super runs first so the normal update happens; the sitting check then cancels any path and
     * horizontal motion that update produced.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // A sitting bear stays where it is.
        if (this.isSitting()) {
            // Stopping navigation and zeroing only the X and Z velocity keeps the bear in place
            // but leaves vertical velocity alone, so a sitting bear in the air still falls.
            this.m_21573_().m_26573_();
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
        }

        // The animation states only matter for rendering, so this part runs only on the client.
        if (this.m_9236_().m_5776_()) {
            // The idle state is called with the tick count and the timeout is set to 45. Ticks 1
            // to 45 count it down to 0, and tick 46 calls again, so the call repeats every 46
            // ticks.
            if (this.idleAnimationTimeout <= 0) {
                this.idleAnimationTimeout = 45;
                this.idleAnimationState.m_216977_(this.f_19797_);
            } else {
                --this.idleAnimationTimeout;
            }

            // The walk state runs while the limb animation reports movement and is stopped
            // otherwise.
            if (this.f_267362_.m_267780_()) {
                this.walkAnimationState.m_216982_(this.f_19797_);
            } else {
                this.walkAnimationState.m_216973_();
            }
        }
    }

    @Override
    protected void m_8099_() {
        // Letting ground navigation plan paths through doors is what allows the door goal added
        // below to be used.
        if (this.m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true);
            nav.m_148214_(true);
        }
        this.f_21345_.m_25352_(2, new OpenDoorGoal(this, false));
        // Floating and danger sensing share the top priority, ahead of fleeing and melee at 1; a
        // lower number wins when goals compete.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(0, new BearDangerSenseGoal(this));
        this.f_21345_.m_25352_(1, new BearFleeAndHealGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.35D, true));
        this.f_21345_.m_25352_(2, new BearFollowGoal(this));
        this.f_21345_.m_25352_(2, new BearRoarGoal(this));
        this.f_21345_.m_25352_(2, new BearGreetGoal(this));
        this.f_21345_.m_25352_(2, new BearRideAlongGoal(this));
        this.f_21345_.m_25352_(3, new BearBegGoal(this));
        this.f_21345_.m_25352_(3, new BearGiftGoal(this));
        this.f_21345_.m_25352_(4, new BearShelterGoal(this));
        this.f_21345_.m_25352_(4, new BearHoneyGoal(this));
        this.f_21345_.m_25352_(4, new BearScavengeGoal(this));
        this.f_21345_.m_25352_(4, new BearSleepGoal(this));
        this.f_21345_.m_25352_(5, new BearFishGoal(this));
        this.f_21345_.m_25352_(5, new BearEatGoal(this));
        this.f_21345_.m_25352_(6, new BreedGoal(this, 1.0D));
        // A player holding any of the three listed items draws the bear closer; with the final
        // false, the player's movement does not scare it off.
        this.f_21345_.m_25352_(6, new TemptGoal(this, 1.2D, Ingredient.m_43929_(Items.f_42526_, Items.f_42527_, Items.f_42784_), false));
        this.f_21345_.m_25352_(7, new FollowParentGoal(this, 1.25D));
        this.f_21345_.m_25352_(7, new BearPlayGoal(this));
        this.f_21345_.m_25352_(8, new BearSniffGoal(this));
        this.f_21345_.m_25352_(9, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(11, new RandomLookAroundGoal(this));
        // Targets come from a separate selector: revenge and cub protection come first, then the
        // two candy-owner goals, and last the nearest BearEnemyEntity, with true requiring line of
        // sight.
        this.f_21346_.m_25352_(1, new BearHurtByTargetGoal(this).m_26044_());
        this.f_21346_.m_25352_(1, new BearProtectCubGoal(this));
        this.f_21346_.m_25352_(2, new CandyOwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(3, new CandyOwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, BearEnemyEntity.class, true));
    }

    /**
     * These are the base stats for every Bear2. Armor keeps the default here and is raised to 10
     * only when the armor item is put on.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.m_21552_()
                .m_22268_(Attributes.f_22276_, 14)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 6)
                .m_22268_(Attributes.f_22282_, 1.0)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        // The item that breeds it.
        return stack.m_150930_(Items.f_42410_);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        // Both parents are ignored; the registered BEAR2 type creates a fresh entity in the level,
        // and the result may be null.
        return ModEntityTypes.BEAR2.get().m_20615_(level);
    }

    // --- Iron bear armor -------------------------------------------------------------------

    /** Whether this bear is wearing bear iron bear armor. Synced so the renderer on the client knows. */
    private static final EntityDataAccessor<Boolean> DATA_ARMORED =
            SynchedEntityData.m_135353_(Bear2Entity.class, EntityDataSerializers.f_135035_);

    /**
     * This runs from the entity constructor, before the instance fields are set, but the static
     * accessors already exist. Every accessor that is read later must be defined here, or reading
     * it fails.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SITTING, false);
        this.f_19804_.m_135372_(DATA_ARMORED, false);
        this.f_19804_.m_135372_(DATA_CANDY_TAMED, false);
    }

    @Override
    public boolean isArmored() {
        return this.f_19804_.m_135370_(DATA_ARMORED);
    }

    public void setArmored(boolean armored) {
        this.f_19804_.m_135381_(DATA_ARMORED, armored);
    }

    /**
     * The owner key is written only when an owner is known, so it is absent for an untamed bear.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Sitting", this.isSitting());
        tag.m_128379_("BearArmor", this.isArmored());
        tag.m_128379_("CandyTamed", this.isCandyTamed());
        if (this.candyOwner != null) {
            tag.m_128362_("CandyOwner", this.candyOwner);
        }
    }

    /**
     * A missing boolean key reads as false, so a tag without these keys loads as a standing,
     * unarmored, untamed bear. The tamed flag is set directly because it has no setter, and a
     * missing owner key leaves the field as it was.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setSitting(tag.m_128471_("Sitting"));
        this.setArmored(tag.m_128471_("BearArmor"));
        this.f_19804_.m_135381_(DATA_CANDY_TAMED, tag.m_128471_("CandyTamed"));
        if (tag.m_128403_("CandyOwner")) {
            this.candyOwner = tag.m_128342_("CandyOwner");
        }
    }

    /**
     * The order is fixed: an empty hand always ends in petting, then candy, then armor, and any
     * other click goes to the parent class.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // A null result means the hand was not empty, so the item checks below get their turn.
        InteractionResult petted = this.handlePetting(player, stack);
        if (petted != null) {
            return petted;
        }

        // Bear candy tames an untamed bear; iron bear armor armors an unarmored one.
        if (stack.m_150930_(ModItems.BEAR_CANDY.get()) && !this.isCandyTamed()) {
            // The state only changes on the server; the client just reports the click as handled.
            if (!this.m_9236_().f_46443_) {
                // Players whose abilities allow instant building keep the item.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                this.f_19804_.m_135381_(DATA_CANDY_TAMED, true);
                this.candyOwner = player.m_20148_();
                this.m_5496_(SoundEvents.f_11912_, 1.0F, 1.0F);
                ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123750_, this.m_20185_(),
                        this.m_20186_() + 1.2D, this.m_20189_(), 7, 0.5D, 0.5D, 0.5D, 0.02D);
            }
            // This gives success on the client and consume on the server, so both sides treat the
            // click as used.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (stack.m_150930_(ModItems.BEAR_IRON_BEAR_ARMOR.get()) && !this.isArmored()) {
            if (!this.m_9236_().f_46443_) {
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                this.setArmored(true);
                // Sets the base armor value to 10 points.
                this.m_21051_(Attributes.f_22284_).m_22100_(10.0D);
                this.m_5496_(SoundEvents.f_11677_, 1.0F, 1.0F);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // The worn armor is added as one extra drop on top of the normal loot.
        super.m_7472_(source, looting, recentlyHit);
        if (this.isArmored()) {
            this.m_19983_(new ItemStack(ModItems.BEAR_IRON_BEAR_ARMOR.get()));
        }
    }

    // --- Candy tamed -----------------------------------------------------------------------

    private static final EntityDataAccessor<Boolean> DATA_CANDY_TAMED =
            SynchedEntityData.m_135353_(Bear2Entity.class, EntityDataSerializers.f_135035_);
    /**
     * This field is not part of the synced data, so client copies of the bear never receive the
     * owner.
     */
    @Nullable private UUID candyOwner;

    @Override
    public boolean isCandyTamed() {
        return this.f_19804_.m_135370_(DATA_CANDY_TAMED);
    }

    @Override
    @Nullable
    public UUID getCandyOwner() {
        return this.candyOwner;
    }

    // --- Sitting ---

    private static final EntityDataAccessor<Boolean> DATA_SITTING =
            SynchedEntityData.m_135353_(Bear2Entity.class, EntityDataSerializers.f_135035_);

    public boolean isSitting() {
        return this.f_19804_.m_135370_(DATA_SITTING);
    }

    public void setSitting(boolean sitting) {
        this.f_19804_.m_135381_(DATA_SITTING, sitting);
    }

    /** Hearts over the head, a happy sound and a little healing. */
    protected void petMe(Player player) {
        // Particles need a server level. The sound and the healing run on whichever side calls
        // this, and from handlePetting that is only the server.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123750_, this.m_20185_(),
                    this.m_20188_() + 0.4D, this.m_20189_(),
                    4, 0.35D, 0.25D, 0.35D, 0.02D);
        }
        this.m_5496_(SoundEvents.f_11944_, 1.0F, 1.3F);
        // Heals 2 health points, which is one heart.
        this.m_5634_(2.0F);
    }

    /**
     * Returns null when the hand holds anything, leaving the caller to try other items; an empty
     * hand is always consumed here.
     */
    protected InteractionResult handlePetting(Player player, ItemStack stack) {
        if (!stack.m_41619_()) {
            return null;
        }
        if (!this.m_9236_().f_46443_) {
            // Sneaking toggles sitting instead of petting and stops the current path, so a bear
            // told to sit does not keep walking.
            if (player.m_6047_()) {
                this.setSitting(!this.isSitting());
                this.m_21573_().m_26573_();
            } else {
                this.petMe(player);
            }
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }
}
