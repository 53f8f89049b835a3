// Stand-in for Minecraft 1.20.1's StandingAndWallBlockItem: places a standing block, or its wall form on a side face.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    private final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block standing, Block wall, Properties properties, Direction attachmentDirection) {
        super(standing, properties);
        this.wallBlock = wall;
        this.attachmentDirection = attachmentDirection;
        f_41373_.put(wall, this);
    }

    /** getPlacementState: the standing block when placed against its attachment side, else the wall block */
    @Override
    protected BlockState m_5965_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        boolean standing = face.m_122424_() == attachmentDirection;
        Block block = standing ? m_40614_() : wallBlock;
        BlockState state = block.m_5573_(context);
        if (state == null || !state.m_60710_(context.m_43725_(), context.m_8083_())) {
            if (!standing) return super.m_5965_(context);
            return null;
        }
        return state;
    }
}
