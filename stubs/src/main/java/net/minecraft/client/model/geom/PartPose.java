// Stand-in for Minecraft 1.20.1's PartPose: a part's rest offset and rotation.
package net.minecraft.client.model.geom;

public final class PartPose {
    /** ZERO */
    public static final PartPose f_171404_ = new PartPose(0, 0, 0, 0, 0, 0);
    /** x, y, z, xRot, yRot, zRot */
    public final float f_171405_;
    public final float f_171406_;
    public final float f_171407_;
    public final float f_171408_;
    public final float f_171409_;
    public final float f_171410_;

    private PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        f_171405_ = x;
        f_171406_ = y;
        f_171407_ = z;
        f_171408_ = xRot;
        f_171409_ = yRot;
        f_171410_ = zRot;
    }

    /** offset */
    public static PartPose m_171419_(float x, float y, float z) {
        return new PartPose(x, y, z, 0, 0, 0);
    }

    /** offsetAndRotation */
    public static PartPose m_171423_(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }
}
