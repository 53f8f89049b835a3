package com.ixvirel;

import com.ixvirel.entity.Bear2Entity;
import com.ixvirel.entity.BearEnemyEntity;
import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.PetHelper;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * More small pet and block mechanics:
 *
 * <ul>
 *   <li>feeding your own pet its treat (one item for bears, another for
 *       raccoons) gives it a set of effects and heals it fully;</li>
 *   <li>a nearby pet of the player takes a share of the damage the
 *       player takes;</li>
 *   <li>pets near a dying enemy bear cheer with a sound, a hop and
 *       particles;</li>
 *   <li>standing on certain blocks gives a short Speed-style pulse, and
 *       sleeping with Bear Planks two blocks up gives another effect;</li>
 *   <li>a welcome line with the current version on join.</li>
 * </ul>
 *
 * <p>Everything here happens server-side.</p>
 */
@Mod.EventBusSubscriber(modid = "ixvirel")
public class BearFeatures2 {

    // -----------------------------------------------------------------
    // (1) Right-click your own pet with its treat to buff and heal it.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        Player player = event.getEntity();
        ItemStack held = player.m_21120_(event.getHand());
        if (player.m_9236_().f_46443_) return;
        if (!(target instanceof Animal animal)) return;
        if (!PetHelper.isMyOwner(animal, player)) return;

        boolean raccoonTreat = animal instanceof RaccoonEntity
                && held.m_150930_(Items.f_42582_);
        boolean bearTreat = (animal instanceof BearEntity
                || animal instanceof Bear2Entity)
                && held.m_150930_(Items.f_42410_);
        if (!raccoonTreat && !bearTreat) return;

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
        event.setCanceled(true);
    }

    // -----------------------------------------------------------------
    // (2) A nearby pet takes up to 30% of the damage its owner takes,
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
        Animal guard = nearby.get(0);
        float share = Math.min(event.getAmount() * 0.3F, guard.m_21223_() - 1.0F);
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
    // (3) When an enemy bear dies, nearby bears and raccoons cheer.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dying = event.getEntity();
        if (dying.m_9236_().f_46443_) return;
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
    // (4) Standing on Bear Track (or the two vanilla blocks below) gives
    //     a 30-tick effect pulse; sleeping with Bear Planks two blocks
    //     above gives a 10-second effect.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        var player = event.player;
        Level level = player.m_9236_();
        if (level.f_46443_) return;
        if (!player.m_20096_()) return;
        BlockPos below = player.m_20183_().m_7495_();
        BlockState under = level.m_8055_(below);
        boolean onTrack = under.m_60713_(ModBlocks.BEAR_TRACK.get())
                || under.m_60713_(Blocks.f_50497_)
                || under.m_60713_(Blocks.f_50542_);
        if (onTrack) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, 1, true, false));
        }
        if (player.m_5803_()) {
            BlockPos head = player.m_20183_().m_6630_(2);
            BlockState wall = level.m_8055_(head);
            if (wall.m_60713_(ModBlocks.BEAR_PLANKS.get())) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, true, false));
            }
        }
    }

    // -----------------------------------------------------------------
    // (5) Welcome line with the mod version when a player joins.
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
