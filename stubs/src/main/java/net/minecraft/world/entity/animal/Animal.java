// Stand-in for Minecraft 1.20.1's Animal: an ageable mob that eats its food and breeds when in love.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;
    @Nullable private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** isFood */
    public boolean m_6898_(ItemStack stack) { return false; }

    @Override
    public boolean m_6785_(double distanceSq) { return false; }

    /** mobInteract: feeding an adult puts it in love, feeding a baby makes it grow */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!m_6898_(stack)) return super.m_6071_(player, hand);
        int age = m_146764_();
        if (!m_9236_().f_46443_ && age == 0 && inLove <= 0) {
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            m_27595_(player);
            return InteractionResult.SUCCESS;
        }
        if (m_6162_()) {
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            // Adds a tenth of the remaining ticks directly (-2400 becomes -2160); vanilla goes
            // through ageUp, which also tracks forced age and shows growth particles.
            m_146762_(Math.min(0, age + (-age / 10)));
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return m_9236_().f_46443_ ? InteractionResult.CONSUME : super.m_6071_(player, hand);
    }

    /** setInLove */
    public void m_27595_(@Nullable Player player) {
        inLove = 600;
        loveCause = player == null ? null : player.m_20148_();
        m_9236_().m_7605_(this, (byte) 18);
    }
    /** isInLove */
    public boolean m_27593_() { return inLove > 0; }
    /** resetLove */
    public void m_27594_() { inLove = 0; }

    /** canMate */
    public boolean m_7848_(Animal other) {
        return other != this && other.getClass() == getClass() && m_27593_() && other.m_27593_();
    }

    /** spawnChildFromBreeding */
    public void m_27563_(ServerLevel level, Animal partner) {
        // Unlike vanilla, no Forge baby-spawn event, breeding stat or experience orbs follow a
        // birth.
        AgeableMob baby = m_142606_(level, partner);
        if (baby == null) return;
        baby.m_6863_(true);
        baby.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0.0F, 0.0F);
        m_146762_(6000);
        partner.m_146762_(6000);
        m_27594_();
        partner.m_27594_();
        level.m_7967_(baby);
    }

    @Override
    public void m_8107_() {
        if (m_146764_() != 0) inLove = 0;
        super.m_8107_();
        if (inLove > 0) inLove--;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InLove", inLove);
        if (loveCause != null) tag.m_128362_("LoveCause", loveCause);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inLove = tag.m_128451_("InLove");
        loveCause = tag.m_128403_("LoveCause") ? tag.m_128342_("LoveCause") : null;
    }
}
