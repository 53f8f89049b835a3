// Stand-in for Minecraft 1.20.1's BlockItem: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    /** getBlock */
    public Block m_40614_() { return block; }

    @Override
    public String m_5524_() { return block.m_7705_(); }

    /** useOn: places the block */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    /** place: puts the block's placement state where the context points, if it can be replaced */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = m_5965_(context);
        if (state == null) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        if (!level.m_7731_(context.m_8083_(), state, 11)) return InteractionResult.FAIL;
        // Unlike the game, no place sound or block-entity data from the stack follows.
        state.m_60734_().m_6402_(level, context.m_8083_(), state, context.m_43723_(), context.m_43722_());
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** getPlacementState */
    protected BlockState m_5965_(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        // Only survival at the spot is checked here; the game also rejects a state whose shape
        // would overlap entities.
        return state != null && state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }
}
