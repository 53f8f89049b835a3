// Stand-in for Minecraft 1.20.1's ParticleTypes: the vanilla particle kinds the mod spawns, registered by id.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    /**
     * This stub's ParticleType drops the override-limiter flag passed here, whereas Minecraft's
     * keeps it and reports it through getOverrideLimiter.
     */
    public static final SimpleParticleType f_123744_ = register("flame", new SimpleParticleType(false));
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame", new SimpleParticleType(false));
    public static final SimpleParticleType f_123748_ = register("happy_villager", new SimpleParticleType(false));
    public static final SimpleParticleType f_123750_ = register("heart", new SimpleParticleType(false));
    public static final SimpleParticleType f_123755_ = register("large_smoke", new SimpleParticleType(false));
    public static final SimpleParticleType f_123758_ = register("note", new SimpleParticleType(false));
    public static final SimpleParticleType f_123762_ = register("smoke", new SimpleParticleType(false));
    public static final SimpleParticleType f_123766_ = register("sweep_attack", new SimpleParticleType(false));
    public static final SimpleParticleType f_123769_ = register("splash", new SimpleParticleType(false));
    public static final SimpleParticleType f_123777_ = register("campfire_cosy_smoke", new SimpleParticleType(false));
    public static final SimpleParticleType f_123780_ = register("dripping_honey", new SimpleParticleType(false));
    public static final SimpleParticleType f_123792_ = register("poof", new SimpleParticleType(false));
    public static final SimpleParticleType f_123796_ = register("cloud", new SimpleParticleType(false));
    public static final SimpleParticleType f_123797_ = register("crit", new SimpleParticleType(false));
    public static final SimpleParticleType f_123798_ = register("damage_indicator", new SimpleParticleType(false));
    public static final SimpleParticleType f_123810_ = register("end_rod", new SimpleParticleType(false));
    public static final SimpleParticleType f_123813_ = register("explosion", new SimpleParticleType(false));
    public static final SimpleParticleType f_175827_ = register("wax_on", new SimpleParticleType(false));
    public static final SimpleParticleType f_175830_ = register("electric_spark", new SimpleParticleType(false));
    public static final SimpleParticleType f_175834_ = register("small_flame", new SimpleParticleType(false));
    /** BLOCK */
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>(false) {});
    /** ITEM */
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>(false) {});
    /**
     * The block, item and dust kinds are bare anonymous subclasses with no codec, unlike
     * Minecraft's, which carry one to read and send their options.
     */
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>(false) {});

    private ParticleTypes() {}

    private static <T extends ParticleType<?>> T register(String name, T type) {
        BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation(name), type);
        return type;
    }
}
