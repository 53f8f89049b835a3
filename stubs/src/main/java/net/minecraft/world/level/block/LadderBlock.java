// Stand-in for Minecraft 1.20.1's LadderBlock: a thin climbable panel against a wall.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LadderBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_54337_ = HorizontalDirectionalBlock.f_54117_;

    public LadderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54337_, Direction.NORTH));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_54337_)) {
            case SOUTH -> Block.m_49796_(0, 0, 0, 16, 16, 3);
            case WEST -> Block.m_49796_(13, 0, 0, 16, 16, 16);
            case EAST -> Block.m_49796_(0, 0, 0, 3, 16, 16);
            default -> Block.m_49796_(0, 0, 13, 16, 16, 16);
        };
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Nothing checks for a solid wall behind, so this never returns null. The real ladder only
        // faces where a sturdy face supports it and fails otherwise.
        return m_49966_().m_61124_(f_54337_, face.m_122434_().m_122479_() ? face : context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54337_, rotation.m_55954_(state.m_61143_(f_54337_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54337_)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54337_);
    }
}
