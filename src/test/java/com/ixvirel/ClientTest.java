/*
 * Checks the mod's client side against a harness Minecraft that records its output instead of
 * showing it. Each test starts a new client and level, joins one player at (0.5, 64, 0.5), then
 * advances it with minecraft.tick() and renderGui. Assertions read what was recorded: render types
 * and vertices from an entity draw, texts and fills from a GuiGraphics, camera angles and block
 * colours. The helpers build entities at one fixed spot two blocks east of the camera, write
 * synched data by reflection, and draw each time into a new BufferSource, so one draw's output
 * never mixes with another's.
 */
package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import com.ixvirel.client.BearBossRenderer;
import com.ixvirel.client.BearCarRenderer;
import com.ixvirel.client.BearPlaneRenderer;
import com.ixvirel.client.BearTrainRenderer;
import com.ixvirel.entity.BearCarEntity;
import com.ixvirel.entity.BearEntity;
import com.ixvirel.entity.BearPlaneEntity;
import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.entity.BearWorkerEntity;
import com.ixvirel.entity.RaccoonEntity;
import com.ixvirel.entity.RealBearBossEntity;
import com.ixvirel.entity.TurretEntity;
import com.ixvirel.item.BearJetpackItem;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;
import com.ixvirel.worldgen.BearTeleporter;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import org.joml.Vector3f;

/** J71-J78: the client draws the mod's entities and HUD, flies the jetpack, shakes the camera, tints blocks. */
class ClientTest {
    /**
     * Rebuilt before every test; a test that calls minecraft.leave() must assign player again from
     * a new join, as the landing and shake tests do.
     */
    private Minecraft minecraft;
    private ClientLevel level;
    private LocalPlayer player;

    @BeforeEach
    void join() {
        minecraft = Minecraft.start();
        // Every spawn and draw uses this level; the biome test joins it again at the end.
        level = new ClientLevel(Level.f_46428_, new RegistryAccess());
        player = minecraft.join(level, "Tester");
        player.m_6021_(0.5, 64, 0.5);
        minecraft.tick(); // the HUD's subscribers see a player on foot without a jetpack, whatever ran before
    }

