package com.ixvirel.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A conveyor belt. Entities resting on it are pushed toward the facing side;
 * the belt turns into a corner on its own when another belt feeds it from the
 * left or right instead of from behind. Items reaching a container at the
 * output end (or just below it) are inserted into that container.
 */
public class BearConveyorBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<ConveyorShape> SHAPE =
            EnumProperty.m_61587_("shape", ConveyorShape.class);

    /**
     * Per tick. Centering pulls at the full 0.09; forward drive adds 0.09 * 0.6 = 0.054.
     */
    private static final double PUSH = 0.09;                  // belt speed, blocks/tick

    // One trough shape per (facing, shape) pair: the half-height deck plus low
    // walls on every side that is neither the outlet nor the inlet.
    private static final VoxelShape DECK        = Block.m_49796_(0, 0,  0, 16,  8, 16);
    /**
     * Each wall is 1 pixel thick and 3 pixels tall, standing on the 8-pixel deck.
     */
    private static final VoxelShape WALL_NORTH  = Block.m_49796_(0, 8,  0, 16, 11,  1);
    private static final VoxelShape WALL_SOUTH  = Block.m_49796_(0, 8, 15, 16, 11, 16);
    private static final VoxelShape WALL_WEST   = Block.m_49796_(0, 8,  0,  1, 11, 16);
    private static final VoxelShape WALL_EAST   = Block.m_49796_(15, 8, 0, 16, 11, 16);

    /**
     * Stride of the SHAPES table: one slot per shape for each facing.
     */
    private static final int FORMS = ConveyorShape.values().length;
    /**
     * Static fields initialize in source order, so this must stay below the shapes and FORMS that
     * buildShapes reads.
     */
    private static final VoxelShape[] SHAPES = buildShapes();

    public BearConveyorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH)
                .m_61124_(SHAPE, ConveyorShape.STRAIGHT));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, SHAPE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = m_49966_().m_61124_(FACING, context.m_8125_());
        return withShapeFrom(context.m_43725_(), context.m_8083_(), state);
    }

    /**
     * Only horizontal neighbors can feed a belt, so updates from above or below keep the state.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor,
                             LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // A belt feeding into us (placed, broken, or re-aimed) re-derives our shape.
        return direction.m_122434_().m_122479_() ? withShapeFrom(level, pos, state) : state;
    }

    /** Picks the straight or corner shape from the belts that feed into this one. */
    private static BlockState withShapeFrom(BlockGetter level, BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(FACING);
        // A feeder from behind wins, so a belt fed from behind and a side stays straight.
        if (feedsInto(level, pos, facing.m_122424_())) {
            return state.m_61124_(SHAPE, ConveyorShape.STRAIGHT);
        }
        boolean left = feedsInto(level, pos, facing.m_122428_());
        boolean right = feedsInto(level, pos, facing.m_122427_());
        // Two perpendicular feeders is ambiguous; keep the belt straight.
        if (left && !right) return state.m_61124_(SHAPE, ConveyorShape.LEFT);
        if (right && !left) return state.m_61124_(SHAPE, ConveyorShape.RIGHT);
        return state.m_61124_(SHAPE, ConveyorShape.STRAIGHT);
    }

    /** A belt on {@code side} feeds this one when it faces toward us. */
    private static boolean feedsInto(BlockGetter level, BlockPos pos, Direction side) {
        BlockState neighbor = level.m_8055_(pos.m_121945_(side));
        // The block type is checked first so FACING is read only from a state that has it.
        return neighbor.m_60734_() instanceof BearConveyorBlock
                && neighbor.m_61143_(FACING) == side.m_122424_();
    }

    /** Which side the item arrives from for a given facing and shape. */
    private static Direction inlet(Direction facing, ConveyorShape shape) {
        // Must agree with withShapeFrom: LEFT means fed from the m_122428_ side, RIGHT from the
        // m_122427_ side.
        return switch (shape) {
            case STRAIGHT -> facing.m_122424_();
            case LEFT -> facing.m_122428_();
            case RIGHT -> facing.m_122427_();
        };
    }

    @SuppressWarnings("deprecation")
    private static VoxelShape[] buildShapes() {
        // 4 horizontal facings times FORMS. A slot is m_122416_ * FORMS + ordinal, e.g. facing
        // index 2, ordinal 1, FORMS 3 gives slot 7.
        VoxelShape[] shapes = new VoxelShape[4 * FORMS];
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            for (ConveyorShape shape : ConveyorShape.values()) {
                Direction entry = inlet(facing, shape);
                VoxelShape trough = DECK;
                for (Direction side : Direction.Plane.HORIZONTAL) {
                    // Outlet and inlet stay open. A straight belt gets its two side walls; a
                    // corner gets the back wall and the wall opposite its inlet.
                    if (side != facing && side != entry) {
                        trough = Shapes.m_83148_(trough, wallFor(side), BooleanOp.f_82695_);
                    }
                }
                // Simplified once here, so shape lookups are a plain array read.
                shapes[facing.m_122416_() * FORMS + shape.ordinal()] = trough.m_83296_();
            }
        }
        return shapes;
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Same index formula as buildShapes; change both together.
        return SHAPES[state.m_61143_(FACING).m_122416_() * FORMS
                + state.m_61143_(SHAPE).ordinal()];
    }

    private static VoxelShape wallFor(Direction side) {
        return switch (side) {
            case NORTH -> WALL_NORTH;
            case SOUTH -> WALL_SOUTH;
            case WEST -> WALL_WEST;
            // Only horizontal sides are passed, so the default can only be EAST.
            default -> WALL_EAST;
        };
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation turns inlet and outlet together, so a corner keeps its hand.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        ConveyorShape shape = state.m_61143_(SHAPE); // a mirror swaps a corner's hand
        // A mirror turns a left-fed corner into a right-fed one; a straight belt is unchanged.
        if (mirror != Mirror.NONE && shape != ConveyorShape.STRAIGHT) {
            state = state.m_61124_(SHAPE, shape == ConveyorShape.LEFT ? ConveyorShape.RIGHT : ConveyorShape.LEFT);
        }
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only something resting on the belt is conveyed.
        if (entity.m_20186_() < pos.m_123342_() + 0.4) return;

        Direction facing = state.m_61143_(FACING);
        // Insertion is server-only, and an item that went into a container gets no push this tick.
        if (!level.f_46443_ && entity instanceof ItemEntity item
                && loadIntoChest(level, pos, facing, item)) {
            return;
        }

        // Pull toward a point on the belt's center line near the outlet end.
        Vec3 target = Vec3.m_82512_(pos).m_82520_(facing.m_122429_() * 0.4, 0,
                facing.m_122431_() * 0.4);
        // Y is zeroed so the belt never lifts or sinks anything.
        Vec3 toTarget = new Vec3(target.f_82479_ - entity.m_20185_(), 0,
                target.f_82481_ - entity.m_20189_());
        // An entity already at the target would give a near-zero vector with no usable direction.
        if (toTarget.m_82556_() > 1.0E-4) {
            Vec3 centering = toTarget.m_82541_().m_82490_(PUSH);
            entity.m_20256_(entity.m_20184_().m_82520_(centering.f_82479_, 0, centering.f_82481_));
        }

        // Forward drive along the facing, at 60% of the belt speed.
        entity.m_20256_(entity.m_20184_().m_82520_(
                facing.m_122429_() * PUSH * 0.6, 0, facing.m_122431_() * PUSH * 0.6));
        entity.f_19864_ = true;  // send the changed motion to clients
    }

    /**
     * Inserts {@code item} into the container at the belt's output end, or the
     * one just below that spot.
     *
     * @return true if the container took anything (entity shrinks or dies)
     */
    private static boolean loadIntoChest(Level level, BlockPos pos, Direction facing,
                                         ItemEntity item) {
        // The block in front of the outlet is tried first; the one below that spot is tried only
        // if it has no container.
        var inventory = HopperBlockEntity.m_59390_(level, pos.m_121945_(facing));
        // Items enter through the face that points back at the belt.
        Direction side = facing.m_122424_();
        if (inventory == null) {
            // Otherwise try the container below the output side, through its top.
            inventory = HopperBlockEntity.m_59390_(level, pos.m_121945_(facing).m_7495_());
            side = Direction.UP;
        }
        if (inventory == null) return false;

        // Insertion works on a copy; the entity is changed only once the result is known.
        ItemStack stack = item.m_32055_().m_41777_();
        int offered = stack.m_41613_();
        stack = HopperBlockEntity.m_59326_(null, inventory, stack, side);
        // An unchanged count means nothing went in: no sound, no particles, and the belt keeps
        // pushing.
        if (stack.m_41613_() == offered) return false;  // chest refused it

        if (stack.m_41619_()) {
            item.m_146870_();
        } else {
            // A partial insert leaves the remainder riding on the belt.
            item.m_32045_(stack);
        }
        level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS,
                0.25f, 1.5f);
        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123748_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.8, pos.m_123343_() + 0.5,
                    2, 0.2, 0.1, 0.2, 0.0);
        }
        return true;
    }
}
