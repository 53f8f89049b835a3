package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.ixvirel.entity.BearEnemyEntity;
import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J9-J18: BearFeatures, BearFeatures2 and JetpackLanding, run through the host's player actions and server ticks. */
class FeaturesTest {
    private MinecraftServer server;
    private ServerLevel level;
    private static final int FLOOR = 24;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        server = MinecraftServer.start(Dist.CLIENT);
        level = server.m_129880_(Level.f_46428_);
        floor(Blocks.f_50069_, 0, 0, FLOOR);
        player = server.login("Owner", 0);
        player.m_6021_(0.5, 64, 0.5);
    }

    @Test
    void candyBlockFeedsAHungryPlayerInsteadOfBeingEaten() { // J9
        BlockPos candy = new BlockPos(2, 64, 0);
        level.m_46597_(candy, ModBlocks.BEAR_CANDY.get().m_49966_());
        player.m_36324_().m_38705_(10);
        player.m_21153_(10);

        player.useItemOn(candy, Direction.UP);

        assertEquals(14, player.m_36324_().m_38702_());
        assertEquals(12, player.m_21223_());
        assertTrue(level.m_8055_(candy).m_60713_(ModBlocks.BEAR_CANDY.get()), "the click was cancelled: the block stays");
        assertNull(player.activeEffect(MobEffects.f_19596_), "the block's own use (Speed) did not run");
        assertTrue(played(SoundEvents.f_11912_));
    }

    @Test
    void bearLeavesDropAnExtraApple() { // J10
        BlockPos pos = new BlockPos(3, 64, 3);
        int breaks = 0;
        while (apples(pos) == 0 && breaks++ < 500) {
            level.m_46597_(pos, ModBlocks.BEAR_LEAVES.get().m_49966_());
            assertTrue(player.breakBlock(pos));
        }
        assertEquals(1, apples(pos));
    }

    @Test
    void everyTwentyTicksPetsGrowlStrengthenTheOwnerAndGrowOld() { // J11
        BearEntity old = tamed(spawn(ModEntityTypes.BEAR.get(), 3, 3));
        tamed(spawn(ModEntityTypes.BEAR.get(), -3, 3));
        level.m_46597_(new BlockPos(0, 71, -10), Blocks.f_50069_.m_49966_());
        BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 0, -10);
        enemy.m_6034_(0.5, 72, -9.5); // on a pillar, out of the pets' reach
        enemy.m_21051_(Attributes.f_22279_).m_22100_(0);
        old.f_19797_ = 24001;

        ticks(100);
        assertTrue(played(SoundEvents.f_12285_), "a pet growled at the monster");
        assertEquals(4.0, player.m_21133_(Attributes.f_22281_), "Strength I: 1 + 3 attack damage");
        assertTrue(old.m_21233_() > 10.0F && old.m_21233_() <= 20.0F, "old pet's max health grew: " + old.m_21233_());
    }

    @Test
    void bearsEatCandyAndChewWood() { // J12, bears
        floor(ModBlocks.BEAR_CANDY.get(), 0, 0, FLOOR);
        level.m_46597_(new BlockPos(0, 79, 0), Blocks.f_50069_.m_49966_());
        player.m_6021_(0.5, 80, 0.5); // picks up no sticks
        BearEntity hungry = spawn(ModEntityTypes.BEAR.get(), 8, 8);
        hungry.m_21153_(4);
        assertTrue(until(() -> hungry.m_21223_() > 4, 200));
        assertEquals(6, hungry.m_21223_());

        floor(ModBlocks.BEAR_WOOD.get(), 0, 0, FLOOR);
        for (int i = 0; i < 5; i++) spawn(ModEntityTypes.BEAR.get(), 6 + i, 7);
        assertTrue(until(() -> !level.m_45976_(ItemEntity.class, box(FLOOR)).isEmpty(), 500), "a bear chewed out a stick");
        assertEquals(ModItems.BEAR_STICK.get(), level.m_45976_(ItemEntity.class, box(FLOOR)).get(0).m_32055_().m_41720_());
        assertTrue(played(SoundEvents.f_12634_));
    }

    @Test
    void raccoonTakesOneItemOffTheBelt() { // J12, raccoons
        floor(ModBlocks.BEAR_CONVEYOR.get(), 8, 8, 1);
        for (int i = -2; i <= 2; i++) // a pen keeps the raccoon by the belt
            for (BlockPos wall : List.of(new BlockPos(8 + i, 64, 6), new BlockPos(8 + i, 64, 10), new BlockPos(6, 64, 8 + i), new BlockPos(10, 64, 8 + i)))
                for (int y = 0; y < 2; y++) level.m_46597_(wall.m_6630_(y), Blocks.f_50069_.m_49966_());
        RaccoonEntity raccoon = spawn(ModEntityTypes.RACCOON.get(), 8, 8);
        ItemEntity cargo = new ItemEntity(level, 8.5, 64, 9.5, new ItemStack(Items.f_42410_, 3));
        level.m_7967_(cargo);

        assertTrue(until(() -> !raccoon.m_21205_().m_41619_(), 200));
        assertEquals(1, raccoon.m_21205_().m_41613_());
        assertEquals(2, cargo.m_32055_().m_41613_());
    }

    @Test
    void enemyBearThrowsBearStoneAtAMiddleDistanceTarget() { // J12, enemy bears
        BearEnemyEntity enemy = spawn(ModEntityTypes.BEAR_ENEMY.get(), 0, 10);
        enemy.m_21051_(Attributes.f_22279_).m_22100_(0);
        enemy.m_6710_(player);

        assertTrue(until(() -> !level.m_45976_(Snowball.class, box(12)).isEmpty(), 200));
        Snowball stone = level.m_45976_(Snowball.class, box(12)).get(0);
        assertEquals("ixvirel:bear_stone", stone.m_20240_(new CompoundTag()).m_128469_("Item").m_128461_("id"));
        assertTrue(stone.m_20184_().f_82481_ < 0, "thrown toward the player");
    }

    private BearEntity tamed(BearEntity bear) {
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.BEAR_CANDY.get()));
        player.interact(bear);
        assertTrue(bear.isCandyTamed());
        return bear;
    }

    private <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x + 0.5, 64, z + 0.5);
        level.m_7967_(entity);
        return entity;
    }

    private void floor(Block block, int x, int z, int r) {
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) level.m_46597_(new BlockPos(x + dx, 63, z + dz), block.m_49966_());
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    /** ticks in passes of 20 until the condition holds, at most the given number of passes */
    private boolean until(BooleanSupplier condition, int passes) {
        for (int i = 0; i < passes && !condition.getAsBoolean(); i++) ticks(20);
        return condition.getAsBoolean();
    }

    private AABB box(double r) {
        return new AABB(-r, 60, -r, r, 70, r);
    }

    private int apples(BlockPos pos) {
        List<ItemEntity> items = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1));
        return (int) items.stream().filter(i -> i.m_32055_().m_150930_(Items.f_42410_)).count();
    }

    private boolean played(SoundEvent sound) {
        return level.soundsPlayed.stream().anyMatch(s -> s.sound() == sound);
    }
}
