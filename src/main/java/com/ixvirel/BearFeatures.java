package com.ixvirel;

import com.ixvirel.entity.Bear2Entity;
import com.ixvirel.entity.BearEnemyEntity;
import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.PetHelper;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModItems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Small, stand-alone mechanics for the pets and blocks:
 *
 * <ul>
 *   <li>{@link com.ixvirel.registry.ModBlocks#BEAR_CANDY BEAR_CANDY}
 *       right-clicked with an empty hand feeds the player, heals a little
 *       and plays a crunch.</li>
 *   <li>Breaking {@link com.ixvirel.registry.ModBlocks#BEAR_LEAVES BEAR_LEAVES}
 *       occasionally drops an extra item.</li>
 *   <li>A periodic pass, once every 20 server ticks for each player:
 *       <ul>
 *         <li>one of the player's pets growls when monsters are near;</li>
 *         <li>two or more nearby pets give the player a short effect;</li>
 *         <li>old pets slowly gain max health, capped at 30;</li>
 *         <li>a bear next to a
 *             {@link com.ixvirel.registry.ModBlocks#BEAR_CANDY BEAR_CANDY}
 *             or {@link com.ixvirel.registry.ModBlocks#BEAR_WOOD BEAR_WOOD}
 *             block may heal a little or chew out a stick;</li>
 *         <li>an empty-handed raccoon near a
 *             {@link com.ixvirel.registry.ModBlocks#BEAR_CONVEYOR BEAR_CONVEYOR}
 *             may swipe one item from a nearby item entity;</li>
 *         <li>an enemy bear throws a
 *             {@link com.ixvirel.registry.ModBlocks#BEAR_STONE BEAR_STONE}
 *             projectile at its target at medium range.</li>
 *       </ul>
 *   </li>
 *   <li>Bears and raccoons in water keep their air topped up.</li>
 *   <li>Feeding your own pet its treat (one item for bears, another for
 *       raccoons) gives it a set of effects and heals it fully.</li>
 *   <li>A nearby pet of the player takes a share of the damage the
 *       player takes.</li>
 *   <li>Pets near a dying enemy bear cheer with a sound, a hop and
 *       particles.</li>
 *   <li>Standing on certain blocks gives a short Speed-style pulse, and
 *       sleeping with Bear Planks two blocks up gives another effect.</li>
 *   <li>A welcome line with the current version on join.</li>
 * </ul>
 *
 * <p>Everything runs server-side. The "once every 20 ticks" pass is a
 * simple modulo on a shared tick counter.</p>
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public class BearFeatures {

    /** Shared counter for the "every 20 server ticks" pass. */
    private static int slowTick = 0;

    // -----------------------------------------------------------------
    // (1) Bear Candy: empty-hand right-click feeds and heals the player.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        Player player = event.getEntity();
        BlockState state = level.m_8055_(event.getPos());
        if (!state.m_60713_(ModBlocks.BEAR_CANDY.get())) return;
        // Let normal block interaction still work if the player is
        // holding something (e.g. placing) - only handle empty hand.
        if (!player.m_21120_(event.getHand()).m_41619_()) return;

        // Both sides reach the cancel below, so the click is used up everywhere, but only the
        // server changes food, health or sound.
        if (!level.f_46443_) {
            // At 20 or more nothing happens, but the click is still cancelled.
            if (player.m_36324_().m_38702_() < 20) {
                player.m_36324_().m_38707_(4, 0.4F);
                player.m_5634_(2.0F);
                player.m_5496_(SoundEvents.f_11912_, 1.0F, 1.3F);
                if (level instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123748_,
                            event.getPos().m_123341_() + 0.5,
                            event.getPos().m_123342_() + 1.1,
                            event.getPos().m_123343_() + 0.5,
                            6, 0.3, 0.2, 0.3, 0.0);
                }
            }
        }
        // Cancel so the click isn't processed any further.
        event.setCanceled(true);
    }

    // -----------------------------------------------------------------
    // (2) Bear Leaves: rarely drop an extra item when broken.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!event.getState().m_60713_(ModBlocks.BEAR_LEAVES.get())) return;
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        // One in 18 broken leaves drops the extra item.
        if (sl.f_46441_.m_188503_(18) != 0) return;
        BlockPos pos = event.getPos();
        Block.m_49840_(sl, pos, new ItemStack(Items.f_42410_));
    }

    // -----------------------------------------------------------------
    // (3) Periodic pass: pet perks, bears at candy and wood, raccoon
    //     belt raids, enemy bears throwing Bear Stone.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires once per phase, so without this filter the counter would advance
        // twice per tick and the pass would run every 10 ticks.
        if (event.phase != TickEvent.Phase.END) return;
        slowTick++;
        // After the counter wraps past Integer.MAX_VALUE, Java's remainder turns negative but is
        // still zero at multiples of 20, so only one gap across the wrap is short (16 ticks).
        if (slowTick % 20 != 0) return;

        for (ServerLevel level : event.getServer().m_129785_()) {
            if (level.m_6907_().isEmpty()) continue;
            // One set per level, shared by all its players: with two players 10 blocks apart, a
            // bear inside both 48-block boxes still gets one roll per pass, not two.
            Set<Entity> seen = new HashSet<>(); // an animal near several players acts once a cycle
            for (ServerPlayer player : level.m_6907_()) {
                nearbyPetPerks(level, player);
                bearWorkAndPlay(level, player, seen);
            }
        }
    }

    /** Warnings, a group effect and long-life bonuses from the player's own pets. */
    private static void nearbyPetPerks(ServerLevel level, ServerPlayer player) {
        AABB area = player.m_20191_().m_82400_(12.0);
        List<Animal> pets = level.m_6443_(Animal.class, area,
                a -> PetHelper.isMyOwner(a, player));
        if (pets.isEmpty()) return;

        List<Monster> hostiles = level.m_45976_(Monster.class,
                player.m_20191_().m_82400_(14.0));
        // "Watch for threats": when a hostile is nearby, the first of the
        // player's pets plays a warning sound. It never touches the enemy.
        if (!hostiles.isEmpty() && (level.m_46467_() % 100L) < 20) {
            // Only the first pet in the query's list growls, so one sound plays per player however
            // many pets are near.
            Animal watcher = pets.get(0);
            watcher.m_5496_(SoundEvents.f_12285_, 1.2F, 1.0F);
        }
        // Two or more pets nearby: a 3-second effect, re-applied each
        // cycle so it ends soon after the group breaks up.
        if (pets.size() >= 2) {
            // Sixty ticks outlasts the 20-tick gap between passes, so the effect does not lapse
            // while the group stays together.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 60, 0, true, false));
        }

        // Bonus max health for old pets, capped at 30.
        for (Animal a : pets) {
            // The check uses the current maximum but the new value is computed from the base
            // value, with Math.min holding it at 30.
            if (a.f_19797_ > 24000 && a.m_21233_() < 30.0F) {
                AttributeInstance attr = a.m_21051_(Attributes.f_22276_);
                if (attr == null) continue;
                // A base of 26 becomes 28 on one pass and 30 on the next; a base of 29 becomes 30,
                // not 31.
                attr.m_22100_(Math.min(30.0, attr.m_22115_() + 2.0));
                a.m_5634_(2.0F);
                if (a.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123750_,
                            a.m_20185_(), a.m_20188_() + 0.4, a.m_20189_(),
                            3, 0.3, 0.2, 0.3, 0.0);
                }
            }
        }
    }

    /** Per-cycle behaviours for bears, raccoons, and enemy bears. */
    private static void bearWorkAndPlay(ServerLevel level, ServerPlayer player, Set<Entity> seen) {
        AABB area = player.m_20191_().m_82400_(48.0);
        List<Entity> nearby = level.m_45933_(null, area);
        for (Entity e : nearby) {
            // Set.add returns false for an entity already handled this pass, whichever player
            // found it first.
            if (!seen.add(e)) continue;
            if (e instanceof BearEntity || e instanceof Bear2Entity) {
                bearNibbleAndScratch(level, (Animal) e);
            } else if (e instanceof RaccoonEntity r) {
                raccoonRaidsBelt(level, r);
            } else if (e instanceof BearEnemyEntity enemy) {
                enemyThrowsSomething(level, enemy);
            }
        }
    }

    // -- Bear: occasionally eats a nearby Bear Candy or chews Bear Wood --

    private static void bearNibbleAndScratch(ServerLevel level, Animal bear) {
        // ~1-in-12 chance per 20-tick cycle so this feels occasional,
        // not constant.
        if (level.f_46441_.m_188503_(12) != 0) return;
        BlockPos center = bear.m_20183_();
        // Scans the 27 blocks of a 3x3x3 cube; the first block that triggers an action returns, so
        // a bear acts at most once per pass.
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-1, -1, -1), center.m_7918_(1, 1, 1))) {
            BlockState here = level.m_8055_(p);
            // A bear already at full health skips candy and falls through to the wood check for
            // the same block.
            if (here.m_60713_(ModBlocks.BEAR_CANDY.get()) && bear.m_21223_() < bear.m_21233_()) {
                // The candy block itself stays; the bear just gets a
                // little healthier and plays an eating sound.
                bear.m_5634_(2.0F);
                bear.m_5496_(SoundEvents.f_11912_, 0.7F, 1.2F);
                level.m_8767_(ParticleTypes.f_123748_,
                        p.m_123341_() + 0.5, p.m_123342_() + 1.0, p.m_123343_() + 0.5,
                        3, 0.3, 0.2, 0.3, 0.0);
                return;
            }
            // Each wood block in the cube gets its own 1-in-4 roll, so more wood nearby raises the
            // chance of chewing.
            if (here.m_60713_(ModBlocks.BEAR_WOOD.get()) && level.f_46441_.m_188503_(4) == 0) {
                // Chew the wood: play a sound and occasionally drop
                // a Bear Stick.
                bear.m_5496_(SoundEvents.f_12634_, 0.8F, 0.9F);
                level.m_8767_(ParticleTypes.f_123797_,
                        p.m_123341_() + 0.5, p.m_123342_() + 0.6, p.m_123343_() + 0.5,
                        4, 0.3, 0.3, 0.3, 0.02);
                // For a bear beside one wood block, a stick drops with chance 1/12 × 1/4 × 1/3 =
                // 1/144 per pass.
                if (level.f_46441_.m_188503_(3) == 0) {
                    Block.m_49840_(level, p.m_7494_(),
                            new ItemStack(ModItems.BEAR_STICK.get()));
                }
                return;
            }
        }
    }

    // -- Raccoon: swipes a single item near a conveyor belt. ------------

    private static void raccoonRaidsBelt(ServerLevel level, RaccoonEntity raccoon) {
        // A raccoon that is already holding something grabs nothing, so it cannot pick up a second
        // item until its hand is empty again.
        if (!raccoon.m_21205_().m_41619_()) return;
        if (level.f_46441_.m_188503_(4) != 0) return;

        // Need a Bear Conveyor within ~2 blocks to play on it.
        BlockPos nearBelt = raccoon.m_20183_();
        boolean onBelt = false;
        // Scans a 5x3x5 box of 75 blocks and stops at the first conveyor found.
        for (BlockPos p : BlockPos.m_121940_(nearBelt.m_7918_(-2, -1, -2), nearBelt.m_7918_(2, 1, 2))) {
            if (level.m_8055_(p).m_60713_(ModBlocks.BEAR_CONVEYOR.get())) {
                onBelt = true;
                break;
            }
        }
        if (!onBelt) return;

        // Take one item from the first nearby item entity that can be picked up.
        List<ItemEntity> items = level.m_6443_(ItemEntity.class,
                raccoon.m_20191_().m_82400_(2.5),
                e -> e.m_6084_() && !e.m_32063_());
        if (items.isEmpty()) return;
        // Only the first entity in the list gives up an item, so one raccoon takes at most one
        // item per pass.
        ItemEntity target = items.get(0);
        ItemStack original = target.m_32055_();
        // Both stacks are copies, so the item entity is changed only through the discard or set
        // call below.
        ItemStack grabbed = original.m_41777_();
        grabbed.m_41764_(1);
        ItemStack remaining = original.m_41777_();
        // A stack of 5 leaves 1 in the paw and 4 on the ground; a stack of 1 leaves an empty
        // remainder and the entity is removed.
        remaining.m_41774_(1);
        if (remaining.m_41619_()) {
            target.m_146870_();
        } else {
            target.m_32045_(remaining);
        }
        // Filling the hand here is what makes the check at the top of this method block the next
        // raid.
        raccoon.m_8061_(EquipmentSlot.MAINHAND, grabbed);
        raccoon.m_5496_(SoundEvents.f_11945_, 1.0F, 1.5F);
        level.m_8767_(ParticleTypes.f_123792_,
                raccoon.m_20185_(), raccoon.m_20188_() + 0.3, raccoon.m_20189_(),
                2, 0.2, 0.1, 0.2, 0.0);
    }

    // -- Enemy bear: throws a chunk of Bear Stone at its own target. ----

    private static void enemyThrowsSomething(ServerLevel level, BearEnemyEntity enemy) {
        LivingEntity target = enemy.m_5448_();
        if (target == null) return;
        // One in six per pass, and only while the enemy has a target.
        if (level.f_46441_.m_188503_(6) != 0) return; // occasional, not a spam
        double d2 = enemy.m_20280_(target);
        // Squared distance compared with 36 and 400, so no square root is needed; an enemy 5
        // blocks or 21 blocks from its target does not throw.
        if (d2 < 6.0 * 6.0 || d2 > 20.0 * 20.0) return; // in the 6-20 block band
        if (!enemy.m_142582_(target)) return;

        // Use a snowball as the in-flight projectile and swap its look
        // to the Bear Stone block's item form, so no custom entity is needed.
        Snowball proj = new Snowball(level, enemy);
        proj.m_37446_(new ItemStack(ModBlocks.BEAR_STONE.get().m_5456_()));
        Vec3 dir = new Vec3(
                target.m_20185_() - enemy.m_20185_(),
                target.m_20188_() - enemy.m_20188_(),
                target.m_20189_() - enemy.m_20189_());
        // The vertical part is raised by 15% of the straight-line distance: for a target 10 blocks
        // away on level ground that adds 1.5.
        proj.m_6686_(dir.f_82479_, dir.f_82480_ + dir.m_82553_() * 0.15, dir.f_82481_, 1.3F, 4.0F);
        proj.m_6034_(enemy.m_20185_(), enemy.m_20188_(), enemy.m_20189_());
        level.m_7967_(proj);
        enemy.m_5496_(SoundEvents.f_12473_, 1.2F, 0.7F);
    }

    // -----------------------------------------------------------------
    // (4) Air top-up: bears and raccoons in water keep full air.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Air is only changed on the server; the client copy is left alone.
        if (entity.m_9236_().f_46443_) return;
        if (!(entity instanceof BearEntity || entity instanceof Bear2Entity
                || entity instanceof RaccoonEntity)) return;
        if (!entity.m_20069_()) return;
        // Refill to max air every tick while in water.
        entity.m_20301_(entity.m_6062_());
    }

    // -----------------------------------------------------------------
    // (5) Right-click your own pet with its treat to buff and heal it.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        Player player = event.getEntity();
        ItemStack held = player.m_21120_(event.getHand());
        // Client calls return here before the event is cancelled, so only the server handles the
        // treat.
        if (player.m_9236_().f_46443_) return;
        if (!(target instanceof Animal animal)) return;
        if (!PetHelper.isMyOwner(animal, player)) return;

        boolean raccoonTreat = animal instanceof RaccoonEntity
                && held.m_150930_(Items.f_42582_);
        boolean bearTreat = (animal instanceof BearEntity
                || animal instanceof Bear2Entity)
                && held.m_150930_(Items.f_42410_);
        // Any other item returns without cancelling, so the normal interaction with the pet still
        // runs.
        if (!raccoonTreat && !bearTreat) return;

        // One treat is used only when this flag is false; otherwise the stack is left unchanged.
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        // 2 minutes of effects for the treated pet.
        animal.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 2400, 1));
        animal.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2400, 0));
        animal.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 2400, 0));
        animal.m_5634_(animal.m_21233_());
        animal.m_5496_(SoundEvents.f_12280_, 1.2F, 1.4F);
        if (animal.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123750_,
                    animal.m_20185_(), animal.m_20188_() + 0.5, animal.m_20189_(),
                    8, 0.4, 0.3, 0.4, 0.0);
        }
        // Cancelled only after a treat was given, so the treat does not also trigger the pet's own
        // interaction.
        event.setCanceled(true);
    }

    // -----------------------------------------------------------------
    // (6) A nearby pet takes up to 30% of the damage its owner takes,
    //     never dropping below 1 health itself.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        List<Animal> nearby = player.m_9236_().m_6443_(Animal.class,
                player.m_20191_().m_82400_(8.0),
                a -> PetHelper.isMyOwner(a, player) && a.m_6084_());
        if (nearby.isEmpty()) return;
        // Only the first pet in the list takes a share, even when several are within 8 blocks.
        Animal guard = nearby.get(0);
        // The share is 30% of the damage, capped so the guard keeps at least 1 health: 10 damage
        // with the guard at 5 gives 3; with the guard at 2 it gives 1.
        float share = Math.min(event.getAmount() * 0.3F, guard.m_21223_() - 1.0F);
        // A guard at 1 health or less, or a zero-damage hit, gives a share of zero or less, and
        // the player takes the full amount.
        if (share <= 0) return;
        event.setAmount(event.getAmount() - share);
        guard.m_21153_(guard.m_21223_() - share);
        guard.m_5496_(SoundEvents.f_12283_, 0.9F, 1.2F);
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123798_,
                    guard.m_20185_(), guard.m_20188_(), guard.m_20189_(),
                    3, 0.2, 0.2, 0.2, 0.0);
        }
    }

    // -----------------------------------------------------------------
    // (7) When an enemy bear dies, nearby bears and raccoons cheer.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dying = event.getEntity();
        if (dying.m_9236_().f_46443_) return;
        // Only enemy bears cause a cheer; other deaths return here.
        if (!(dying instanceof BearEnemyEntity)) return;
        if (dying.m_9236_() instanceof ServerLevel sl) {
            List<Animal> pets = sl.m_6443_(Animal.class,
                    dying.m_20191_().m_82400_(12.0),
                    a -> a instanceof BearEntity
                            || a instanceof Bear2Entity
                            || a instanceof RaccoonEntity);
            for (Animal pet : pets) {
                pet.m_5496_(SoundEvents.f_12280_, 1.0F, 1.6F);
                // Tiny hop for pets on the ground.
                if (pet.m_20096_()) pet.m_20256_(pet.m_20184_().m_82520_(0, 0.35, 0));
                sl.m_8767_(ParticleTypes.f_123748_,
                        pet.m_20185_(), pet.m_20188_() + 0.4, pet.m_20189_(),
                        4, 0.3, 0.2, 0.3, 0.0);
            }
        }
    }

    // -----------------------------------------------------------------
    // (8) Standing on Bear Track (or the two vanilla blocks below) gives
    //     a 30-tick effect pulse; sleeping with Bear Planks two blocks
    //     above gives a 10-second effect.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handled only at the end phase, so each tick applies the effects once rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        var player = event.player;
        Level level = player.m_9236_();
        if (level.f_46443_) return;
        // Everything below needs the player on the ground, including the sleeping check further
        // down.
        if (!player.m_20096_()) return;
        BlockPos below = player.m_20183_().m_7495_();
        BlockState under = level.m_8055_(below);
        boolean onTrack = under.m_60713_(ModBlocks.BEAR_TRACK.get())
                || under.m_60713_(Blocks.f_50497_)
                || under.m_60713_(Blocks.f_50542_);
        if (onTrack) {
            // Reapplied every tick while standing here, so the 30-tick effect ends within 30 ticks
            // of stepping off.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, 1, true, false));
        }
        if (player.m_5803_()) {
            BlockPos head = player.m_20183_().m_6630_(2);
            BlockState wall = level.m_8055_(head);
            if (wall.m_60713_(ModBlocks.BEAR_PLANKS.get())) {
                // 200 ticks is the 10 seconds named above, refreshed every tick for as long as the
                // planks stay in place.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, true, false));
            }
        }
    }

    // -----------------------------------------------------------------
    // (9) Welcome line with the mod version when a player joins.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Empty version if the mod container can't be found.
        String ver = ModList.get()
                .getModContainerById("ixvirel")
                .map(mc -> mc.getModInfo().getVersion().toString()).orElse("");
        event.getEntity().m_5661_(
                Component.m_237113_("Bear's Bazaar " + ver + ", try /beardimension"),
                false);
    }
}
