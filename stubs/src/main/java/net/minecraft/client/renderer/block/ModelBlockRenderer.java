// Stand-in for Minecraft 1.20.1's ModelBlockRenderer: emits a baked model's quads through the pose into a buffer.
package net.minecraft.client.renderer.block;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;
import org.joml.Vector4f;

public class ModelBlockRenderer {

    /** renderModel (Forge): every quad of the model, tinted, lit and transformed by the pose. */
    public void renderModel(PoseStack.Pose pose, VertexConsumer buffer, @Nullable BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay,
                            ModelData modelData, @Nullable RenderType renderType) {
        for (Vector3f[] quad : model.quads()) {
            Vector3f edgeA = new Vector3f(quad[1]).sub(quad[0]);
            Vector3f edgeB = new Vector3f(quad[3]).sub(quad[0]);
            Vector3f normal = pose.m_252943_().transform(edgeA.cross(edgeB).normalize());
            for (int k = 0; k < 4; k++) {
                Vector4f at = pose.m_252922_().transform(new Vector4f(quad[k], 1.0F));
                buffer.m_5954_(at.x(), at.y(), at.z(), red, green, blue, 1.0F, (k == 1 || k == 2) ? 1 : 0,
                        k >= 2 ? 1 : 0, packedOverlay, packedLight, normal.x(), normal.y(), normal.z());
            }
        }
    }
}
