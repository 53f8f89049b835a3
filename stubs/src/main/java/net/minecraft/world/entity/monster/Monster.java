// Stand-in for Minecraft 1.20.1's Monster: a hostile mob with its spawn rule.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    /** createMonsterAttributes */
    public static AttributeSupplier.Builder m_33035_() {
        return Mob.m_21552_().m_22266_(Attributes.f_22281_);
    }

    /** checkMonsterSpawnRules: dark enough, solid ground below */
    public static boolean m_219013_(EntityType<? extends Monster> type, ServerLevelAccessor level, MobSpawnType reason,
                                    BlockPos pos, RandomSource random) {
        // Unlike vanilla, this skips the Peaceful and sky-light checks and lets a spawner ignore
        // darkness; vanilla spawners skip only the ground check.
        if (reason != MobSpawnType.SPAWNER && level.m_45517_(LightLayer.BLOCK, pos) > 0) return false;
        return !level.m_8055_(pos.m_7495_()).m_60795_();
    }
}
