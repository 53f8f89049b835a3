/*
 * Builds one of two machines from the Kind given at construction: the collector kind makes a
 * BearCollectorBlockEntity and the harvester kind a BearHarvesterBlockEntity. The ticker lookup
 * returns that same class's static tick only on the server, and only for the matching block entity
 * type. Using the block does no work itself; it checks the six neighbouring positions with
 * HopperBlockEntity.m_59390_ and reports either the kind's help text or a warning. Because the
 * kind is fixed, entity creation, ticking and the message always agree.
 */
package com.ixvirel.block;

import com.ixvirel.block.entity.BearCollectorBlockEntity;
import com.ixvirel.block.entity.BearHarvesterBlockEntity;
import com.ixvirel.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * One block class for the collector and the harvester, because the body is the
 * same either way; only the job and the little note that explains it move.
 */
public class BearMachineBlock extends Block implements EntityBlock {

    /** Which job this machine is doing. */
    public enum Kind {
        COLLECTOR("Collecting drops into the chest"),
        HARVESTER("Harvesting crops into the chest");
        /**
         * Text shown to the player when a neighbour is found; it is the only per-kind data the
         * enum holds.
         */
        private final String help;
        Kind(String help) { this.help = help; }
    }

    private final Kind kind;

    public BearMachineBlock(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only two kinds exist, so anything not COLLECTOR gets a harvester entity.
        return kind == Kind.COLLECTOR ? new BearCollectorBlockEntity(pos, state) : new BearHarvesterBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_) {
            return null; // machines only tick on the server
        }
        return kind == Kind.COLLECTOR
                ? ticker(type, ModBlockEntities.BEAR_COLLECTOR.get(),
                        (blockLevel, blockPos, blockState, blockEntity) -> BearCollectorBlockEntity.tick(blockLevel, blockPos, blockState, blockEntity))
                : ticker(type, ModBlockEntities.BEAR_HARVESTER.get(),
                        (blockLevel, blockPos, blockState, blockEntity) -> BearHarvesterBlockEntity.tick(blockLevel, blockPos, blockState, blockEntity));
    }

    @SuppressWarnings("unchecked")
    private static <A extends BlockEntity, E extends BlockEntity> BlockEntityTicker<A> ticker(BlockEntityType<A> given, BlockEntityType<E> wanted, BlockEntityTicker<? super E> job) {
        // The identity check on the two types is what makes the double cast sound, because when
        // given is wanted, A and E are the same type. The cast goes through the wildcard because
        // Java will not cast BlockEntityTicker<? super E> straight to BlockEntityTicker<A>. Any
        // other type gets null and so no ticker.
        return given == wanted ? (BlockEntityTicker<A>) (BlockEntityTicker<?>) job : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            boolean hasChest = false;
            for (Direction side : Direction.values()) {
                // Stops at the first neighbour where HopperBlockEntity.m_59390_ returns non-null;
                // one side is enough.
                if (HopperBlockEntity.m_59390_(level, pos.m_121945_(side)) != null) {
                    hasChest = true;
                    break;
                }
            }
            player.m_5661_(Component.m_237113_(hasChest ? kind.help : "Needs a chest beside it"), true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
