// Stand-in for Minecraft 1.20.1's SoundType: the volume and pitch family a block sounds with.
package net.minecraft.world.level.block;

public class SoundType {
    /** WOOD */
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
    /** GRAVEL */
    public static final SoundType f_56739_ = new SoundType("gravel", 1.0F, 1.0F);
    /** GRASS */
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F);
    /** STONE */
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F);
    /** METAL */
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);
    /** GLASS */
    public static final SoundType f_56744_ = new SoundType("glass", 1.0F, 1.0F);
    /** WOOL */
    public static final SoundType f_56745_ = new SoundType("wool", 1.0F, 1.0F);
    /** SAND */
    public static final SoundType f_56746_ = new SoundType("sand", 1.0F, 1.0F);
    /** LADDER */
    public static final SoundType f_56748_ = new SoundType("ladder", 1.0F, 1.0F);

    private final String name;
    private final float volume;
    private final float pitch;

    /**
     * It takes no sound events, unlike the real class, which also holds break, step, place, hit
     * and fall sounds.
     */
    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public String toString() { return "SoundType[" + name + "]"; }
}
