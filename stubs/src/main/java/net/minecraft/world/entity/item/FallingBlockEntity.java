// Stand-in for Minecraft 1.20.1's FallingBlockEntity: a block falling as an entity until it lands and is set down again.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.f_50016_.m_49966_();

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** fall: the block at pos leaves its place and starts falling from there */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity falling = new FallingBlockEntity(EntityType.f_20450_, level);
        falling.blockState = state;
        falling.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7731_(pos, state.m_60819_().m_76188_(), 3);
        level.m_7967_(falling);
        return falling;
    }

    /** getBlockState */
    public BlockState m_31980_() { return blockState; }

    /** tick: falls; on landing the block is set where it stands, or drops as an item if it cannot be */
    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (m_9236_().f_46443_ || !m_20096_()) return;
        BlockPos pos = m_20183_();
        BlockState there = m_9236_().m_8055_(pos);
        if (there.m_247087_() && blockState.m_60710_(m_9236_(), pos)) m_9236_().m_7731_(pos, blockState, 3);
        else Block.m_49840_(m_9236_(), pos, new ItemStack(blockState.m_60734_()));
        m_146870_();
    }

    @Override
    protected void m_8097_() { }

    @Override
    protected void m_7380_(CompoundTag tag) { }

    @Override
    protected void m_7378_(CompoundTag tag) { }
}
