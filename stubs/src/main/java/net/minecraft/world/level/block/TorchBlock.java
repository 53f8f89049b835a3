// Stand-in for Minecraft 1.20.1's TorchBlock: a standing torch that gives smoke and its flame particle.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike vanilla, this torch needs no support: it has no survival check and does not break when
 * the block below goes.
 */
public class TorchBlock extends Block {
    private static final VoxelShape SHAPE = Block.m_49796_(6, 0, 6, 10, 10, 10);
    protected final ParticleOptions f_57488_;

    public TorchBlock(BlockBehaviour.Properties properties, ParticleOptions flameParticle) {
        super(properties);
        this.f_57488_ = flameParticle;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        double x = pos.m_123341_() + 0.5, y = pos.m_123342_() + 0.7, z = pos.m_123343_() + 0.5;
        level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0.0, 0.0, 0.0);
        level.m_7106_(f_57488_, x, y, z, 0.0, 0.0, 0.0);
    }
}
