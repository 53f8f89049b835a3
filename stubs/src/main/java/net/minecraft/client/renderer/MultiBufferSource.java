// Stand-in for Minecraft 1.20.1's MultiBufferSource: hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Host: a buffer source that keeps every vertex it is given, per render type, for reading. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new Recorder());
        }

        /** The render types drawn with, in first-use order. */
        public List<RenderType> types() {
            return List.copyOf(buffers.keySet());
        }

        /** The vertices drawn with a render type (empty if none). */
        public List<Vertex> vertices(RenderType type) {
            Recorder recorder = buffers.get(type);
            return recorder == null ? List.of() : Collections.unmodifiableList(recorder.vertices);
        }
    }

    /** One recorded vertex. */
    record Vertex(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
                  int overlay, int light, float normalX, float normalY, float normalZ) {
    }

    /** A VertexConsumer that appends to a list. */
    final class Recorder implements VertexConsumer {
        private final List<Vertex> vertices = new ArrayList<>();
        private float[] pending;

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            if (pending != null) m_5752_();
            pending = new float[] {(float) x, (float) y, (float) z, 1, 1, 1, 1};
            return this;
        }

        @Override
        public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
            if (pending == null) throw new IllegalStateException("color before vertex");
            pending[3] = red;
            pending[4] = green;
            pending[5] = blue;
            pending[6] = alpha;
            return this;
        }

        @Override
        public void m_5752_() {
            if (pending == null) throw new IllegalStateException("endVertex without a vertex");
            float[] p = pending;
            vertices.add(new Vertex(p[0], p[1], p[2], p[3], p[4], p[5], p[6], 0, 0, 0, 0, 0, 1, 0));
            pending = null;
        }

        @Override
        public void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
                            float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
            vertices.add(new Vertex(x, y, z, red, green, blue, alpha, u, v, overlay, light, normalX, normalY, normalZ));
        }
    }
}
