// Stand-in for Minecraft 1.20.1's EntityDataSerializers: the synched data value kinds the mod uses.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = () -> Integer.class;
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = () -> Float.class;
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = () -> Boolean.class;

    private EntityDataSerializers() {}
}
