// Stand-in for Minecraft 1.20.1's BlockGetter: read access to blocks, block entities and fluids, plus block ray clipping.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import javax.annotation.Nullable;

public interface BlockGetter {
    /** getBlockEntity */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    FluidState m_6425_(BlockPos pos);

    /** clip: marches block by block from the start to the end and returns the first shape hit */
    default BlockHitResult m_45547_(ClipContext ctx) {
        // Minecraft nudges both ray ends inward by 1e-7 before stepping and tests each cell's
        // fluid shape as well, keeping the nearer hit; this march uses the raw ends and block
        // shapes only.
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int endX = (int) Math.floor(to.f_82479_), endY = (int) Math.floor(to.f_82480_), endZ = (int) Math.floor(to.f_82481_);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double stepX = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double stepY = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double stepZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = dx == 0 ? Double.MAX_VALUE : stepX * (sx > 0 ? Math.floor(from.f_82479_) + 1 - from.f_82479_ : from.f_82479_ - Math.floor(from.f_82479_));
        double ty = dy == 0 ? Double.MAX_VALUE : stepY * (sy > 0 ? Math.floor(from.f_82480_) + 1 - from.f_82480_ : from.f_82480_ - Math.floor(from.f_82480_));
        double tz = dz == 0 ? Double.MAX_VALUE : stepZ * (sz > 0 ? Math.floor(from.f_82481_) + 1 - from.f_82481_ : from.f_82481_ - Math.floor(from.f_82481_));
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            VoxelShape shape = ctx.m_45694_(m_8055_(pos), this, pos);
            BlockHitResult hit = shape.m_83220_(from, to, pos);
            if (hit != null) return hit;
            if (x == endX && y == endY && z == endZ) break;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += stepX; }
            else if (ty <= tz) { y += sy; ty += stepY; }
            else { z += sz; tz += stepZ; }
        }
        Vec3 back = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122366_(back.f_82479_, back.f_82480_, back.f_82481_), BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }
}
