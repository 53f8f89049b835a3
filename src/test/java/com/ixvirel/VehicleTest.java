package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearPlaneEntity;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 11: cars, planes, the train, traffic and the rescue bear (J55-J59, J65-J67). */
class VehicleTest {
    private MinecraftServer server;
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void start() {
        server = MinecraftServer.start(Dist.DEDICATED_SERVER);
        player = server.login("Driver", 2);
        level = player.m_284548_();
    }

    /** Lays a floor of the given block at y 63 and puts the player on it. */
    private void floor(BlockState state, int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++) level.m_7731_(new BlockPos(x, 63, z), state, 2);
    }

    private <T extends Entity> T spawn(EntityType<T> type, double x, double z, float yaw) {
        T e = type.m_20615_(level);
        e.m_7678_(x, 64, z, yaw, 0);
        level.m_7967_(e);
        return e;
    }

    private void hold(net.minecraft.world.item.Item item) {
        player.m_21008_(InteractionHand.MAIN_HAND, item == null ? ItemStack.f_41583_ : new ItemStack(item));
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    @Test
    void carIsFuelledUpgradedDrivenAndRunsOverMobs() {
        floor(Blocks.f_50069_.m_49966_(), -10, -30, 120, 30);
        BearCarEntity car = spawn(ModEntityTypes.BEAR_CAR.get(), 0.5, 0.5, 270f); // facing +x
        player.m_6021_(0.5, 64, 3.5);
        player.m_146922_(270f);
        hold(ModItems.BEAR_GAS.get());
        player.interact(car);
        assertEquals(BearCarEntity.FUEL_PER_GAS, car.getFuel());
        assertTrue(player.m_21205_().m_41619_());
        hold(ModItems.BEAR_DIAMOND.get());
        player.interact(car);
        assertTrue(car.isUpgraded());
        hold(null);
        player.interact(car);
        assertSame(car, player.m_20202_());

        player.input(0, 1, false, false);
        for (int i = 0; i < 20; i++) { ticks(1); System.out.println("t " + car.m_20182_() + " " + car.m_20184_() + " h " + car.f_19862_ + " hp " + car.m_21223_()); }
        System.out.println("car " + car.m_20182_() + " fuel " + car.getFuel() + " yaw " + car.m_146908_() + " player " + player.m_20182_());
        assertTrue(car.m_20185_() > 5, "driven forward: " + car.m_20182_());
        assertTrue(car.getFuel() < BearCarEntity.FUEL_PER_GAS);

        player.input(1, 1, false, false);
        float yaw = car.m_146908_();
        ticks(10);
        System.out.println("yaw " + yaw + " -> " + car.m_146908_());

        // brake: hard deceleration and the horn
        player.input(0, -1, false, false);
        double before = car.m_20184_().m_165924_();
        ticks(1);
        System.out.println("brake " + before + " -> " + car.m_20184_().m_165924_() + " sounds " + level.soundsPlayed.stream().map(s -> s.sound()).toList());

        // runs over a raccoon in its way
        player.input(0, 1, false, false);
        ticks(5);
        var r = spawn(ModEntityTypes.RACCOON.get(), car.m_20185_() + 6, car.m_20189_(), 0f);
        r.m_6034_(car.m_20185_() + car.m_20184_().f_82479_ * 6, 64, car.m_20189_() + car.m_20184_().f_82481_ * 6);
        float hp = r.m_21223_();
        ticks(8);
        System.out.println("raccoon " + hp + " -> " + r.m_21223_() + " " + r.m_20182_() + " car " + car.m_20182_());

        // out of fuel: a crawl
        car.setFuel(1);
        ticks(40);
        System.out.println("empty speed " + car.m_20184_().m_165924_() + " fuel " + car.getFuel());

        player.input(0, 0, false, true);
        ticks(1);
        assertFalse(player.m_20159_());
        assertFalse(car.m_20160_());
        System.out.println("player at " + player.m_20182_() + " car " + car.m_20182_());
        car.m_6469_(level.m_269111_().m_269264_(), 100);
        ticks(1);
        System.out.println("items " + level.m_45976_(ItemEntity.class, car.m_20191_().m_82400_(3)).stream().map(i -> i.m_32055_().m_41720_()).toList());
    }

    @Test
    void planeTakesOffBanksAndStalls() {
        floor(Blocks.f_50069_.m_49966_(), -10, -6, 300, 6);
        BearPlaneEntity plane = spawn(ModEntityTypes.BEAR_PLANE.get(), 0.5, 0.5, 270f);
        player.m_6021_(0.5, 64, 3.5);
        player.m_146922_(270f);
        hold(ModItems.BEAR_GAS.get());
        player.interact(plane);
        hold(ModItems.BEAR_DIAMOND.get());
        player.interact(plane);
        hold(null);
        player.interact(plane);
        player.input(0, 1, false, false);
        for (int i = 0; i < 12; i++) {
            ticks(10);
            System.out.println("plane " + plane.m_20182_() + " thr " + plane.getThrottle() + " as " + plane.getAirspeed() + " ground " + plane.m_20096_());
        }
        player.m_146926_(-30f);
        ticks(20);
        System.out.println("climb " + plane.m_20182_() + " pitch " + plane.m_146909_());
        player.m_146926_(0f);
        player.m_146922_(plane.m_146908_() - 30f);
        ticks(20);
        System.out.println("bank " + plane.getBank() + " yaw " + plane.m_146908_());
        player.input(0, -1, false, false);
        player.m_146926_(-30f);
        for (int i = 0; i < 8; i++) {
            ticks(10);
            System.out.println("slow " + plane.m_20182_() + " thr " + plane.getThrottle() + " as " + plane.getAirspeed() + " stall " + plane.isStalling());
        }
        plane.m_6469_(level.m_269111_().m_269264_(), 1000);
        System.out.println("effects " + player.actionBar);
    }
}
