/*
 * A diamond-tier sword that hits the bear boss a second time whenever it strikes it. On a
 * BearBossEntity target, when m_9236_().f_46443_ is false, it zeroes two timer fields and deals 13
 * damage from a source built from the attacker. It then sends particles and a sound through the
 * ServerLevel. The normal sword hit handling runs afterwards for every target.
 */
package com.ixvirel.item;

import com.ixvirel.entity.BearBossEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/** Bear Slayer sword. Deals bonus damage to the bear boss on every hit,
 * with particles and a sound. */
public class BearSlayerSwordItem extends SwordItem {
    public BearSlayerSwordItem(Properties properties) {
        // Attack bonus 8 and speed modifier -2.4 go on top of the diamond tier's own values.
        super(Tiers.DIAMOND, 8, -2.4F, properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (target instanceof BearBossEntity boss && !boss.m_9236_().f_46443_) {
            // Clear the hit cooldown so the bonus damage is not swallowed by it.
            boss.f_19802_ = 0;
            boss.f_20916_ = 0;
            if (attacker instanceof Player player) {
                // A Player attacker gets a source from m_269075_; any other attacker goes through
                // m_269333_.
                boss.m_6469_(boss.m_269291_().m_269075_(player), 13.0F);
            } else {
                boss.m_6469_(boss.m_269291_().m_269333_(attacker), 13.0F);
            }
            ServerLevel server = (ServerLevel) boss.m_9236_();
            // 25 particles are spread by 1.5, 2.0 and 1.5 around a point 5 above the boss's y,
            // with speed 0.4.
            server.m_8767_(ParticleTypes.f_123797_,
                    boss.m_20185_(), boss.m_20186_() + 5.0D, boss.m_20189_(),
                    25, 1.5D, 2.0D, 1.5D, 0.4D);
            server.m_6263_(null, boss.m_20185_(), boss.m_20186_(), boss.m_20189_(),
                    SoundEvents.f_12360_, SoundSource.HOSTILE, 2.0F, 1.3F);
        }
        // Runs after the bonus for every target, so the boss also takes the normal sword hit.
        return super.m_7579_(stack, target, attacker);
    }
}
