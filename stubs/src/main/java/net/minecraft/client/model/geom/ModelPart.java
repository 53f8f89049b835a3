// Stand-in for Minecraft 1.20.1's ModelPart: a posed node of cubes and named children, drawn with PoseStack maths.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    /** x, y, z: the pivot, in model units (1/16 block). */
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    /** xRot, yRot, zRot, in radians. */
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** hasChild */
    public boolean m_233562_(String name) {
        return children.containsKey(name);
    }

    /** loadPose */
    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_;
        f_104201_ = pose.f_171406_;
        f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_;
        f_104204_ = pose.f_171409_;
        f_104205_ = pose.f_171410_;
    }

    /** setInitialPose */
    public void m_233560_(PartPose pose) {
        initialPose = pose;
    }

    /** resetPose: back to the pose it was baked with. */
    public void m_233569_() {
        m_171322_(initialPose);
    }

    /** copyFrom */
    public void m_104315_(ModelPart other) {
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    /** offsetPos, as position keyframes move a part. */
    public void m_252854_(Vector3f offset) {
        f_104200_ += offset.x();
        f_104201_ += offset.y();
        f_104202_ += offset.z();
    }

    /** offsetRotation */
    public void m_253072_(Vector3f offset) {
        f_104203_ += offset.x();
        f_104204_ += offset.y();
        f_104205_ += offset.z();
    }

    /** getAllParts: this part and every descendant. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    /** translateAndRotate: moves the pose to this part's pivot and rotation. */
    public void m_104299_(PoseStack poseStack) {
        // The game's 1.20.1 ModelPart also has xScale, yScale and zScale and scales the pose here
        // when any differs from 1; this stub has no scale, so parts never scale.
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    /** render, untinted */
    public void m_104301_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay) {
        m_104306_(poseStack, buffer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** render: this part's cubes then its children, each a quad per face into the buffer. */
    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        // The game's ModelPart has a skipDraw flag that hides a part's own cubes while its
        // children still draw; this stub has no such flag, so a visible part's cubes always draw.
        for (Cube cube : cubes) {
            cube.emit(pose, normal, buffer, light, overlay, red, green, blue, alpha);
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** Cube: a box with box-mapped texture coordinates. */
    public static final class Cube {
        private static final int[][] FACES = { // corner indices per face, and its normal axis/sign
            {0, 1, 5, 4}, {3, 2, 6, 7}, {0, 4, 7, 3}, {1, 2, 6, 5}, {0, 3, 2, 1}, {4, 5, 6, 7}};
        private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {1, 0, 0}, {0, 0, -1}, {0, 0, 1}};
        private final Vector3f[] corners = new Vector3f[8];
        private final float[][] uvs = new float[6][4];
        private final float texWidth;
        private final float texHeight;
        private final boolean mirror;

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                    float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
            float x0 = x - growX, y0 = y - growY, z0 = z - growZ;
            float x1 = x + width + growX, y1 = y + height + growY, z1 = z + depth + growZ;
            if (mirror) {
                float t = x0;
                x0 = x1;
                x1 = t;
            }
            float[] xs = {x0, x1}, ys = {y0, y1}, zs = {z0, z1};
            for (int i = 0; i < 8; i++) {
                // 0-3 go round the near (z0) face from the bottom-left, 4-7 the far one
                int xi = (i == 1 || i == 2 || i == 5 || i == 6) ? 1 : 0;
                int yi = (i == 2 || i == 3 || i == 6 || i == 7) ? 1 : 0;
                int zi = i >= 4 ? 1 : 0;
                corners[i] = new Vector3f(xs[xi] / 16.0F, ys[yi] / 16.0F, zs[zi] / 16.0F);
            }
            float u = texU, v = texV;
            float[][] rects = {
                {u + depth, v, u + depth + width, v + depth},
                {u + depth + width, v, u + depth + width + width, v + depth},
                {u, v + depth, u + depth, v + depth + height},
                {u + depth + width, v + depth, u + depth + width + depth, v + depth + height},
                {u + depth, v + depth, u + depth + width, v + depth + height},
                {u + depth + width + depth, v + depth, u + 2 * (depth + width), v + depth + height}};
            for (int f = 0; f < 6; f++) uvs[f] = rects[f];
            this.texWidth = texWidth;
            this.texHeight = texHeight;
            this.mirror = mirror;
        }

        void emit(Matrix4f pose, Matrix3f normalMatrix, VertexConsumer buffer, int light, int overlay,
                  float red, float green, float blue, float alpha) {
            for (int f = 0; f < 6; f++) {
                float[] n = NORMALS[f];
                Vector3f normal = normalMatrix.transform(new Vector3f(mirror && n[0] != 0 ? -n[0] : n[0], n[1], n[2]));
                float[] rect = uvs[f];
                for (int k = 0; k < 4; k++) {
                    Vector3f c = corners[FACES[f][k]];
                    Vector4f at = pose.transform(new Vector4f(c.x(), c.y(), c.z(), 1.0F));
                    float u = (k == 1 || k == 2 ? rect[2] : rect[0]) / texWidth;
                    float v = (k >= 2 ? rect[3] : rect[1]) / texHeight;
                    buffer.m_5954_(at.x(), at.y(), at.z(), red, green, blue, alpha, u, v, overlay, light,
                            normal.x(), normal.y(), normal.z());
                }
            }
        }
    }
}
