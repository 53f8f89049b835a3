// Stand-in for Minecraft 1.20.1's BlockEntity: extra data and behaviour attached to one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** getType */
    public BlockEntityType<?> m_58903_() { return type; }

    /** setLevel */
    public void m_142339_(Level level) { this.f_58857_ = level; }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** setBlockState */
    public void m_155250_(BlockState state) { this.blockState = state; }

    /** setChanged: tells the level this block entity's data changed */
    public void m_6596_() {
        if (f_58857_ != null) f_58857_.m_151543_(f_58858_);
    }

    /** isRemoved */
    public boolean m_58901_() { return f_58859_; }

    /** setRemoved */
    public void m_7651_() { this.f_58859_ = true; }

    @Override
    public String toString() { return getClass().getSimpleName() + "@" + f_58858_; }
}
