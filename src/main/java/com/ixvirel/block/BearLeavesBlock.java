/*
 * Lets a player shake these leaves with an empty hand for a chance at a treat. The rustle sound,
 * the leaf particles, one random roll and any drop all sit behind the f_46443_ check, so they
 * happen only on the server. A held item ends the interaction before any of that.
 */
package com.ixvirel.block;

import com.ixvirel.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Leaves that may drop a treat when shaken with an empty hand. */
public class BearLeavesBlock extends LeavesBlock {

	public BearLeavesBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
			BlockHitResult hit) {
		// Any non-empty stack in the used hand returns PASS at once, so nothing plays and no roll
		// is made.
		if (!player.m_21120_(hand).m_41619_()) {
			return InteractionResult.PASS;
		}
		if (!level.f_46443_) {
			level.m_5594_(null, pos, SoundEvents.f_11988_, SoundSource.BLOCKS, 0.8F, 1.2F);
			if (level instanceof ServerLevel server) {
				server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
						pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
						12, 0.3, 0.2, 0.3, 0.02);
			}
			RandomSource random = level.m_213780_();
			ItemStack treat = ItemStack.f_41583_;
			// One roll picks at most one treat by bands: 0–17 bear sticks, 18–29 the
			// Items.f_42410_ stack, 30–37 a sapling, 38–42 candy, and 43 and up nothing. A roll of
			// 35, for example, passes the 18 and 30 tests and stops at 38, giving a sapling.
			int roll = random.m_188503_(100);
			if (roll < 18) {
				treat = new ItemStack(ModItems.BEAR_STICK.get(), 1 + random.m_188503_(2));
			} else if (roll < 30) {
				treat = new ItemStack(Items.f_42410_);
			} else if (roll < 38) {
				treat = new ItemStack(ModItems.BEAR_SAPLING.get());
			} else if (roll < 43) {
				treat = new ItemStack(ModItems.BEAR_CANDY.get());
			}
			// treat is still the f_41583_ stack when no band matched, and this check then skips
			// both the drop and the second sound.
			if (!treat.m_41619_()) {
				Block.m_49840_(level, pos, treat);
				level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.6F, 1.6F);
			}
		}
		return InteractionResult.m_19078_(level.f_46443_);
	}
}
