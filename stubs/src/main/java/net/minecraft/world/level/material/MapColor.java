// Stand-in for Minecraft 1.20.1's MapColor: the colour a block shows on a map.
package net.minecraft.world.level.material;

public final class MapColor {
    /** NONE */
    public static final MapColor f_283808_ = new MapColor(0, 0);
    /** PLANT */
    public static final MapColor f_283915_ = new MapColor(7, 0x007C00);
    /** STONE */
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);
    /** COLOR_PINK */
    public static final MapColor f_283784_ = new MapColor(20, 0xF27FA5);
    /** COLOR_BROWN */
    public static final MapColor f_283750_ = new MapColor(26, 0x664C33);

    /** id */
    public final int f_283805_;
    /** col */
    public final int f_283871_;

    private MapColor(int id, int col) {
        this.f_283805_ = id;
        this.f_283871_ = col;
    }
}
