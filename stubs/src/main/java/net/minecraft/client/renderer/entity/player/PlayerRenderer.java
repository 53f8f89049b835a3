// Stand-in for Minecraft 1.20.1's PlayerRenderer: draws players with the wide or slim player model.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final ResourceLocation skin;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(LayerDefinition.m_171565_(
                PlayerModel.m_170825_(new CubeDeformation(0.0F), slim), 64, 64).m_171564_(), slim), 0.5F);
        this.skin = new ResourceLocation("textures/entity/player/" + (slim ? "slim" : "wide") + "/steve.png");
    }

    /** getTextureLocation: the default skin for this model (no skins are downloaded here). */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return skin;
    }
}
