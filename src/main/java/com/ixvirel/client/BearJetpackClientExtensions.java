/*
 * Supplies a humanoid armour model that has every standard part but no cubes, so equipping the
 * jetpack draws nothing on the wearer. One shared instance hands out the same empty model for
 * every entity and slot, and that model is built on the first request.
 */
package com.ixvirel.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Invisible armour model: humanoid parts without cubes make the armour layer draw
 * nothing, so the jetpack is never shown on the wearer.
 */
public final class BearJetpackClientExtensions implements IClientItemExtensions {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final BearJetpackClientExtensions INSTANCE = new BearJetpackClientExtensions();

    /**
     * This stays null until the first armour model request creates it.
     */
    private HumanoidModel<LivingEntity> empty;

    private BearJetpackClientExtensions() {}

    private static LayerDefinition nothing() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();
        for (String name : new String[] {
                "head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg" }) {
            // Each part gets an empty cube list and a zero pose; HumanoidModel still needs the
            // parts to exist by these names.
            parts.m_171599_(name, CubeListBuilder.m_171558_(), PartPose.f_171404_);
        }
        // A 1 by 1 texture is enough, because no cube reads any UV.
        return LayerDefinition.m_171565_(mesh, 1, 1);
    }

    @Override
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot,
            HumanoidModel<?> original) {
        // The empty model is baked once and then returned for every later call, whatever entity or
        // slot is asked for.
        if (this.empty == null) {
            this.empty = new HumanoidModel<LivingEntity>(nothing().m_171564_());
        }
        return this.empty;
    }
}
