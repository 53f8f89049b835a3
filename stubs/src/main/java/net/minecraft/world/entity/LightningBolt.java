// Stand-in for Minecraft 1.20.1's LightningBolt: a short-lived strike that burns and hurts what it touches.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's bolt, this stub places no fire, makes no thunder or repeat flashes and hits
 * once.
 */
public class LightningBolt extends Entity {
    private int life = 2;
    @Nullable private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /** setCause */
    public void m_20879_(@Nullable ServerPlayer cause) { this.cause = cause; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (--life < 0) {
            m_146870_();
            return;
        }
        if (!m_9236_().f_46443_ && life == 1) {
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(3.0, 6.0, 3.0), Entity::m_6084_)) {
                e.m_20254_(8);
                e.m_6469_(m_269291_().m_269548_(), 5.0F);
            }
        }
    }

    @Override
    protected void m_8097_() { }
    @Override
    protected void m_7378_(CompoundTag tag) { }
    @Override
    protected void m_7380_(CompoundTag tag) { }
}
