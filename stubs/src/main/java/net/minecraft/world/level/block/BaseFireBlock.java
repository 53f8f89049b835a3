// Stand-in for Minecraft 1.20.1's BaseFireBlock: fire that sets entities inside it alight.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BaseFireBlock extends Block {
    private static final VoxelShape DOWN_AABB = Block.m_49796_(0, 0, 0, 16, 1, 16);

    protected BaseFireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return DOWN_AABB;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Every call sets the entity alight for 8 seconds and does nothing more, whereas vanilla
        // skips fire-immune entities and also deals in-fire damage.
        entity.m_20254_(8);
    }
}
