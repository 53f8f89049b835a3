// Stand-in for Minecraft 1.20.1's WalkAnimationState: limb swing speed and position of a walking entity.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    /** update: ease speed toward the target and advance the swing position */
    public void m_267566_(float targetSpeed, float factor) {
        speedOld = speed;
        speed += (targetSpeed - speed) * factor;
        position += speed;
    }
    /** speed(partialTick) */
    public float m_267711_(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
    /** position(partialTick) */
    public float m_267590_(float partialTick) { return position - speed * (1.0F - partialTick); }
    /** isMoving */
    public boolean m_267780_() { return speed > 1.0E-5F; }
}
