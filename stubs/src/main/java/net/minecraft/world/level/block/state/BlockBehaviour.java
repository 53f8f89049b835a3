// Stand-in for Minecraft 1.20.1's BlockBehaviour: block settings (Properties), overridable block callbacks and the per-state view (BlockStateBase).
package net.minecraft.world.level.block.state;

import net.minecraft.world.item.context.BlockPlaceContext;
import com.google.common.collect.ImmutableMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.function.ToIntFunction;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties f_60439_;
    protected final boolean f_60443_;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Passes the caller's context on to getShape, where the game's default asks for the shape
        // without it.
        return f_60443_ ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** updateShape: the state this block takes after a neighbour changed */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
    }

    /** onRemove: drops the block entity when the block is replaced by another block */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.m_155947_() && !newState.m_60713_(state.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    /** tick (scheduled) */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** randomTick */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        m_213897_(state, level, pos, random);
    }

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) {
        return f_60439_.isRandomlyTicking;
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /** canSurvive: a plain block stands anywhere; classes with support rules override this */
    public boolean m_7898_(BlockState state, LevelAccessor level, BlockPos pos) {
        return true;
    }

    /** canBeReplaced */
    public boolean m_247087_(BlockState state) {
        return f_60439_.replaceable;
    }

    /** The block's settings, built fluently (BlockBehaviour.Properties). */
    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        boolean hasCollision = true;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        boolean canOcclude = true;
        boolean isAir;
        boolean ignitedByLava;
        boolean replaceable;
        Block dropsLike;
        /**
         * These defaults test only the collision and occlusion flags, while the game's defaults
         * look at the state's shape: spawning needs a sturdy top face and light below 14, and
         * suffocating and view blocking need motion-blocking with a full collision cube.
         */
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (state, level, pos, type) -> state.m_60734_().f_60443_ && state.m_60815_();
        StatePredicate isSuffocating = (state, level, pos) -> state.m_60734_().f_60443_ && state.m_60815_();
        StatePredicate isViewBlocking = (state, level, pos) -> state.m_60734_().f_60443_ && state.m_60815_();

        private Properties() {
        }

        /** host: the block this one drops like, or null */
        public Block dropsLikeBlock() {
            return dropsLike;
        }

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** strength */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** instabreak */
        public Properties m_60966_() {
            return m_60978_(0.0F);
        }

        /** sound */
        public Properties m_60918_(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            this.lightEmission = light;
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** randomTicks */
        public Properties m_60977_() {
            this.isRandomlyTicking = true;
            return this;
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        /** ignitedByLava */
        public Properties m_278183_() {
            this.ignitedByLava = true;
            return this;
        }

        /** replaceable */
        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }

        /** air */
        public Properties m_60996_() {
            this.isAir = true;
            return this;
        }

        /** dropsLike */
        public Properties m_60916_(Block block) {
            // Keeps the block itself, where the game stores that block's loot table.
            this.dropsLike = block;
            return this;
        }

        /** isValidSpawn */
        public Properties m_60922_(StateArgumentPredicate<EntityType<?>> predicate) {
            this.isValidSpawn = predicate;
            return this;
        }

        /** isSuffocating */
        public Properties m_60960_(StatePredicate predicate) {
            this.isSuffocating = predicate;
            return this;
        }

        /** isViewBlocking */
        public Properties m_60971_(StatePredicate predicate) {
            this.isViewBlocking = predicate;
            return this;
        }
    }

    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    public interface StateArgumentPredicate<A> {
        boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A value);
    }

    /** The per-state view of a block: its block, properties and the block's answers for this state. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState m_7160_();

        /** getBlock */
        public Block m_60734_() { return f_61112_; }

        /** is(block) */
        public boolean m_60713_(Block block) { return f_61112_ == block; }

        /** is(tag) */
        public boolean m_204336_(TagKey<Block> tag) {
            return BuiltInRegistries.f_256975_.m_263177_(f_61112_).m_203656_(tag);
        }

        /** isAir */
        public boolean m_60795_() { return f_61112_.f_60439_.isAir; }

        /** canOcclude */
        public boolean m_60815_() { return f_61112_.f_60439_.canOcclude; }

        /** isSolid: has a full collision box */
        public boolean m_280296_() {
            // Decided here from the air, collision and replaceable flags alone, while the game
            // class judges it from the size of the state's collision shape.
            return !m_60795_() && f_61112_.f_60443_ && !m_247087_();
        }

        /** canBeReplaced */
        public boolean m_247087_() { return f_61112_.m_247087_(m_7160_()); }

        /** canBeReplaced(context) */
        public boolean m_60629_(BlockPlaceContext context) { return m_247087_(); }

        /** blocksMotion */
        public boolean m_280555_() { return m_280296_(); }

        /** canSurvive */
        public boolean m_60710_(LevelAccessor level, BlockPos pos) { return f_61112_.m_7898_(m_7160_(), level, pos); }

        /** getDestroySpeed (hardness; -1 = unbreakable) */
        public float m_60800_(BlockGetter level, BlockPos pos) { return f_61112_.f_60439_.destroyTime; }

        /** getLightEmission */
        public int m_60791_() { return f_61112_.f_60439_.lightEmission.applyAsInt(m_7160_()); }

        /** isSolidRender: an opaque full cube */
        public boolean m_60804_(BlockGetter level, BlockPos pos) {
            return m_60815_() && Block.m_49916_(m_60808_(level, pos));
        }

        /** getShape */
        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
            return m_60651_(level, pos, CollisionContext.m_82749_());
        }

        /** getShape(context) */
        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5940_(m_7160_(), level, pos, context);
        }

        /** getCollisionShape */
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return m_60742_(level, pos, CollisionContext.m_82749_());
        }

        /** getCollisionShape(context) */
        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5939_(m_7160_(), level, pos, context);
        }

        /** getFluidState */
        public FluidState m_60819_() { return f_61112_.m_5888_(m_7160_()); }

        /** isRandomlyTicking */
        public boolean m_60823_() { return f_61112_.m_6724_(m_7160_()); }

        /** hasBlockEntity */
        public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }

        /** rotate */
        public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(m_7160_(), rotation); }

        /** mirror */
        public BlockState m_60715_(Mirror mirror) { return f_61112_.m_6943_(m_7160_(), mirror); }

        /** updateShape */
        public BlockState m_60728_(Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            return f_61112_.m_7417_(m_7160_(), direction, neighbor, level, pos, neighborPos);
        }

        /** onPlace */
        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean moved) {
            f_61112_.m_6807_(m_7160_(), level, pos, oldState, moved);
        }

        /** onRemove */
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moved) {
            f_61112_.m_6810_(m_7160_(), level, pos, newState, moved);
        }

        /** tick */
        public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213897_(m_7160_(), level, pos, random); }

        /** randomTick */
        public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213898_(m_7160_(), level, pos, random); }
    }
}
