// Stand-in for Minecraft 1.20.1's Block: a block type with its state definition, default state, drops and overridable callbacks.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** box: a shape from pixel coordinates (0..16) */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** isShapeFullBlock */
    public static boolean m_49916_(VoxelShape shape) {
        if (shape.m_83281_()) return false;
        AABB b = shape.m_83215_();
        // Only the bounding box is checked here, so a shape with holes whose bounds still span the
        // whole cube counts as full; vanilla requires the shape to match the full cube exactly.
        return b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1;
    }

    /** popResource: drops a stack as an item entity at the block */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike vanilla, this stub ignores the doTileDrops game rule and sets no pickup delay, so
        // a stack always drops on the server even where the rule is off.
        if (level.f_46443_ || stack.m_41619_()) return;
        RandomSource random = level.m_213780_();
        double x = pos.m_123341_() + 0.25 + random.m_188500_() * 0.5;
        double y = pos.m_123342_() + 0.25 + random.m_188500_() * 0.5;
        double z = pos.m_123343_() + 0.25 + random.m_188500_() * 0.5;
        level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }

    /** getDrops: the block's own item (or the block it drops like) */
    public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        Block block = state.m_60734_();
        Block source = block.f_60439_.dropsLikeBlock() != null ? block.f_60439_.dropsLikeBlock() : block;
        ItemStack stack = new ItemStack(source.m_5456_(), block.dropCount(state, level.m_213780_()));
        return stack.m_41619_() ? List.of() : List.of(stack);
    }

    /** host: how many of its item this state drops (the game reads it from the block's loot table) */
    protected int dropCount(BlockState state, RandomSource random) {
        return 1;
    }

    /** dropResources */
    public static void m_49950_(BlockState state, Level level, BlockPos pos) {
        if (level instanceof ServerLevel server) {
            // Vanilla also calls spawnAfterBreak on the state after the drops, which lets ores
            // release experience; this stub only pops the drops.
            for (ItemStack stack : m_49869_(state, server, pos, server.m_7702_(pos))) m_49840_(level, pos, stack);
        }
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    /** getStateForPlacement */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    /** setPlacedBy */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** stepOn */
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    /** fallOn: the entity takes its normal fall damage */
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        entity.m_142535_(fallDistance, 1.0F, entity.m_269291_().m_268989_());
    }

    /** updateEntityAfterFallOn: landing stops vertical motion */
    public void m_5548_(BlockGetter level, Entity entity) {
        entity.m_20256_(entity.m_20184_().m_82542_(1.0, 0.0, 1.0));
    }

    /** animateTick (client-side effects) */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    /** getDescriptionId */
    public String m_7705_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** asItem: the block item registered for this block, or air */
    @Override
    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}";
    }
}
