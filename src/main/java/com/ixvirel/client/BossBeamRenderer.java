/*
 * Draws a beam between two world points as two square tubes, with no state kept between calls.
 * draw moves to the start point relative to the camera and turns the pose to face the end point.
 * It then hands the same matrix to tube, which lays four quads from z 0 to the beam's length.
 */
package com.ixvirel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Draws a boss beam from one point to another: a tinted outer tube with a
 * thinner near-white tube inside it.
 */
public final class BossBeamRenderer {

    private BossBeamRenderer() {}

    public static void draw(PoseStack poseStack, MultiBufferSource buffers,
                            Vec3 from, Vec3 to, Vec3 cameraPos, float width,
                            float red, float green, float blue) {
        Vec3 along = to.m_82546_(from);
        double length = along.m_82553_();
        // Below 0.01 the direction is too short to give a usable yaw and pitch, so nothing is
        // drawn.
        if (length < 0.01) return;

        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110502_());
        poseStack.m_85836_();
        // Positions are made relative to cameraPos, so callers pass world coordinates and the
        // camera position.
        poseStack.m_85837_(from.f_82479_ - cameraPos.f_82479_, from.f_82480_ - cameraPos.f_82480_,
                from.f_82481_ - cameraPos.f_82481_);

        // Yaw comes from x against z, and pitch from y against the horizontal length. For a beam
        // pointing straight up the horizontal length is 0, so pitch is atan2(y, 0) = π/2.
        float yaw = (float) Math.atan2(along.f_82479_, along.f_82481_);
        float pitch = (float) Math.atan2(along.f_82480_,
                Math.sqrt(along.f_82479_ * along.f_82479_ + along.f_82481_ * along.f_82481_));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(-pitch));

        Matrix4f pose = poseStack.m_85850_().m_252922_();
        // The outer tube uses the caller's colour at alpha 90/255 ≈ 0.35. The inner one is 0.45 as
        // wide, white, at 210/255 ≈ 0.82.
        tube(buffer, pose, width, (float) length, red, green, blue, 90);
        tube(buffer, pose, width * 0.45F, (float) length, 1f, 1f, 1f, 210);
        poseStack.m_85849_();
    }

    /** The four faces of a square tube laid along the beam. */
    private static void tube(VertexConsumer buffer, Matrix4f pose, float r, float length,
                             float red, float green, float blue, int alpha) {
        // r is a half-width: the corners run (-r,-r), (r,-r), (r,r), (-r,r), so each tube's side
        // is 2r.
        quad(buffer, pose, -r, -r, r, -r, length, red, green, blue, alpha);
        quad(buffer, pose, r, -r, r, r, length, red, green, blue, alpha);
        quad(buffer, pose, r, r, -r, r, length, red, green, blue, alpha);
        quad(buffer, pose, -r, r, -r, -r, length, red, green, blue, alpha);
    }

    private static void quad(VertexConsumer buffer, Matrix4f pose, float x1, float y1, float x2, float y2,
                             float length, float red, float green, float blue, int alpha) {
        // Each quad spans one side edge from z 0 to z length. In the pose set up by draw, that
        // runs from the start point to the end point.
        buffer.m_252986_(pose, x1, y1, 0).m_85950_(red, green, blue, alpha / 255f).m_5752_();
        buffer.m_252986_(pose, x2, y2, 0).m_85950_(red, green, blue, alpha / 255f).m_5752_();
        buffer.m_252986_(pose, x2, y2, length).m_85950_(red, green, blue, alpha / 255f).m_5752_();
        buffer.m_252986_(pose, x1, y1, length).m_85950_(red, green, blue, alpha / 255f).m_5752_();
    }
}
