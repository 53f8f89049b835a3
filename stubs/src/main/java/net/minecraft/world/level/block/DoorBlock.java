// Stand-in for Minecraft 1.20.1's DoorBlock: a two-block-tall door that opens by hand and keeps its halves in step.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public class DoorBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_52726_ = HorizontalDirectionalBlock.f_54117_;
    /** OPEN */
    public static final BooleanProperty f_52727_ = BlockStateProperties.f_61446_;
    /** HINGE */
    public static final EnumProperty<DoorHingeSide> f_52728_ = BlockStateProperties.f_61394_;
    /** POWERED */
    public static final BooleanProperty f_52729_ = BlockStateProperties.f_61448_;
    /** HALF */
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.f_61401_;

    private final BlockSetType type;

    public DoorBlock(BlockBehaviour.Properties properties, BlockSetType type) {
        super(properties);
        this.type = type;
        m_49959_(f_49792_.m_61090_().m_61124_(f_52726_, Direction.NORTH).m_61124_(f_52727_, false)
                .m_61124_(f_52728_, DoorHingeSide.LEFT).m_61124_(f_52729_, false).m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(f_52726_);
        Direction side = !state.m_61143_(f_52727_) ? facing
                : state.m_61143_(f_52728_) == DoorHingeSide.RIGHT ? facing.m_122428_() : facing.m_122427_();
        return switch (side) {
            case EAST -> Block.m_49796_(0, 0, 0, 3, 16, 16);
            case WEST -> Block.m_49796_(13, 0, 0, 16, 16, 16);
            case SOUTH -> Block.m_49796_(0, 0, 0, 16, 16, 3);
            default -> Block.m_49796_(0, 0, 13, 16, 16, 16);
        };
    }

    /** updateShape: a half follows its other half, and goes when it is gone */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(f_52730_);
        if (direction.m_122434_() != Direction.Axis.Y || (half == DoubleBlockHalf.LOWER) != (direction == Direction.UP)) {
            // Here a change below the lower half is ignored. The real door turns the lower half to
            // air when the block under it can no longer hold it.
            return state;
        }
        if (neighbor.m_60713_(this) && neighbor.m_61143_(f_52730_) != half) {
            return state.m_61124_(f_52726_, neighbor.m_61143_(f_52726_)).m_61124_(f_52727_, neighbor.m_61143_(f_52727_))
                    .m_61124_(f_52728_, neighbor.m_61143_(f_52728_)).m_61124_(f_52729_, neighbor.m_61143_(f_52729_));
        }
        return Blocks.f_50016_.m_49966_();
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        if (pos.m_123342_() >= level.m_151558_() - 1 || !level.m_8055_(pos.m_7494_()).m_247087_()) return null;
        // Hinge side, OPEN and POWERED keep their defaults here. The real door picks the hinge
        // from the blocks and doors beside it, and it opens and powers itself when placed next to
        // a redstone signal.
        return m_49966_().m_61124_(f_52726_, context.m_8125_()).m_61124_(f_52730_, DoubleBlockHalf.LOWER);
    }

    /** setPlacedBy: puts the upper half above */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        level.m_7731_(pos.m_7494_(), state.m_61124_(f_52730_, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!type.canOpenByHand()) return InteractionResult.PASS;
        // No sound is played and no game event is sent, either here or in setOpen below, unlike
        // the real door.
        level.m_7731_(pos, state.m_61122_(f_52727_), 10);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** setOpen */
    public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (state.m_60713_(this) && state.m_61143_(f_52727_) != open) {
            level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        }
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_52726_, rotation.m_55954_(state.m_61143_(f_52726_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return mirror == Mirror.NONE ? state
                : state.m_60717_(mirror.m_54846_(state.m_61143_(f_52726_))).m_61122_(f_52728_);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52730_, f_52726_, f_52727_, f_52728_, f_52729_);
    }
}
