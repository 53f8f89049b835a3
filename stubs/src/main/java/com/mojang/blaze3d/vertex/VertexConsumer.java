// Stand-in for Blaze3D's VertexConsumer: where renderers send their vertices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface VertexConsumer {
    /** vertex: starts a vertex at a position already in world/view space. */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color */
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    /** endVertex */
    void m_5752_();

    /** vertex: a whole vertex at once, as model parts send them. */
    void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
                 float u, float v, int overlay, int light, float normalX, float normalY, float normalZ);

    /** vertex: the position transformed by the pose matrix. */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f at = pose.transform(new Vector4f(x, y, z, 1.0F));
        return m_5483_(at.x(), at.y(), at.z());
    }
}
