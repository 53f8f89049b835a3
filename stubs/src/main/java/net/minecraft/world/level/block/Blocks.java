// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks the mod names, registered under minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Declares only a few of vanilla's blocks, with thinner properties: no note-block instrument is
 * set, unlike vanilla stone or bricks, and bricks get no map colour here, where vanilla gives them
 * red.
 */
public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_280170_().m_60910_().m_60996_()));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60999_().m_60913_(1.5F, 6.0F)));
    /** POLISHED_GRANITE */
    public static final Block f_50175_ = register("polished_granite", new Block(Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60999_().m_60913_(1.5F, 6.0F)));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new GrassBlock(Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60977_().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    /** BEDROCK */
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(-1.0F, 3600000.0F)));
    /** WATER */
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_().m_280170_().m_60910_().m_60978_(100.0F)));
    /** LAVA */
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, Properties.m_284310_().m_280170_().m_60910_().m_60977_().m_60978_(100.0F).m_60953_(state -> 15)));
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new GravelBlock(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
    /** BRICKS */
    public static final Block f_50076_ = register("bricks", new Block(Properties.m_284310_().m_60999_().m_60913_(2.0F, 6.0F)));
    /** TORCH */
    public static final Block f_50081_ = register("torch", new TorchBlock(Properties.m_284310_().m_60910_().m_60966_().m_60953_(state -> 14).m_60918_(SoundType.f_56736_), net.minecraft.core.particles.ParticleTypes.f_123744_));
    /** FIRE */
    public static final Block f_50083_ = register("fire", new FireBlock(Properties.m_284310_().m_280170_().m_60910_().m_60966_().m_60953_(state -> 15).m_60918_(SoundType.f_56745_)));
    /** SOUL_FIRE */
    public static final Block f_50084_ = register("soul_fire", new SoulFireBlock(Properties.m_284310_().m_280170_().m_60910_().m_60966_().m_60953_(state -> 10).m_60918_(SoundType.f_56745_)));
    /** CHEST */
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(2.5F).m_60918_(SoundType.f_56736_).m_278183_()));
    /** CACTUS */
    public static final Block f_50128_ = register("cactus", new CactusBlock(Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60977_().m_60978_(0.4F).m_60918_(SoundType.f_56745_)));
    /** CLAY */
    public static final Block f_50129_ = register("clay", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
    /** STONE_BRICKS */
    public static final Block f_50222_ = register("stone_bricks", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60999_().m_60913_(1.5F, 6.0F)));
    /** BROWN_TERRACOTTA */
    public static final Block f_50299_ = register("brown_terracotta", new Block(Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60999_().m_60913_(1.25F, 4.2F)));
    /** MAGMA_BLOCK */
    public static final Block f_50450_ = register("magma_block", new MagmaBlock(Properties.m_284310_().m_60999_().m_60977_().m_60953_(state -> 3).m_60978_(0.5F)));
    /** GRAY_CONCRETE */
    public static final Block f_50497_ = register("gray_concrete", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60999_().m_60978_(1.8F)));
    /** WHITE_CONCRETE */
    public static final Block f_50542_ = register("white_concrete", new Block(Properties.m_284310_().m_284180_(MapColor.f_283808_).m_60999_().m_60978_(1.8F)));
    /** CAMPFIRE */
    public static final Block f_50683_ = register("campfire", new CampfireBlock(Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(2.0F).m_60918_(SoundType.f_56736_).m_60953_(state -> state.m_61143_(CampfireBlock.f_51227_) ? 15 : 0).m_60955_().m_278183_()));
    /** SWEET_BERRY_BUSH */
    public static final Block f_50685_ = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60977_().m_60910_().m_60918_(SoundType.f_56740_)));
    /** BEE_NEST */
    public static final Block f_50717_ = register("bee_nest", new BeehiveBlock(Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(0.3F).m_60918_(SoundType.f_56736_).m_278183_()));
    /** BEEHIVE */
    public static final Block f_50718_ = register("beehive", new BeehiveBlock(Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(0.6F).m_60918_(SoundType.f_56736_).m_278183_()));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(name), block);
    }
}
