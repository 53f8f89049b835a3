// Stand-in for Minecraft 1.20.1's CampfireBlock: a low, facing campfire that may be lit.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CampfireBlock extends Block {
    /** LIT */
    public static final BooleanProperty f_51227_ = BlockStateProperties.f_61443_;
    /** FACING */
    public static final DirectionProperty f_51230_ = HorizontalDirectionalBlock.f_54117_;
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 7, 16);

    public CampfireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_51227_, true).m_61124_(f_51230_, Direction.NORTH));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Vanilla campfires hurt only living entities, and only when lit, and never set them
        // alight; this stub instead sets any entity inside a lit campfire on fire for 8 seconds
        // and deals no damage.
        if (state.m_61143_(f_51227_)) entity.m_20254_(8);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_51230_, context.m_8125_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only LIT and FACING are defined, so states here have no signal-fire or waterlogged
        // property, unlike vanilla.
        builder.m_61104_(f_51227_, f_51230_);
    }
}
