package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvirel.entity.Bear2Entity;
import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearEnemyEntity;
import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.BearTraderEntity;
import com.ixvirel.entity.BearWorkerEntity;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J43-J51: bears, raccoons, the enemy bear, the trader and the worker bear, run by their goals on a ticking server. */
class AnimalTest {
    static MinecraftServer server;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        server = MinecraftServer.start(Dist.CLIENT);
        level = server.m_129880_(Level.f_46428_);
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 2);
        }
        player = server.login("Owner", 2);
    }

    @AfterEach
    void clear() {
        for (Entity e : List.copyOf(level.allEntities())) if (!(e instanceof Player)) e.m_146870_();
        for (Player p : List.copyOf(level.m_6907_())) p.m_6021_(0.5, 64, 0.5);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_21153_(player.m_21233_());
        player.setShiftKeyDown(false);
        server.tick();
    }

    static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.m_20615_(level);
        e.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(e);
        return e;
    }

    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            server.tick();
        }
        return done.getAsBoolean();
    }

    static void hold(Item item, int count) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    static boolean heard(SoundEvent sound) {
        return level.soundsPlayed.stream().anyMatch(s -> s.sound() == sound);
    }

    static boolean sitting(Entity e) {
        return e instanceof BearEntity b ? b.isSitting() : e instanceof Bear2Entity b2 ? b2.isSitting() : ((RaccoonEntity) e).isSitting();
    }

    static void tame(Entity animal) {
        hold(ModItems.BEAR_CANDY.get(), 1);
        player.interact(animal);
    }

    @Test
    void bearsArePettedSeatedTamedArmouredBredAndTempted() {
        for (EntityType<? extends Animal> type : List.of(ModEntityTypes.BEAR.get(), ModEntityTypes.BEAR2.get())) {
            Animal bear = spawn(type, 2.5, 0.5);
            bear.m_21153_(4);
            assertTrue(player.interact(bear).m_19077_());
            assertEquals(6, bear.m_21223_());
            player.setShiftKeyDown(true);
            player.interact(bear);
            assertTrue(sitting(bear));
            player.interact(bear);
            assertFalse(sitting(bear));
            player.setShiftKeyDown(false);

            hold(ModItems.BEAR_CANDY.get(), 2);
            player.interact(bear);
            assertTrue(((com.ixvirel.entity.CandyTamed) bear).isCandyTamed());
            assertEquals(player.m_20148_(), ((com.ixvirel.entity.CandyTamed) bear).getCandyOwner());
            assertEquals(1, player.m_21205_().m_41613_());

            hold(ModItems.BEAR_IRON_BEAR_ARMOR.get(), 1);
            player.interact(bear);
            assertTrue(((com.ixvirel.entity.ArmoredBear) bear).isArmored());
            assertEquals(10.0, bear.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_));
            assertTrue(player.m_21205_().m_41619_());
            bear.m_146870_();
        }

        Animal mum = spawn(ModEntityTypes.BEAR.get(), 2.5, 0.5);
        Animal dad = spawn(ModEntityTypes.BEAR.get(), 3.5, 2.5);
        hold(Items.f_42410_, 2);
        player.interact(mum);
        player.interact(dad);
        assertTrue(mum.m_27593_() && dad.m_27593_());
        player.m_6021_(20.5, 64, 0.5);
        assertTrue(tickUntil(200, () -> !level.m_6443_(BearEntity.class, mum.m_20191_().m_82400_(8), BearEntity::m_6162_).isEmpty()));

        player.m_6021_(mum.m_20185_() - 9.5, 64, mum.m_20189_());
        hold(Items.f_42527_, 1);
        assertTrue(tickUntil(200, () -> mum.m_20280_(player) < 16));
    }
}
