/*
 * Gives a player a blessing of three effects for BLESSING_TICKS when the statue is used with an
 * empty hand, then refuses that player until the same number of ticks has passed. Using it with
 * bear candy instead spends one candy and hands the player to BearTeleporter.travel. The rest time
 * is kept in the player's persistent data, not in the block, so it follows the player to every
 * statue and never delays anyone else. The block also carries a horizontal facing chosen at
 * placement.
 */
package com.ixvirel.block;

import com.ixvirel.registry.ModItems;
import com.ixvirel.worldgen.BearTeleporter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A statue that grants a two-minute blessing of three effects when used with an
 * empty hand, then rests for the same time. Using it with bear candy sends the
 * player away through the bear teleporter.
 */
public class BearStatueBlock extends HorizontalDirectionalBlock {

    /**
     * 20 * 60 * 2 = 2400 ticks, used both as each effect's duration and as the rest period.
     */
    private static final int BLESSING_TICKS = 20 * 60 * 2;
    private static final String RESTING_UNTIL = "BearStatueRestingUntil";

    public BearStatueBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54117_, Direction.SOUTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registering f_54117_ here is what lets the constructor and placement set it on the
        // state.
        builder.m_61104_(f_54117_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // The candy test must come before the empty-hand test below, since a held candy would
        // otherwise return PASS there.
        if (held.m_150930_(ModItems.BEAR_CANDY.get())) {
            if (!level.f_46443_ && level instanceof ServerLevel server && player instanceof ServerPlayer traveller) {
                if (!player.m_150110_().f_35937_) {
                    held.m_41774_(1);
                }
                level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.0F, 1.2F);
                server.m_8767_(ParticleTypes.f_175827_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.4,
                        pos.m_123343_() + 0.5, 40, 0.6, 0.8, 0.6, 0.06);
                // Sound and particles are emitted at the statue before BearTeleporter.travel is
                // called.
                BearTeleporter.travel(server, traveller);
            }
            // Candy use always ends here, even on the client or when the server casts fail, so it
            // never falls through to the blessing.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (!held.m_41619_()) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_) {
            long now = level.m_46467_();
            CompoundTag data = player.getPersistentData();
            // The test is strictly greater: if a player is blessed at game time 1000, the stored
            // value is 3400, so a use at 3399 is refused and one at 3400 succeeds.
            if (data.m_128454_(RESTING_UNTIL) > now) {
                player.m_5661_(Component.m_237113_("Statue is resting"), true);
                // A refusal returns CONSUME and leaves the stored time unchanged, so repeated
                // tries do not extend the rest.
                return InteractionResult.CONSUME;
            }
            data.m_128356_(RESTING_UNTIL, now + BLESSING_TICKS);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, BLESSING_TICKS, 0));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, BLESSING_TICKS, 0));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19616_, BLESSING_TICKS, 0));
            level.m_5594_(null, pos, SoundEvents.f_12363_, SoundSource.BLOCKS, 1.2F, 1.3F);
            if (level instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2,
                        pos.m_123343_() + 0.5, 20, 0.5, 0.6, 0.5, 0.02);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
