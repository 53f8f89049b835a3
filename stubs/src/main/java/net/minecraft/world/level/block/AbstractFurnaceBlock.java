// Stand-in for Minecraft 1.20.1's AbstractFurnaceBlock: a facing, lit-able block whose block entity is a furnace.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public abstract class AbstractFurnaceBlock extends BaseEntityBlock {
    /** FACING */
    public static final DirectionProperty f_48683_ = HorizontalDirectionalBlock.f_54117_;
    /** LIT */
    public static final BooleanProperty f_48684_ = BlockStateProperties.f_61443_;

    protected AbstractFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_48683_, Direction.NORTH).m_61124_(f_48684_, false));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        m_7137_(level, pos, player);
        return InteractionResult.CONSUME;
    }

    /** openContainer */
    protected abstract void m_7137_(Level level, BlockPos pos, Player player);

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_48683_, context.m_8125_().m_122424_());
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Unlike vanilla, which on removal of a furnace also awards its stored recipe experience
        // and updates the comparator output of its neighbours, this stub only pops each slot's
        // stack through popResource, so no experience is ever dropped here.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof Container container) {
            for (int i = 0; i < container.m_6643_(); i++) Block.m_49840_(level, pos, container.m_8016_(i));
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_48683_, rotation.m_55954_(state.m_61143_(f_48683_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_48683_)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_48683_, f_48684_);
    }
}
