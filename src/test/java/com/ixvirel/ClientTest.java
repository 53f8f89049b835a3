package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.BearWorkerEntity;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.entity.RealBearBossEntity;
import com.ixvirel.entity.TurretEntity;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J71-J78: the client draws the mod's entities and HUD, flies the jetpack, shakes the camera, tints blocks. */
class ClientTest {
    private Minecraft minecraft;
    private ClientLevel level;
    private LocalPlayer player;

    @BeforeEach
    void join() {
        minecraft = Minecraft.start();
        level = new ClientLevel(Level.f_46428_, new RegistryAccess());
        player = minecraft.join(level, "Tester");
        player.m_6021_(0.5, 64, 0.5);
    }

    @Test
    void everyEntityIsDrawnWithItsModelLayersAndAnimations() throws Exception {
        for (RegistryObject<? extends EntityType<?>> type : List.of(ModEntityTypes.BEAR, ModEntityTypes.BEAR2,
                ModEntityTypes.BEAR_ENEMY, ModEntityTypes.BEAR_CAR, ModEntityTypes.RACCOON, ModEntityTypes.BEAR_BOSS,
                ModEntityTypes.REAL_BEAR_BOSS, ModEntityTypes.BEAR_TRADER, ModEntityTypes.BEAR_WORKER,
                ModEntityTypes.BEAR_RESCUE, ModEntityTypes.BEAR_PLANE, ModEntityTypes.BEAR_TRAFFIC_CAR,
                ModEntityTypes.BEAR_TRAIN, ModEntityTypes.TURRET)) {
            Entity entity = type.get().m_20615_(level);
            entity.m_6021_(2.5, 64, 0.5);
            MultiBufferSource.BufferSource drawn = draw(entity);
            assertFalse(drawn.types().isEmpty(), type.getId().toString());
            assertTrue(drawn.types().stream().allMatch(t -> !drawn.vertices(t).isEmpty()), type.getId().toString());
        }

        BearEntity bear = spawn(ModEntityTypes.BEAR);
        bear.setArmored(true);
        level.m_7967_(bear);
        for (int i = 0; i < 10; i++) minecraft.tick();
        MultiBufferSource.BufferSource armoured = draw(bear);
        bear.idleAnimationState.m_216973_();
        List<MultiBufferSource.Vertex> still = draw(bear).vertices(texture("entity/bear"));
        assertEquals(still.size(), armoured.vertices(texture("entity/bear_armor")).size());
        assertNotEquals(still, armoured.vertices(texture("entity/bear")), "the idle keyframes move the parts");

        RaccoonEntity jimothy = spawn(ModEntityTypes.RACCOON);
        set(jimothy, "DATA_JIMOTHY", true);
        jimothy.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_CANDY.get()));
        MultiBufferSource.BufferSource raccoon = draw(jimothy);
        assertFalse(raccoon.vertices(texture("entity/jimothy_hat")).isEmpty());
        assertEquals(24, raccoon.vertices(ATLAS).size(), "the held item's model");

        MultiBufferSource.BufferSource worker = draw(spawn(ModEntityTypes.BEAR_WORKER));
        assertEquals(48, worker.vertices(texture("block/bear_sand")).size(), "the hat's dome and brim");
        assertEquals(24, worker.vertices(ATLAS).size(), "the hammer");

        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BEAR_JETPACK.get()));
        assertEquals(24, draw(player).vertices(ATLAS).size(), "the jetpack on the player's back");

        RealBearBossEntity boss = spawn(ModEntityTypes.REAL_BEAR_BOSS);
        List<MultiBufferSource.Vertex> resting = draw(boss).vertices(texture("entity/real_bear_boss"));
        set(boss, "DATA_BEAM", RealBearBossEntity.BEAM_CHARGE_END + 10);
        MultiBufferSource.BufferSource firing = draw(boss);
        assertEquals(32, firing.vertices(RenderType.m_110502_()).size(), "the beam: two tubes of four quads");
        assertNotEquals(resting, firing.vertices(texture("entity/real_bear_boss")), "the beam arm is raised");

        TurretEntity turret = spawn(ModEntityTypes.TURRET);
        set(turret, "DATA_BEAM", turret.beamChargeEnd() + 10);
        assertEquals(32, draw(turret).vertices(RenderType.m_110502_()).size());

        MultiBufferSource.BufferSource gun = new MultiBufferSource.BufferSource();
        minecraft.m_91291_().m_269128_(new ItemStack(ModItems.BEAR_GUN.get()), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                0xF000F0, 0, new PoseStack(), gun, level, 0);
        assertEquals(List.of(RenderType.m_110458_(new ResourceLocation("ixvirel", "textures/item/bear_gun.png"))),
                gun.types());
    }

    private static final RenderType ATLAS = RenderType.m_110458_(new ResourceLocation("textures/atlas/blocks.png"));

    private static RenderType texture(String path) {
        return RenderType.m_110458_(new ResourceLocation("ixvirel", "textures/" + path + ".png"));
    }

    private <T extends Entity> T spawn(RegistryObject<EntityType<T>> type) {
        T entity = type.get().m_20615_(level);
        entity.m_6021_(2.5, 64, 0.5);
        return entity;
    }

    /** Sets an entity's synched value as the server would have sent it. */
    @SuppressWarnings("unchecked")
    private static <V> void set(Entity entity, String field, V value) {
        try {
            java.lang.reflect.Field accessor = entity.getClass().getDeclaredField(field);
            accessor.setAccessible(true);
            java.lang.reflect.Field data = Entity.class.getDeclaredField("f_19804_");
            data.setAccessible(true);
            ((SynchedEntityData) data.get(entity)).m_135381_((EntityDataAccessor<V>) accessor.get(null), value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private MultiBufferSource.BufferSource draw(Entity entity) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        minecraft.renderEntity(entity, 0.5F, 0.5, 64, 0.5, new PoseStack(), buffers);
        return buffers;
    }
}
