/*
 * Two JUnit tests check the mod from a started game. The first starts a server and looks up each
 * kind of content in the Forge registries by its ixvirel id, expecting the same object the mod's
 * own holders return. It then logs in two players, one with 2 and one with 0, and checks what each
 * is told after /beartrain. The second starts a client, builds a client level and checks that the
 * bear renderer, model layer, car wheel model and grass colour can be found. The helper last reads
 * a player's newest chat line.
 */
package com.ixvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvirel.client.BearCarRenderer;
import com.ixvirel.client.BearModel;
import com.ixvirel.client.BearRenderer;
import com.ixvirel.registry.ModBlockEntities;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModCreativeTabs;
import com.ixvirel.registry.ModEntityTypes;
import com.ixvirel.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

/** J1: the mod starts through the loader, registers its content and answers its commands. */
class StartTest {

    @Test
    void startRegistersTheModAndItsCommands() {
        // Every assertion below relies on this start having run the mod's registration, so it must
        // come first.
        MinecraftServer server = MinecraftServer.start(Dist.CLIENT);

        // Each check compares the mod's holder with the registry entry under the same ixvirel id,
        // so a wrong registered name or a wrong holder fails here rather than later in play.
        assertEquals(ModBlocks.BEAR_STONE.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("ixvirel", "bear_stone")));
        assertEquals(ModItems.BEAR_CANDY.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("ixvirel", "bear_candy")));
        assertEquals(ModBlockEntities.BEAR_FURNACE.get(),
                ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation("ixvirel", "bear_furnace")));
        assertEquals(ModEntityTypes.BEAR.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("ixvirel", "bear")));
        // For the boss, only the presence of an attribute entry is checked, not its values.
        assertNotNull(LivingEntity.ATTRIBUTE_SUPPLIERS.get(ModEntityTypes.REAL_BEAR_BOSS.get()));
        assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.m_21752_(ModEntityTypes.BEAR_ENEMY.get()));
        // The tab's stacks are mapped to their items, so contains compares Item instances rather
        // than ItemStack objects.
        assertTrue(ModCreativeTabs.BEAR_TAB.get().m_261235_().stream()
                .map(ItemStack::m_41720_).toList().contains(ModItems.TURRET_HEAD.get()));
        // The region is matched by name among all overworld regions, so its position among other
        // registered regions does not matter.
        assertTrue(Regions.get(RegionType.OVERWORLD).stream().map(Region::getName)
                .anyMatch(new ResourceLocation("ixvirel", "overworld")::equals));

        // The second login argument decides whether /beartrain is known: the player logged in with
        // 2 gets the mod's own reply, and the one logged in with 0 gets the parser's
        // unknown-command text.
        ServerPlayer player = server.login("Tester", 2);
        player.m_6021_(500.5, 80, 500.5);
        // At 500.5, 80, 500.5 there is no highway close by, so the command returns 0 and explains
        // why instead of spawning a train.
        assertEquals(0, server.runCommand(player, "/beartrain"));
        assertEquals("No highway near here - the train needs a line to run on", last(player));

        ServerPlayer guest = server.login("Guest", 0);
        server.runCommand(guest, "/beartrain");
        // The guest's message is passed as the failure text, so a failing run shows what the guest
        // was actually told.
        assertTrue(last(guest).startsWith("Unknown or incomplete command"), last(guest));
    }

    @Test
    void clientRegistersRenderersLayersModelsAndColours() {
        Minecraft minecraft = Minecraft.start();
        // A new RegistryAccess is built only for this level, which exists just so a bear can be
        // created for the renderer lookup.
        ClientLevel level = new ClientLevel(Level.f_46428_, new RegistryAccess());

        assertInstanceOf(BearRenderer.class, minecraft.getEntityRenderer(ModEntityTypes.BEAR.get().m_20615_(level)));
        assertNotNull(minecraft.m_167973_().m_171103_(BearModel.LAYER_LOCATION).m_171324_("bone"));
        assertNotSame(minecraft.m_91304_().m_119409_(), minecraft.m_91304_().getModel(BearCarRenderer.WHEEL_MODEL));
        // Level and position are passed as null, so the expected white must come from the bear
        // grass block state and tint index 0 alone.
        assertEquals(0xFFFFFF, minecraft.m_91298_().m_92577_(ModBlocks.BEAR_GRASS.get().m_49966_(), null, null, 0));
    }

    private static String last(ServerPlayer player) {
        // If chat is empty, size() - 1 is -1 and get throws, so call this only after the player
        // has been sent something.
        return player.chat.get(player.chat.size() - 1).getString();
    }
}
