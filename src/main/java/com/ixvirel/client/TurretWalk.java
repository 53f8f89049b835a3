package com.ixvirel.client;

import com.ixvirel.entity.TurretEntity;

import net.minecraft.util.Mth;

/** Walk cycle: limb-driven leg swing + body bob/roll. */
public final class TurretWalk {

    private static final float STRIDE = 0.42F;        // gait rate (limbSwing -> radians)
    private static final float LEG_SWING = 0.34F;     // max leg swing (rad)
    private static final float BOB = 0.9F;            // body vertical bob amplitude
    private static final float ROLL = 0.055F;         // body roll on the stance side (rad)
    private static final float LEAN = 0.09F;          // forward lean when moving (rad)
    private static final float SETTLE = 5.0F;         // speed -> movement-fade

    private TurretWalk() {}

    public static void pose(TurretModel<?> model, TurretEntity turret,
                            float limbSwing, float limbSwingAmount, float ageInTicks) {
        // No walk cycle while deploying or stowing.
        if (turret.getDeployTicks() > 0 || turret.getStowTicks() > 0) return;

        float move = Mth.m_14036_(limbSwingAmount, 0.0F, 1.0F);
        // When standing still, the pose is left exactly as restPose set it.
        if (move <= 0.0F) return;

        // weight saturates once limbSwingAmount reaches 0.2 (1/5), so even slow walking shows the
        // full gait.
        float weight = Mth.m_14036_(move * SETTLE, 0.0F, 1.0F);
        // One full leg cycle takes about 15 units of limbSwing (2π / 0.42).
        float phase = limbSwing * STRIDE;

        // The two legs swing in opposition.
        float swing = Mth.m_14089_(phase) * LEG_SWING * weight;
        // This assigns rather than adds, which discards any earlier leg pitch. It relies on
        // running right after restPose.
        model.leftLeg.f_104203_  = TurretModel.LEG_REST_PITCH + swing;
        model.rightLeg.f_104203_ = TurretModel.LEG_REST_PITCH - swing;

        // Bob at 2x stride (footfalls); roll on the side each foot is planted.
        model.turret.f_104201_ += Mth.m_14089_(phase * 2.0F) * BOB * weight;
        model.turret.f_104205_ += Mth.m_14031_(phase) * ROLL * weight;

        // The lean stays constant while moving and only fades with weight.
        model.turret.f_104203_ += LEAN * weight;
    }
}
