package com.ixvirel.block;

import com.ixvirel.block.entity.BearGasPumpBlockEntity;
import com.ixvirel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Bear's Gas Pump — the tall sibling of {@link BearFurnaceBlock}. It smelts
 * with vanilla's static {@code AbstractFurnaceBlockEntity} server tick; only
 * its block entity and its oversized outline differ.
 */
public class BearGasPumpBlock extends AbstractFurnaceBlock {

    /** The model's outline in block units: wider than the block on every
     *  horizontal side and 2.8 blocks tall. */
    private static final VoxelShape SHAPE = Shapes.m_83048_(
            -0.30, 0.0, -0.20,
             1.30, 2.80,  1.20);

    public BearGasPumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One outline for every state: it does not turn with facing and always spans X -0.3 to
        // 1.3, Z -0.2 to 1.2.
        return SHAPE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BearGasPumpBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Smelting runs only on the server; the client gets no ticker.
        return level.f_46443_
                ? null
                : m_152132_(type, ModBlockEntities.BEAR_GAS_PUMP.get(),
                        (l, p, s, be) -> AbstractFurnaceBlockEntity.m_155013_(l, p, s, be));
    }

    @Override
    protected void m_7137_(Level level, BlockPos pos, Player player) {
        BlockEntity be = level.m_7702_(pos);
        // Nothing opens if the block entity is missing or of another type.
        if (be instanceof BearGasPumpBlockEntity gasPump) {
            player.m_5893_(gasPump);
            player.m_36220_(Stats.f_12966_);   // INTERACT_WITH_FURNACE stat
        }
    }
}
