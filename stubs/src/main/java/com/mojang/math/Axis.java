// Stand-in for Mojang math's Axis: turns an angle about an axis into a JOML quaternion.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP */
    Axis f_252529_ = angle -> new Quaternionf().rotationX(angle);
    /** YP */
    Axis f_252436_ = angle -> new Quaternionf().rotationY(angle);
    /** ZP */
    Axis f_252403_ = angle -> new Quaternionf().rotationZ(angle);

    /** rotation, in radians */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
