// Stand-in for Minecraft 1.20.1's WallTorchBlock: a torch fixed to the side of a block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public class WallTorchBlock extends TorchBlock {
    /** FACING */
    public static final DirectionProperty f_58119_ = HorizontalDirectionalBlock.f_54117_;

    public WallTorchBlock(BlockBehaviour.Properties properties, ParticleOptions flameParticle) {
        super(properties, flameParticle);
        m_49959_(m_49966_().m_61124_(f_58119_, Direction.NORTH));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_58119_)) {
            case SOUTH -> Block.m_49796_(5.5, 3, 0, 10.5, 13, 5);
            case WEST -> Block.m_49796_(11, 3, 5.5, 16, 13, 10.5);
            case EAST -> Block.m_49796_(0, 3, 5.5, 5, 13, 10.5);
            default -> Block.m_49796_(5.5, 3, 11, 10.5, 13, 16);
        };
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Only the clicked face is tried and nothing checks the wall behind. The real torch tries
        // the player's nearest horizontal directions and returns null only when no wall can hold
        // it.
        return face.m_122434_().m_122479_() ? m_49966_().m_61124_(f_58119_, face) : null;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        Direction away = state.m_61143_(f_58119_).m_122424_();
        double x = pos.m_123341_() + 0.5 + 0.27 * away.m_122429_(), y = pos.m_123342_() + 0.92, z = pos.m_123343_() + 0.5 + 0.27 * away.m_122431_();
        level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0.0, 0.0, 0.0);
        level.m_7106_(f_57488_, x, y, z, 0.0, 0.0, 0.0);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_58119_, rotation.m_55954_(state.m_61143_(f_58119_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_58119_)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_58119_);
    }
}
