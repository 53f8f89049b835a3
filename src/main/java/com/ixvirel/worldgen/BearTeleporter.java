package com.ixvirel.worldgen;

import com.ixvirel.registry.ModBlocks;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Carries a player between the Overworld and the Bear Dimension, remembering
 * where they left each side and where they landed on the other.
 */
public final class BearTeleporter {

    public static final ResourceKey<Level> BEAR_DIMENSION = ResourceKey.m_135785_(
        Registries.f_256858_, new ResourceLocation("ixvirel", "bear_dimension"));

    /** Spots remembered from earlier trips. */
    private static final String HOME = "BearPortalHome";
    private static final String AWAY = "BearPortalAway";

    private BearTeleporter() {}

    /** Takes the player to the other world, or tells them if that world isn't there. */
    public static void travel(ServerLevel from, ServerPlayer player) {
        // Any level other than the Bear Dimension counts as outside. Coming out always leads to
        // the one fixed level, whatever level the player entered from.
        boolean goingIn = from.m_46472_() != BEAR_DIMENSION;
        ResourceKey<Level> toKey = goingIn ? BEAR_DIMENSION : Level.f_46428_;

        ServerLevel to = from.m_7654_().m_129880_(toKey);
        if (to == null) {
            // The dimension is missing, e.g. in a world created before it existed.
            player.m_5661_(Component.m_237113_("Bear Dimension needs a new world"), true);
            return;
        }

        // Kept under "PlayerPersisted", the sub-tag Forge carries over to the player after death.
        CompoundTag notes = travelNotes(player);
        BlockPos standing = player.m_20183_();

        // The departure spot is saved before the other side is read, so the next trip back lands
        // where the player left.
        remember(notes, goingIn ? HOME : AWAY, standing);
        String wanted = goingIn ? AWAY : HOME;
        BlockPos landing = recall(notes, wanted);

        boolean firstTime = landing == null;
        if (firstTime) {
            // The bottom height makes safeSpot use the ground height. The casts cut toward zero,
            // so x = -3.7 gives -3, not -4.
            landing = safeSpot(to,
                new BlockPos((int) player.m_20185_(), to.m_141937_(), (int) player.m_20189_()));
            buildPad(to, landing);
            // Stored so later trips reuse this pad, and buildPad runs only on the first trip to
            // each side.
            remember(notes, wanted, landing);
        } else {
            // Still passed through safeSpot, so blocks placed on a remembered spot since push the
            // landing upward.
            landing = safeSpot(to, landing);
        }

        player.changeDimension(to, new SimpleTeleporter(landing));
        to.m_5594_(null, landing, SoundEvents.f_11736_, SoundSource.BLOCKS, 0.8F, 1.4F);
    }

    private static CompoundTag travelNotes(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        String key = "PlayerPersisted";
        if (!root.m_128441_(key)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    private static void remember(CompoundTag notes, String which, BlockPos at) {
        CompoundTag spot = new CompoundTag();
        spot.m_128405_("x", at.m_123341_());
        spot.m_128405_("y", at.m_123342_());
        spot.m_128405_("z", at.m_123343_());
        notes.m_128365_(which, spot);
    }

    private static BlockPos recall(CompoundTag notes, String which) {
        if (!notes.m_128441_(which)) return null;
        CompoundTag spot = notes.m_128469_(which);
        return new BlockPos(spot.m_128451_("x"), spot.m_128451_("y"), spot.m_128451_("z"));
    }

    /**
     * Keeps the given height unless it is at the bottom of the world, in which
     * case it takes the ground height instead; then climbs to the first air block.
     */
    private static BlockPos safeSpot(ServerLevel level, BlockPos around) {
        int x = around.m_123341_();
        int z = around.m_123343_();
        // Chunk coordinates, e.g. x = 37 gives 2 and x = -1 gives -1; the chunk is loaded before
        // its heights and blocks are read.
        level.m_6325_(x >> 4, z >> 4);

        // Heights within 2 of the bottom count as "no height given".
        int y = around.m_123342_() > level.m_141937_() + 2
            ? around.m_123342_()
            : level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        if (y <= level.m_141937_() + 2) {
            y = level.m_5736_() + 8;   // no ground found: start above sea level
        }

        // Never above the build.
        int roof = level.m_151558_() - 8;
        while (y < roof && !level.m_8055_(new BlockPos(x, y, z)).m_60795_()) y++;
        // If no air is found below the roof, the spot is the roof itself, even if that block is
        // solid.
        y = Math.min(y, roof);

        return new BlockPos(x, y, z);
    }

    /** Clears room to stand, puts bear stone underfoot and a statue just north of the spot. */
    private static void buildPad(ServerLevel level, BlockPos at) {
        // Clears the landing block and the one above it, room for a standing player.
        for (int y = 0; y <= 1; y++) {
            BlockPos head = at.m_6630_(y);
            if (!level.m_8055_(head).m_60795_()) level.m_46597_(head, Blocks.f_50016_.m_49966_());
        }
        BlockPos spot = at.m_122012_();
        if (level.m_8055_(spot.m_7495_()).m_60795_()) {
            level.m_46597_(spot.m_7495_(), ModBlocks.BEAR_STONE.get().m_49966_());
        }
        BlockState there = level.m_8055_(spot);
        // Any block there that fails both checks is left in place, and then no statue is built.
        if (there.m_60795_() || there.m_247087_()) {
            level.m_46597_(spot, ModBlocks.BEAR_STATUE.get().m_49966_());
        }
        // Stone is only placed where there is air, so an existing floor is kept.
        if (level.m_8055_(at.m_7495_()).m_60795_()) {
            level.m_46597_(at.m_7495_(), ModBlocks.BEAR_STONE.get().m_49966_());
        }
    }

    private record SimpleTeleporter(BlockPos landing) implements ITeleporter {
        @Override
        public Entity placeEntity(Entity entity, ServerLevel from, ServerLevel to,
                                  float yaw, Function<Boolean, Entity> spawn) {
            // false so no portal is looked for or built; the position is set right after.
            Entity moved = spawn.apply(false);
            // Centred in the block and lifted 0.1 so the player lands on the floor, not in it.
            moved.m_6021_(landing.m_123341_() + 0.5, landing.m_123342_() + 0.1, landing.m_123343_() + 0.5);
            moved.m_20256_(Vec3.f_82478_);
            return moved;
        }
    }
}
