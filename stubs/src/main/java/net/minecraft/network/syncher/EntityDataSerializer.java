// Stand-in for Minecraft 1.20.1's EntityDataSerializer: the value kind of a synched data entry.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** host: the Java type values of this kind must have */
    Class<T> valueType();
}
