// Stand-in for Minecraft 1.20.1's BeehiveBlock: a facing hive or nest holding up to five levels of honey.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike vanilla, where this block extends BaseEntityBlock, this stub extends plain Block, so a
 * hive or nest here has no block entity and holds no bees.
 */
public class BeehiveBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_49563_ = HorizontalDirectionalBlock.f_54117_;
    /** HONEY_LEVEL */
    public static final IntegerProperty f_49564_ = BlockStateProperties.f_61421_;

    public BeehiveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_49564_, 0).m_61124_(f_49563_, Direction.NORTH));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_49563_, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_49564_, f_49563_);
    }
}