    @Test
    void everyEntityIsDrawnWithItsModelLayersAndAnimations() {
        // Each type must draw at least one render type, and each of those must get vertices; the
        // registry id is the failure message, so a failing type is named.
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

        // The helper only builds the entity; this bear is also added to the level, and ten ticks
        // then pass before it is drawn armoured.
        BearEntity bear = spawn(ModEntityTypes.BEAR);
        bear.setArmored(true);
        level.m_7967_(bear);
        for (int i = 0; i < 10; i++) minecraft.tick();
        MultiBufferSource.BufferSource armoured = draw(bear);
        // The draw after this call is the reference pose, so comparing it with the armoured draw's
        // body vertices shows whether the idle animation moved the parts.
        bear.idleAnimationState.m_216973_();
        List<MultiBufferSource.Vertex> still = draw(bear).vertices(texture("entity/bear"));
        // The armour layer has one vertex for each vertex of the body.
        assertEquals(still.size(), armoured.vertices(texture("entity/bear_armor")).size());
        assertNotEquals(still, armoured.vertices(texture("entity/bear")), "the idle keyframes move the parts");

        RaccoonEntity jimothy = spawn(ModEntityTypes.RACCOON);
        set(jimothy, "DATA_JIMOTHY", true);
        jimothy.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEAR_CANDY.get()));
        MultiBufferSource.BufferSource raccoon = draw(jimothy);
        assertFalse(raccoon.vertices(texture("entity/jimothy_hat")).isEmpty());
        // 24 vertices is one box: 6 faces of 4 vertices each.
        assertEquals(24, raccoon.vertices(ATLAS).size(), "the held item's model");

        MultiBufferSource.BufferSource worker = draw(spawn(ModEntityTypes.BEAR_WORKER));
        // 48 is two boxes of 6 faces and 4 vertices.
        assertEquals(48, worker.vertices(texture("block/bear_sand")).size(), "the hat's dome and brim");
        assertEquals(24, worker.vertices(ATLAS).size(), "the hammer");

        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BEAR_JETPACK.get()));
        List<MultiBufferSource.Vertex> pack = draw(player).vertices(ATLAS);
        assertEquals(24, pack.size(), "the jetpack on the player's back");
        // Vertices 4 to 7 are taken as one face of the box. The sides meeting at vertex 4 measure
        // 12 and 4, a ratio of 3; an equal-sided cube would give 1.
        Vector3f corner = new Vector3f(pack.get(4).x(), pack.get(4).y(), pack.get(4).z()); // the east face's
        assertEquals(3.0F, corner.distance(pack.get(5).x(), pack.get(5).y(), pack.get(5).z())
                / corner.distance(pack.get(7).x(), pack.get(7).y(), pack.get(7).z()), 1e-4F,
                "its own model's box, 12 high and 4 deep, not the missing cube");

        RealBearBossEntity boss = spawn(ModEntityTypes.REAL_BEAR_BOSS);
        List<MultiBufferSource.Vertex> resting = draw(boss).vertices(texture("entity/real_bear_boss"));
        set(boss, "DATA_BEAM", RealBearBossEntity.BEAM_CHARGE_END + 10);
        MultiBufferSource.BufferSource firing = draw(boss);
        // 32 = 2 tubes × 4 quads × 4 vertices.
        assertEquals(32, firing.vertices(RenderType.m_110502_()).size(), "the beam: two tubes of four quads");
        assertNotEquals(resting, firing.vertices(texture("entity/real_bear_boss")), "the beam arm is raised");

        TurretEntity turret = spawn(ModEntityTypes.TURRET);
        set(turret, "DATA_BEAM", turret.beamChargeEnd() + 10);
        assertEquals(32, draw(turret).vertices(RenderType.m_110502_()).size());

        MultiBufferSource.BufferSource gun = new MultiBufferSource.BufferSource();
        // Renders the gun as an item in the first-person right hand into its own buffers; exactly
        // one render type, with the gun's own texture, must be used.
        minecraft.m_91291_().m_269128_(new ItemStack(ModItems.BEAR_GUN.get()), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                0xF000F0, 0, new PoseStack(), gun, level, 0);
        assertEquals(List.of(RenderType.m_110458_(new ResourceLocation("ixvirel", "textures/item/bear_gun.png"))),
                gun.types());

        // Checked once, after all the draws above.
        assertEquals(Set.of(), minecraft.missingTextures, "drawn with the missing texture");
        for (ResourceLocation model : List.of(BearCarRenderer.BODY_MODEL, BearCarRenderer.WHEEL_MODEL, BearBossRenderer.BOSS_MODEL,
                BearPlaneRenderer.PLANE_MODEL, BearPlaneRenderer.WHEEL_MODEL, BearPlaneRenderer.PROP_MODEL, BearPlaneRenderer.FIN_MODEL,
                BearTrainRenderer.BODY_MODEL, BearTrainRenderer.CAR_MODEL, BearTrainRenderer.WHEEL_MODEL)) {
            // Each renderer's model location must resolve to something other than the instance
            // m_119409_ returns, which the message calls the missing model.
            assertNotSame(minecraft.m_91304_().m_119409_(), minecraft.m_91304_().getModel(model), model + " is the missing model");
        }
    }

    @Test
    void vehicleHudShowsSpeedFuelDiamondThrottleAndStall() {
        BearCarEntity car = spawn(ModEntityTypes.BEAR_CAR);
        // 9000 is half of an 18000 tank, well above the 2700 reserve, so no warning shows.
        car.setFuel(9000);
        set(car, "DATA_UPGRADED", true);
        player.m_20329_(car);
        // Puts the car's f_19854_ half a block behind its x. A 0.5-block move per tick at 20 ticks
        // a second reads as "10".
        car.f_19854_ = car.m_20185_() - 0.5;
        // Renders 40 frames and inspects only the last one.
        List<String> texts = texts(hudAfter(40));
        assertTrue(texts.containsAll(List.of("10", "b/s", "E", "F", "DIAMOND")), texts.toString());
        assertFalse(texts.contains("LOW GAS"));

        BearPlaneEntity plane = spawn(ModEntityTypes.BEAR_PLANE);
        // 18000 fills the plane's tank.
        plane.setFuel(18000);
        set(plane, "DATA_THROTTLE", 50);
        player.m_20329_(plane);
        GuiGraphics hud = hudAfter(1);
        assertTrue(texts(hud).containsAll(List.of("air b/s", "THR", "STALL! NOSE DOWN")), texts(hud).toString());
        // At a throttle of 50 the throttle fill is 26 wide.
        assertTrue(hud.fills.stream().anyMatch(f -> f.color() == 0xFF4488EE && f.x2() - f.x1() == 26), "half throttle");
        // With the previous x a whole block back (20 b/s), the stall warning disappears.
        plane.f_19854_ = plane.m_20185_() - 1.0;
        assertFalse(texts(hudAfter(1)).contains("STALL! NOSE DOWN"), "flying fast enough");

        BearTrainEntity train = spawn(ModEntityTypes.BEAR_TRAIN);
        player.m_20329_(train);
        // The second HUD text is "b/s"; the next frame must also have no fuel dial.
        assertEquals(List.of("b/s"), texts(hudAfter(40)).subList(1, 2), "the train has a speedometer only");
        assertFalse(texts(hudAfter(1)).contains("E"));
    }

    @Test
    void fuelDialWarnsInTheReserveAndFlashes() {
        BearCarEntity car = spawn(ModEntityTypes.BEAR_CAR);
        player.m_20329_(car);
        // The test takes 2700 as 15% of an 18000 tank. That value still warns, so the reserve
        // check includes its bound; 2800 does not warn.
        car.setFuel(2700); // exactly the 15% reserve
        assertTrue(texts(hudAfter(1)).contains("LOW GAS"));
        car.setFuel(2800);
        assertFalse(texts(hudAfter(1)).contains("LOW GAS"));
        car.setFuel(0);
        // After 80 frames on an empty tank the dial shows "NO GAS" and draws "E" in red.
        GuiGraphics empty = hudAfter(80);
        assertTrue(texts(empty).contains("NO GAS"));
        assertTrue(empty.texts.stream().anyMatch(t -> t.text().equals("E") && t.color() == 0xFFD8443A), "E turns red");
        // With the player's f_19797_ at 8, the frame falls in the warning's hidden phase.
        player.f_19797_ = 8;
        assertFalse(texts(hudAfter(1)).contains("NO GAS"), "the warning flashes every 8 ticks");
    }

    @Test
    void controlsPopUpOnBoardingAndFadeOut() {
        // An action-bar message is set before boarding; the popup must clear it and hide the
        // record overlay.
        minecraft.f_91065_.m_93063_(Component.m_237113_("Now playing"), false);
        // The dismount binding is set to 'C', so the popup labels it "C".
        minecraft.f_91066_.f_92090_.setKey('C');
        player.m_20329_(spawn(ModEntityTypes.BEAR_CAR));
        minecraft.tick();
        GuiGraphics shown = minecraft.renderGui(0.0F);
        assertEquals(List.of("W", "Drive", "S", "Reverse", "Mouse", "Steer", "C", "Get out"), popup(shown));
        assertFalse(minecraft.f_91065_.drawnOverlays.contains(VanillaGuiOverlay.RECORD_OVERLAY.id()));
        assertEquals("", minecraft.f_91065_.overlayMessage().getString(), "the action bar is cleared");
        // The popup starts at full alpha.
        assertEquals(0xFF, alphaOfW(shown));

        for (int i = 0; i < 65; i++) minecraft.tick();
        GuiGraphics fading = minecraft.renderGui(0.0F);
        // 66 ticks after boarding, alpha is 255 × 15 / 30 = 127 by integer division: half of a
        // 30-tick fade. Fifteen more ticks and the popup is gone.
        assertEquals(0xFF * 15 / 30, alphaOfW(fading), "fading over the last 30 ticks");
        for (int i = 0; i < 15; i++) minecraft.tick();
        assertTrue(popup(minecraft.renderGui(0.0F)).isEmpty());

        player.m_8127_();
        // A second vehicle shows its own labels after m_8127_, so the popup is not a one-time
        // event.
        player.m_20329_(spawn(ModEntityTypes.BEAR_PLANE));
        minecraft.tick();
        assertEquals(List.of("W", "Throttle", "S", "Slow", "Mouse", "Fly", "C", "Get out"),
                popup(minecraft.renderGui(0.0F)));
        // Sets the dismount binding to key code 340 before the test ends.
        minecraft.f_91066_.f_92090_.setKey(340);
    }

    @Test
    void mountHeartsAreHiddenOnlyWhileRidingTheBossOrAVehicle() {
        ResourceLocation hearts = VanillaGuiOverlay.MOUNT_HEALTH.id();
        // On foot, the mount-health overlay is drawn.
        minecraft.renderGui(0.0F);
        assertTrue(minecraft.f_91065_.drawnOverlays.contains(hearts));
        player.m_7998_(spawn(ModEntityTypes.REAL_BEAR_BOSS), true); // the boss grabs the player
        minecraft.renderGui(0.0F);
        assertFalse(minecraft.f_91065_.drawnOverlays.contains(hearts));
        player.m_8127_();
        player.m_20329_(spawn(ModEntityTypes.BEAR_TRAIN));
        minecraft.renderGui(0.0F);
        assertFalse(minecraft.f_91065_.drawnOverlays.contains(hearts));
        player.m_8127_();
        player.m_20329_(spawn(ModEntityTypes.BEAR));
        minecraft.renderGui(0.0F);
        // The hearts are hidden only for the boss and the vehicles; a tamed bear does not hide
        // them.
        assertTrue(minecraft.f_91065_.drawnOverlays.contains(hearts), "a tamed bear keeps its hearts");
    }

    @Test
    void jetpackGaugeShowsGasAndHeatOnTheHudAndBesideTheInventory() {
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BEAR_JETPACK.get()));
        // One addGas call fills a third of the tank, which is the fill asserted below.
        BearJetpackItem.addGas(player);
        minecraft.tick();
        GuiGraphics hud = minecraft.renderGui(0.0F);
        assertEquals(List.of("JET", "G", "H"), texts(hud));
        // The frame is 32 × 76 (41 − 9 by 231 − 155); the inventory frame below has the same size,
        // moved to (91, 40).
        assertEquals(new GuiGraphics.Fill(9, 155, 41, 231, 0xFFE8961C), hud.fills.get(0), "the frame, bottom-left");
        assertTrue(hud.fills.contains(new GuiGraphics.Fill(15, 201, 23, 216, 0xFFE8961C)), "a third of a tank");

        minecraft.openScreen(new InventoryScreen(player));
        GuiGraphics inventory = minecraft.renderGui(0.0F);
        // The same three labels appear once, so while the screen is open the gauge is drawn beside
        // the panel and not also on the HUD.
        assertEquals(List.of("JET", "G", "H"), texts(inventory), "only beside the inventory while it is open");
        assertEquals(new GuiGraphics.Fill(91, 40, 123, 116, 0xFFE8961C), inventory.fills.get(1), "left of the panel");
        minecraft.openScreen(null);
    }

    @Test
    void jetpackGaugeColoursWarnAndItFadesOnceIdle() {
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BEAR_JETPACK.get()));
        // 240 is 20% of the gas, the low threshold. With the heat at 170, the bar starting at x 27
        // is red.
        player.getPersistentData().m_128405_("ixvirel:jetpack_gas", 240); // 20%: low
        player.getPersistentData().m_128405_("ixvirel:jetpack_heat", 170);
        minecraft.tick();
        GuiGraphics hot = minecraft.renderGui(0.0F);
        assertEquals(0xFFD8443A, hot.texts.get(1).color(), "G turns red at 20% gas");
        assertTrue(hot.fills.stream().anyMatch(f -> f.color() == 0xFFD8443A && f.x1() == 27), "heat over 80% is red");
        // With the cooking flag set, a white fill appears: the burnt-out blink.
        player.getPersistentData().m_128379_("ixvirel:jetpack_cooking", true);
        assertTrue(minecraft.renderGui(0.0F).fills.stream().anyMatch(f -> f.color() == 0xFFFFFFFF), "burnt out: blinks");

        player.getPersistentData().m_128405_("ixvirel:jetpack_heat", 0);
        player.getPersistentData().m_128379_("ixvirel:jetpack_cooking", false);
        // The tick before has already run, so this makes 600 ticks, 30 seconds at 20 ticks a
        // second. At a partial tick of 0.9 the gauge is still fully opaque.
        for (int i = 0; i < 599; i++) minecraft.tick();
        assertEquals(0xFF, minecraft.renderGui(0.9F).fills.get(0).color() >>> 24, "held for 30 seconds");
        for (int i = 0; i < 16; i++) minecraft.tick();
        // 16 ticks later alpha is 128 at partial tick 0 and lower at 0.5, so the fade is
        // interpolated within a tick and not stepped once per tick.
        int now = minecraft.renderGui(0.0F).fills.get(0).color() >>> 24;
        int later = minecraft.renderGui(0.5F).fills.get(0).color() >>> 24;
        assertEquals(128, now);
        assertTrue(later < now, "fading on within the tick: " + later);
        for (int i = 0; i < 15; i++) minecraft.tick();
        assertTrue(minecraft.renderGui(0.0F).texts.isEmpty(), "faded out");
        // Any change in gas restarts the idle timer and brings back full alpha.
        BearJetpackItem.addGas(player);
        minecraft.tick();
        assertEquals(0xFF, minecraft.renderGui(0.0F).fills.get(0).color() >>> 24, "a change shows it again");
    }

    @Test
    void holdingJumpInTheAirThrustsTheJetpack() {
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BEAR_JETPACK.get()));
        BearJetpackItem.addGas(player);
        // f_19789_ starts at 3 so that the later assertion shows thrust sets it to 0.
        player.f_19789_ = 3.0F;
        minecraft.f_91066_.f_92089_.m_7249_(true);
        minecraft.tick();
        minecraft.tick();
        // Vertical velocity after two ticks of held jump must be positive and still rising on the
        // third tick.
        double first = player.m_20184_().f_82480_;
        minecraft.tick();
        assertTrue(first > 0 && player.m_20184_().f_82480_ > first, "climbing: " + first);
        assertEquals(0.0F, player.f_19789_, "no fall damage builds while thrusting");
        assertFalse(level.particles.isEmpty(), "nozzle flames");

        minecraft.setPaused(true);
        // While paused, a tick leaves vertical velocity unchanged.
        double paused = player.m_20184_().f_82480_;
        minecraft.tick();
        assertEquals(paused, player.m_20184_().f_82480_, "no thrust while paused");
        minecraft.setPaused(false);
        minecraft.f_91066_.f_92089_.m_7249_(false);
        for (int i = 0; i < 10; i++) minecraft.tick();
        assertTrue(player.m_20184_().f_82480_ < 0, "falling once jump is let go");

        // With the gas tag at 0 and jump held, velocity keeps falling.
        player.getPersistentData().m_128405_("ixvirel:jetpack_gas", 0);
        minecraft.f_91066_.f_92089_.m_7249_(true);
        double empty = player.m_20184_().f_82480_;
        minecraft.tick();
        assertTrue(player.m_20184_().f_82480_ < empty, "no thrust on an empty tank");
        minecraft.f_91066_.f_92089_.m_7249_(false);
    }

    @Test
    void jetpackFlightPosesThePlayerModelAndAHardLandingCrouchesAndShakes() {
        // Leaves and joins again so that the landing starts from a new player.
        minecraft.leave();
        player = minecraft.join(level, "Tester");
        // A 25 × 25 stone floor at y 63, under a start height of 66, gives the landing a surface.
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
        player.m_6021_(0.5, 66, 0.5);
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BEAR_JETPACK.get()));
        BearJetpackItem.addGas(player);
        PlayerModel<AbstractClientPlayer> model = ((PlayerRenderer) minecraft.getEntityRenderer(player)).m_7200_();
        minecraft.f_91066_.f_92089_.m_7249_(true);
        // Drawing after each tick updates the player model's pose, which the assertions then read.
        for (int i = 0; i < 16; i++) {
            minecraft.tick();
            draw(player);
        }
        // -1.58 is about -π/2: the arms point straight ahead.
        assertEquals(-1.58F, model.f_102811_.f_104203_, 0.05F, "arms reach forward in flight");
        assertEquals(model.f_102811_.f_104203_, model.f_103375_.f_104203_, "the sleeve follows the arm");

        minecraft.f_91066_.f_92089_.m_7249_(false);
        // Falls for at most 100 ticks, stopping once the player is on the ground.
        for (int i = 0; i < 100 && !player.m_20096_(); i++) {
            minecraft.tick();
            draw(player);
        }
        assertTrue(player.m_20096_(), "landed at " + player.m_20186_() + " falling " + player.m_20184_());
        // One more tick and draw after touchdown, so the crouch and the shake are read on the
        // frame after landing.
        minecraft.tick();
        draw(player);
        assertTrue(model.f_102810_.f_104201_ > 2.0F, "the landing crouch sinks the body: " + model.f_102810_.f_104201_);
        assertNotEquals(player.m_146909_(), minecraft.cameraAngles(0.0F).getPitch(), "a hard landing shakes the camera");
    }

    @Test
    void slamsShakeTheCameraAndTheShakeDecays() {
        minecraft.leave();
        player = minecraft.join(level, "Tester");
        player.m_6021_(0.5, 64, 0.5);
        RealBearBossEntity boss = spawn(ModEntityTypes.REAL_BEAR_BOSS);
        // Sends byte 70 to the boss; the shake then starts on the next tick.
        boss.m_7822_((byte) 70);
        minecraft.tick();
        float[] shake = new float[9];
        for (int i = 0; i < 9; i++) {
            ViewportEvent.ComputeCameraAngles angles = minecraft.cameraAngles(0.0F);
            // Sums how far pitch, yaw and roll lie from the player's own angles; roll is taken as
            // offset from zero.
            shake[i] = Math.abs(angles.getPitch() - player.m_146909_()) + Math.abs(angles.getYaw() - player.m_146908_())
                    + Math.abs(angles.getRoll());
            minecraft.tick();
        }
        assertTrue(shake[0] > 0.3F, "shaken: " + shake[0]);
        // The first three ticks together must exceed four times ticks 5 to 7, and the ninth
        // reading, after nine ticks, must be zero.
        assertTrue(shake[0] + shake[1] + shake[2] > 4 * (shake[5] + shake[6] + shake[7]), "dying away");
        assertEquals(0.0F, shake[8], "over after nine ticks");

        TurretEntity far = spawn(ModEntityTypes.TURRET);
        // At x 40.5 the turret is 40 blocks from the player, and its byte 72 leaves yaw unchanged.
        // The boss's shake has ended by now.
        far.m_6021_(40.5, 64, 0.5);
        far.m_7822_((byte) 72);
        assertEquals(player.m_146908_(), minecraft.cameraAngles(0.0F).getYaw(), "out of earshot");

        TurretEntity near = spawn(ModEntityTypes.TURRET);
        near.m_7822_((byte) 72);
        // A tick while paused still starts the near turret's shake, and a second paused tick keeps
        // the pitch offset unchanged.
        minecraft.setPaused(true);
        minecraft.tick();
        float held = minecraft.cameraAngles(0.0F).getPitch();
        assertNotEquals(player.m_146909_(), held, "the turret's stomp");
        minecraft.tick();
        assertEquals(held, minecraft.cameraAngles(0.0F).getPitch(), "it stands still while paused");
        minecraft.setPaused(false);
        minecraft.leave();
        player = minecraft.join(level, "Tester");
        assertEquals(player.m_146909_(), minecraft.cameraAngles(0.0F).getPitch(), "leaving the world stops it");
    }

    @Test
    void bearPlantsTakeTheBiomeColoursInTheBearDimension() {
        BlockPos at = new BlockPos(3, 64, 3);
        // A biome whose two optional colours the bear blocks should use: the first for grass and
        // tufts, the second for leaves.
        Holder<Biome> habitat = new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_,
                new ResourceLocation("ixvirel", "bear_habitat")),
                new Biome(true, 0.7F, 0.8F, new Biome.Effects(Optional.of(0x5E8C3A), Optional.of(0x3F7A2B))));
        ClientLevel bearLevel = new ClientLevel(BearTeleporter.BEAR_DIMENSION, new RegistryAccess());
        // Every position resolves to the habitat biome.
        bearLevel.biomeLookup = pos -> habitat;
        minecraft.join(bearLevel, "Tester");
        BlockColors colours = minecraft.m_91298_();
        assertEquals(0x5E8C3A, colours.m_92577_(ModBlocks.BEAR_GRASS.get().m_49966_(), bearLevel, at, 0));
        assertEquals(0x5E8C3A, colours.m_92577_(ModBlocks.BEAR_TUFT.get().m_49966_(), bearLevel, at, 0));
        assertEquals(0x3F7A2B, colours.m_92577_(ModBlocks.BEAR_LEAVES.get().m_49966_(), bearLevel, at, 0));
        // Without a position the tint is 0xFFFFFF.
        assertEquals(0xFFFFFF, colours.m_92577_(ModBlocks.BEAR_GRASS.get().m_49966_(), bearLevel, null, 0), "no position");

        // The same biome in the default level gives 0xFFFFFF, so the tint depends on the dimension
        // and not only on the biome.
        level.biomeLookup = pos -> habitat;
        minecraft.join(level, "Tester");
        assertEquals(0xFFFFFF, colours.m_92577_(ModBlocks.BEAR_LEAVES.get().m_49966_(), level, at, 0), "other dimensions");
    }

    /** The popup's texts, from its first key on (the dashboard draws first). */
    private static List<String> popup(GuiGraphics graphics) {
        // Returns an empty list when no "W" text was drawn.
        List<String> texts = texts(graphics);
        return texts.contains("W") ? texts.subList(texts.indexOf("W"), texts.size()) : List.of();
    }

    private static int alphaOfW(GuiGraphics graphics) {
        // Fails if no "W" text was drawn; the top byte of the ARGB colour is the alpha.
        return graphics.texts.stream().filter(t -> t.text().equals("W")).findFirst().orElseThrow().color() >>> 24;
    }

    /** The HUD after this many frames, the last one returned. */
    private GuiGraphics hudAfter(int frames) {
        // Returns null when frames is 0.
        GuiGraphics last = null;
        for (int i = 0; i < frames; i++) last = minecraft.renderGui(0.0F);
        return last;
    }

    private static List<String> texts(GuiGraphics graphics) {
        return graphics.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    /**
     * Render type of the blocks atlas, which the item models above are drawn with.
     */
    private static final RenderType ATLAS = RenderType.m_110458_(new ResourceLocation("textures/atlas/blocks.png"));

    private static RenderType texture(String path) {
        return RenderType.m_110458_(new ResourceLocation("ixvirel", "textures/" + path + ".png"));
    }

    private <T extends Entity> T spawn(RegistryObject<EntityType<T>> type) {
        // Does not add the entity to the level; a test that needs that calls level.m_7967_ itself.
        T entity = type.get().m_20615_(level);
        entity.m_6021_(2.5, 64, 0.5);
        return entity;
    }

    /** Sets an entity's synched value as the server would have sent it. */
    @SuppressWarnings("unchecked")
    private static <V> void set(Entity entity, String field, V value) {
        try {
            // getDeclaredField looks only at the concrete class, so the accessor must be declared
            // on it and not on a superclass. get(null) requires the field to be static.
            java.lang.reflect.Field accessor = entity.getClass().getDeclaredField(field);
            accessor.setAccessible(true);
            java.lang.reflect.Field data = Entity.class.getDeclaredField("f_19804_");
            data.setAccessible(true);
            ((SynchedEntityData) data.get(entity)).m_135381_((EntityDataAccessor<V>) accessor.get(null), value);
        } catch (ReflectiveOperationException e) {
            // A missing field or a failed access fails the test with an assertion error.
            throw new AssertionError(e);
        }
    }

    private MultiBufferSource.BufferSource draw(Entity entity) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Draws at partial tick 0.5 with the camera at (0.5, 64, 0.5), two blocks west of where
        // spawn puts entities; each call gets new buffers.
        minecraft.renderEntity(entity, 0.5F, 0.5, 64, 0.5, new PoseStack(), buffers);
        return buffers;
    }
}
