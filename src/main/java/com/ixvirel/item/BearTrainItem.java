/*
 * Places a BearTrainEntity on a track block found near the clicked block, standing one block above
 * the track. findTrack scans a small box. The track's axis property picks X or Z, and the sign of
 * the player's look along that axis picks the heading. The route is set before the entity is added
 * to the level, and the driver is added after. One item is taken unless a player whose f_35937_
 * flag is set is present.
 */
package com.ixvirel.item;

import com.ixvirel.entity.BearTrainEntity;
import com.ixvirel.registry.ModBlocks;
import com.ixvirel.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;

/** Bear Train. Right-click on (or next to) a Bear Train Track to place a
 * Bear Train on it, heading the way the player is looking along the rails. */
public class BearTrainItem extends Item {
    public BearTrainItem(Properties properties) {
        super(properties);
    }

    /** Returns the first track block in a small box around the clicked spot
     * (reaching two blocks down), or null if there is none. */
    private static BlockPos findTrack(ServerLevel level, BlockPos clicked) {
        // The box spans one block either side in X and Z and from two below to one above in Y, 36
        // positions. The first match in iteration order wins, not the nearest.
        for (BlockPos spot : BlockPos.m_121940_(clicked.m_7918_(-1, -2, -1), clicked.m_7918_(1, 1, 1))) {
            if (level.m_8055_(spot).m_60713_(ModBlocks.BEAR_TRACK.get())) {
                return spot.m_7949_();
            }
        }
        return null;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos clicked = context.m_8083_();
        Player player = context.m_43723_();
        BlockPos rail = findTrack(serverLevel, clicked);
        if (rail == null) {
            if (player != null) {
                // The message goes out only when there is a player to receive it; FAIL is returned
                // either way.
                player.m_5661_(Component.m_237113_("Needs Bear Train Track"), true);
            }
            return InteractionResult.FAIL;
        }

        BearTrainEntity train = ModEntityTypes.BEAR_TRAIN.get().m_20615_(serverLevel);
        if (train == null) {
            return InteractionResult.FAIL;
        }
        // Reads the track's axis property; any value other than X is treated as running along Z.
        boolean alongX = serverLevel.m_8055_(rail)
                .m_61143_(RotatedPillarBlock.f_55923_) == Direction.Axis.X;
        // Centred on the track block and raised by one, so the train stands on top of it.
        train.m_7678_(rail.m_123341_() + 0.5D, rail.m_123342_() + 1.0D, rail.m_123343_() + 0.5D, 0.0F, 0.0F);

        int direction = 1;
        if (player != null) {
            // The look component along the rail axis sets the heading; looking toward -X on an X
            // track gives -1, while a component of exactly 0 or no player gives +1.
            double component = alongX ? player.m_20154_().f_82479_ : player.m_20154_().f_82481_;
            direction = component < 0.0D ? -1 : 1;
        }
        train.setupRoute(alongX, direction);
        serverLevel.m_7967_(train);
        train.addDriver();

        if (player == null || !player.m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
