// Stand-in for Minecraft 1.20.1's ClipContext: the ray (from, to) and what a block clip collides with.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import javax.annotation.Nullable;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }

    /** getTo */
    public Vec3 m_45693_() { return to; }

    /** getFrom */
    public Vec3 m_45702_() { return from; }

    /** getBlockShape */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return block.shape(state, level, pos, collisionContext);
    }

    /** Which block shape a clip stops at. */
    public enum Block {
        COLLIDER;

        VoxelShape shape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return state.m_60742_(level, pos, ctx);
        }
    }

    /** Which fluids a clip stops at. */
    public enum Fluid {
        NONE
    }
}
