// Stand-in for Minecraft 1.20.1's ChestBlock: a single chest holding a 27-slot container block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ChestBlock extends BaseEntityBlock {
    /** FACING */
    public static final DirectionProperty f_51478_ = HorizontalDirectionalBlock.f_54117_;
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 14, 15);

    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Only FACING is registered here. The real chest also has TYPE and WATERLOGGED, so this
        // stub never joins two chests into a double chest.
        m_49959_(m_49966_().m_61124_(f_51478_, Direction.NORTH));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // The menu here is the single chest's own block entity. The real block also merges a
        // neighbouring half, awards an open statistic and angers nearby piglins.
        if (level.m_7702_(pos) instanceof MenuProvider menu) player.m_5893_(menu);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof Container container) {
            for (int i = 0; i < container.m_6643_(); i++) Block.m_49840_(level, pos, container.m_8016_(i));
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_51478_, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_51478_, rotation.m_55954_(state.m_61143_(f_51478_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_51478_)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51478_);
    }
}
