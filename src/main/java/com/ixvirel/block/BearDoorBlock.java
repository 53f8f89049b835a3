package com.ixvirel.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A door that also opens or closes doors of the same block standing directly
 * beside it. {@link DoorBlock} syncs the top/bottom halves itself, whereas
 * each side-by-side neighbor takes a separate {@link #m_153165_} call.
 */
public class BearDoorBlock extends DoorBlock {

    public BearDoorBlock(BlockBehaviour.Properties properties, BlockSetType type) {
        super(properties, type);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                   Player player, InteractionHand hand, BlockHitResult hit) {
        // The parent call toggles this door and its other half.
        InteractionResult result = super.m_6227_(state, level, pos, player, hand, hit);
        // A consumed result on the server means the door actually toggled.
        if (!level.m_5776_() && result.m_19077_()) {
            // The state is re-read after the toggle so the neighbors take the new open value.
            BlockState after = level.m_8055_(pos);
            boolean open = after.m_61143_(f_52727_);
            Direction facing = after.m_61143_(f_52726_);
            // Both sides are checked, so a pair syncs whichever door is clicked.
            syncNeighbor(level, player, pos.m_121945_(facing.m_122428_()), open);
            syncNeighbor(level, player, pos.m_121945_(facing.m_122427_()), open);
        }
        return result;
    }

    private void syncNeighbor(Level level, Player player, BlockPos neighborPos, boolean open) {
        BlockState neighbor = level.m_8055_(neighborPos);
        // Neighbors are set to the given value, not toggled, and this does not go through m_6227_.
        // The sync therefore reaches only the two adjacent doors, never a whole row.
        if (neighbor.m_60734_() == this) {
            m_153165_(player, level, neighbor, neighborPos, open);
        }
    }
}
